/*
 * Exercises the company switch, item cloning, cellar request numbering, file upload and
 * control-field checks, running each command through run() on a request built from XML. The upload
 * tests write into a JUnit temporary folder, pass it to the command as the target directory, and
 * then inspect the folder to see which files were or were not written.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.validate.VerifyControlField;

public class FirstJobsTest extends InventoryTestSupport {

    /**
     * A fresh, empty folder for each test, deleted afterwards; the empty-account test counts its
     * entries.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void changeCompaniesMovesTheRequestToTheDestination() throws Exception {
        // The destination fields replace the company, origin branch, work point, document type,
        // TIPO and warehouse, under the names read below.
        Detail answer = run(ChangeCompanies.class, request("<field name=\"COMPANY_DESTINATION\">2</field>"
                + "<field name=\"TIPODOCUMENTOAUT\">IT</field><field name=\"TIPOIE\">I</field>"
                + "<field name=\"CSUCURSALDESTINO\">3</field><field name=\"CPUNTOTRABAJODESTINO\">002</field>"
                + "<field name=\"CBODEGA_DESTINO\">B02</field>"));
        assertEquals(Integer.valueOf(2), answer.getCompany());
        assertEquals(Integer.valueOf(3), answer.getOriginBranch());
        assertEquals("002", answer.findFieldByName("CPUNTOTRABAJO").getStringValue());
        assertEquals("IT", answer.findFieldByName("CTIPODOCUMENTOINVENTARIO").getStringValue());
        assertEquals("I", answer.findFieldByName("TIPO").getStringValue());
        assertEquals("B02", answer.findFieldByName("CODBOD").getStringValue());
    }

    @Test
    public void cloneItemsCompanyReturnsTheDetailUnchanged() throws Exception {
        // The company stays 1 and the table keeps its single record.
        Detail answer = run(CloneItemsCompany.class, request("<field name=\"COMPANY_ORIGIN\">1</field>"
                + "<field name=\"COMPANY_DESTINATION\">2</field><field name=\"TABLEDETAIL\">TCUENTAINVENTARIO</field>"
                + "<table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record><field name=\"CCUENTA\">A1</field></record></table>"));
        assertNull(answer.getResponse());
        assertEquals(Integer.valueOf(1), answer.getCompany());
        assertEquals(1, answer.findTableByName("TCUENTAINVENTARIO").size());
    }

    @Test
    public void generateSolicitudCellarNumbersHeaderAndLines() throws Exception {
        // With NEXTSEQUENCE 42, type IB, branch 1 and point 2, the number is IB1-2-000000042:
        // branch and point are not padded, and the sequence is padded to nine digits.
        Detail answer = run(GenerateSolicitudCellar.class, request("<field name=\"NEXTSEQUENCE\">42</field>"
                + "<table name=\"TCSOLICITUDBODEGA\" alias=\"c\"><record><field name=\"CSUCURSAL\">1</field>"
                + "<field name=\"CPUNTOTRABAJO\">2</field><field name=\"CTIPODOCUMENTOINVENTARIO\">IB</field></record></table>"
                + "<table name=\"TDSOLICITUDBODEGA\" alias=\"d\"><record/><record/></table>"));
        assertEquals("IB1-2-000000042", answer.findTableByName("TCSOLICITUDBODEGA").findRecordByNumber(0).findFieldByName("NUMERODOCUMENTO").getStringValue());
        assertEquals(Long.valueOf(42), answer.findTableByName("TCSOLICITUDBODEGA").findRecordByNumber(0).findFieldByName("SECUENCIA").getLongValue());
        // Every detail record, here the second, takes the header number.
        assertEquals("IB1-2-000000042", answer.findTableByName("TDSOLICITUDBODEGA").findRecordByNumber(1).findFieldByName("NUMERODOCUMENTO").getStringValue());
    }

    /**
     * Builds an upload request with the account, a January 2026 date range, and one TARCHIVOS
     * record carrying the content as Base64, the report name and type csv; the asserts expect the
     * file at name.csv.
     */
    private Detail upload(String account, String content, String name) {
        return request("<field name=\"NUMEROCUENTA\">" + account + "</field><field name=\"FECHADESDE\">2026-01-01</field>"
                + "<field name=\"FECHAHASTA\">2026-01-31</field><table name=\"TARCHIVOS\" alias=\"upload\"><record>"
                + "<field name=\"ARCHIVO\">" + Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8))
                + "</field><field name=\"NOMBRE_REP\">" + name + "</field><field name=\"TIPO\">csv</field></record></table>");
    }

    @Test
    public void uploadFilesToServerWritesAndChecksTheFile() throws Exception {
        String path = folder.getRoot().getPath() + File.separator;
        String content = "n,cuenta,fecha\n1,123,2026-01-15\n";
        // The target directory is passed with a trailing separator; the file lands there as
        // rep.csv with its bytes decoded unchanged.
        Detail answer = run(UploadFilesToServer.class, upload("123", content, "rep"), path);
        assertNull(answer.getResponse());
        assertEquals(content, new String(Files.readAllBytes(new File(path + "rep.csv").toPath()), StandardCharsets.UTF_8));

        // The content's cuenta column holds 123, so account 999 is refused with ERR0000 and
        // nothing is written.
        answer = run(UploadFilesToServer.class, upload("999", content, "other"), path);
        assertEquals("ERR0000", answer.getResponse().getCode());
        assertFalse(new File(path + "other.csv").exists());

        // A report name that climbs out of the folder is refused the same way.
        answer = run(UploadFilesToServer.class, upload("123", content, "../outside"), path);
        assertEquals("ERR0000", answer.getResponse().getCode());
        assertFalse(new File(folder.getRoot().getParentFile(), "outside.csv").exists());

        // The second line lacks the date column, so the command may throw
        // ArrayIndexOutOfBoundsException; either way, no file may be left.
        try {
            run(UploadFilesToServer.class, upload("123", "n,cuenta,fecha\n1,123\n", "short"), path);
        } catch (ArrayIndexOutOfBoundsException e) {
            // a line without its date column fails the upload
        }
        assertFalse(new File(path + "short.csv").exists());
    }

    @Test
    public void uploadWithoutAccountWritesNothing() throws Exception {
        // An empty account leaves the folder empty.
        run(UploadFilesToServer.class, upload("", "x", "empty"), folder.getRoot().getPath() + File.separator);
        assertEquals(0, folder.getRoot().list().length);
    }

    @Test
    public void verifyControlFieldRaisesPer090() throws Exception {
        // The first three checks find what they look for and must not throw.
        VerifyControlField verify = new VerifyControlField();
        Detail detail = request("<field name=\"A\">1</field><table name=\"T\" alias=\"t\"><record><field name=\"B\">x</field></record></table>");
        verify.existField(detail, "A");
        verify.existTable(detail, "T");
        verify.existFieldInTable(detail, "T", "B");
        // Each of the four checks names something absent: field MISSING, alias x (the table's
        // alias is t), field C in T, and table NONE; the checks that declare checked exceptions go
        // through call().
        for (Runnable check : new Runnable[] { () -> verify.existField(detail, "MISSING"), () -> call(() -> verify.existTableAlias(detail, "x")),
                () -> call(() -> verify.existFieldInTable(detail, "T", "C")),
                () -> call(() -> verify.existFieldInTable(detail, "NONE", "B")) }) {
            try {
                check.run();
                // The AssertionError raised here is not a TorravioException, so it escapes the
                // catch and fails the test.
                assertTrue("PER090 expected", false);
            } catch (TorravioException e) {
                assertEquals("PER090", e.getCode());
            }
        }
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions.
     */
    private interface Check {
        void run() throws Exception;
    }

    /**
     * Runs a check inside a Runnable. Runtime exceptions pass unchanged, including
     * TorravioException, which the catch in the Runnable loop shows to be unchecked. Checked
     * exceptions are wrapped in IllegalStateException, so the test errors out instead of matching
     * PER090.
     */
    private static void call(Check check) {
        try {
            check.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
