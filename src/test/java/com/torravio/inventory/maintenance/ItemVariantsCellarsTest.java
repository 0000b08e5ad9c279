/*
 * Tests for item attribute variants, cellar maintenance, the cellar retirement check and four
 * company-specific MasterItems commands, each test seeding its own company number, 11 to 17, so
 * their rows never meet. The static helpers insert subclass, cellar, item and balance rows by
 * plain SQL and build XML request bodies, which run() from InventoryTestSupport executes against a
 * command class. A null response on the returned Detail means success and an error code means
 * refusal. Table contents are compared as text snapshots produced by rowsOf.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.validate.ValidateStockItem;

public class ItemVariantsCellarsTest extends InventoryTestSupport {

    /** Each test works in a company of its own: subclass 01/02/03 and the cellars given (the first one principal). */
    private static void company(int company, String... cellars) {
        // The subclass row carries classification CL and grouping AG, which the items created
        // later are expected to copy into TCUENTA.
        sql("INSERT INTO TSUBCLASESITEMID (CPERSONA_COMPANIA, CLINEAITEM, CCLASEITEM, CSUBCLASEITEM, CCLASIFICACIONCONTABLE, CAGRUPACIONCONTABLE)"
                + " VALUES (" + company + ", '01', '02', '03', 'CL', 'AG')");
        // Only index 0 gets PRINCIPAL 1, so company(11, "B1", "B2") makes B1 principal and B2 not;
        // with no cellars given, only the subclass row is written.
        for (int i = 0; i < cellars.length; i++) {
            sql("INSERT INTO TCODIGOSBODEGA (CPERSONA_COMPANIA, CBODEGA, FHASTA, DESCRIPCION, PRINCIPAL, FDESDE) VALUES (" + company
                    + ", '" + cellars[i] + "', FNCFHASTA, 'BODEGA " + cellars[i] + "', '" + (i == 0 ? 1 : 0) + "', CURRENT_TIMESTAMP)");
        }
    }

    /** A current movement item of line 01, class 02, subclass 03. */
    private static void item(int company, String ccuenta, String secuencia, String cmarca) {
        // MOVIMIENTO '1' makes it a movement item; the secuencia and brand passed in are what the
        // numbering tests rely on as the highest sequence already used in a company, brand or
        // line.
        sql("INSERT INTO TCUENTAINVENTARIO (CPERSONA_COMPANIA, CCUENTA, FHASTA, CTIPOITEM, DESCRIPCION, CLINEAITEM, CCLASEITEM, CSUBCLASEITEM,"
                + " CNIVEL1, CNIVEL2, SECUENCIA, MOVIMIENTO, CMARCA, FDESDE, VERSIONCONTROL) VALUES (" + company + ", '" + ccuenta
                + "', FNCFHASTA, '1', 'BASE', '01', '02', '03', '0000', '00', '" + secuencia + "', '1', '" + cmarca + "', CURRENT_TIMESTAMP, 0)");
    }

    /**
     * Sets CANTIDADACTUAL and SALDO to the same number, so stock(13, "I13", "V2", 5) leaves 5
     * units with a balance of 5 in V2.
     */
    private static void stock(int company, String ccuenta, String cbodega, int cantidad) {
        sql("INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, CANTIDADACTUAL, SALDO, FDESDE) VALUES (" + company
                + ", '" + ccuenta + "', '" + cbodega + "', FNCFHASTA, " + cantidad + ", " + cantidad + ", CURRENT_TIMESTAMP)");
    }

    /**
     * Wraps the inherited request(body) and stamps the company on the Detail, which is how each
     * test keeps its commands inside its own company.
     */
    private static Detail request(int company, String body) {
        Detail detail = request(body);
        detail.setCompany(company);
        return detail;
    }

    /**
     * Each row comes back as an array, so deepToString renders two rows of three columns as "[[B1,
     * 0, 0], [B2, 0, 0]]", the form every snapshot assertion uses.
     */
    private static String rowsOf(String query) {
        return Arrays.deepToString(rows(query).toArray());
    }

    /** A TCODIGOSBODEGA record; version "-1" with an old value retires the cellar, another one edits it. */
    private static String cellar(String cbodega, String descripcion, String principal, String version) {
        // Every field other than CBODEGA, DESCRIPCION, PRINCIPAL and the version is fixed; a null
        // version leaves VERSIONCONTROL out, which is how the tests send a new cellar.
        return "<record><field name=\"CBODEGA\">" + cbodega + "</field><field name=\"DESCRIPCION\">" + descripcion + "</field>"
                + "<field name=\"PRINCIPAL\">" + principal + "</field><field name=\"CODIGOSTC\">T</field><field name=\"CSUCURSAL\">1</field>"
                + "<field name=\"COFICINA\">2</field><field name=\"CALCULAEXCEDENTE\">0</field><field name=\"PROPIA\">1</field>"
                + "<field name=\"LATITUDGPS\">-2.5</field><field name=\"LONGITUDGPS\">-79.9</field>"
                + (version == null ? "" : "<field name=\"VERSIONCONTROL\" oldValue=\"0\">" + version + "</field>") + "</record>";
    }

    /**
     * Wraps one or more cellar records in a TCODIGOSBODEGA table with alias b, sent for the given
     * company.
     */
    private static Detail cellars(int company, String records) {
        return request(company, "<table name=\"TCODIGOSBODEGA\" alias=\"b\">" + records + "</table>");
    }

    /**
     * The base item 0102030000000001 has sequence 0001 and brand M1; one attribute record of
     * quality 1, nuance 2 and caliber 13 must yield exactly one movement variant that inherits
     * both.
     */
    @Test
    public void attributesItemsCreatesOneVariantPerRow() throws Exception {
        company(11, "B1", "B2");
        item(11, "0102030000000001", "0001", "M1");
        // base stops before the closing table tag so each call appends it; the same body is sent
        // twice to show the duplicate refusal.
        String base = "<field name=\"CCUENTAPADRE\">010203000000</field><field name=\"CCUENTA\">0102030000000001</field>"
                + "<table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record><field name=\"CCALIDAD\">1</field><field name=\"CMATIZ\">2</field>"
                + "<field name=\"CCALIBRE\">13</field></record>";
        assertNull(run(AttributesItems.class, request(11, base + "</table>")).getResponse());
        assertEquals("[[010203000000000110213, 1, 2, 13, M1, 0001, 1]]", rowsOf("SELECT CCUENTA, CCALIDAD, CMATIZ, CCALIBRE, CMARCA, SECUENCIA, MOVIMIENTO"
                + " FROM TCUENTAINVENTARIO WHERE CPERSONA_COMPANIA = 11 AND CCALIDAD IS NOT NULL"));
        // The base row itself stays without attributes but is flagged ATRIBUTOS 1 once it has a
        // variant.
        assertEquals("[[0102030000000001, 1]]", rowsOf("SELECT CCUENTA, ATRIBUTOS FROM TCUENTAINVENTARIO WHERE CPERSONA_COMPANIA = 11 AND CCALIDAD IS NULL"));
        // CL and AG come from the subclass row written by company(11, ...), and the currency is
        // expected to be USD.
        assertEquals("[[CL, AG, USD]]", rowsOf("SELECT CCLASIFICACIONCONTABLE, CAGRUPACIONCONTABLE, CMONEDA FROM TCUENTA WHERE CPERSONA_COMPANIA = 11"));
        // every cellar gets a zero balance, the saldo included, so a later stock movement has a value to add to
        assertEquals("[[B1, 0, 0], [B2, 0, 0]]", rowsOf("SELECT CBODEGA, CANTIDADACTUAL, SALDO FROM TSALDOSINVENTARIO WHERE CPERSONA_COMPANIA = 11 ORDER BY CBODEGA"));
        // the same attributes again are refused
        assertEquals("PAU001", run(AttributesItems.class, request(11, base + "</table>")).getResponse().getCode());
    }

    /**
     * Company 12 starts with no cellars, so the first cellar sent is the first of the company.
     */
    @Test
    public void cellarItemsCreatesEditsAndRetiresCellars() throws Exception {
        company(12);
        item(12, "I12", "0001", "M1");
        // the company's first cellar becomes its principal one and gets a zero balance for each item
        Detail answer = run(CellarItems.class, cellars(12, cellar("C1", "UNO", "0", null)));
        // C1 was sent with PRINCIPAL 0, yet the record in the answer comes back with 1.
        assertEquals("1", answer.findTableByName("TCODIGOSBODEGA").findRecordByNumber(0).findFieldByName("PRINCIPAL").getStringValue());
        // The one existing item, I12, gets a balance row of 0 units and 0 saldo in C1.
        assertEquals("[[I12, 0, 0]]", rowsOf("SELECT CCUENTA, CANTIDADACTUAL, SALDO FROM TSALDOSINVENTARIO WHERE CPERSONA_COMPANIA = 12 AND CBODEGA = 'C1'"));
        // a new principal one takes the flag from the old
        assertNull(run(CellarItems.class, cellars(12, cellar("C2", "DOS", "1", null))).getResponse());
        // After C2 arrives as principal, C1 is expected to hold 0, leaving a single principal
        // cellar.
        assertEquals("[[C1, 0], [C2, 1]]", rowsOf("SELECT CBODEGA, PRINCIPAL FROM TCODIGOSBODEGA WHERE CPERSONA_COMPANIA = 12 ORDER BY CBODEGA"));
        // an edit changes the current row, a retirement expires the cellar and its item rows
        assertNull(run(CellarItems.class, cellars(12, cellar("C2", "DOS B", "1", "0") + cellar("C1", "UNO", "0", "-1"))).getResponse());
        // FHASTA = FNCFHASTA is true only for a current row: C1 reads false after its retirement,
        // C2 true with its new description DOS B.
        assertEquals("[[C1, UNO, false], [C2, DOS B, true]]", rowsOf("SELECT CBODEGA, DESCRIPCION, FHASTA = FNCFHASTA FROM TCODIGOSBODEGA"
                + " WHERE CPERSONA_COMPANIA = 12 ORDER BY CBODEGA"));
        // The retirement also expires C1's balance rows, while C2's stays current.
        assertEquals("[[C1, false], [C2, true]]", rowsOf("SELECT CBODEGA, FHASTA = FNCFHASTA FROM TSALDOSINVENTARIO WHERE CPERSONA_COMPANIA = 12 ORDER BY CBODEGA"));
    }

    /**
     * V1 is principal as the first cellar, V2 holds 5 units of I13 and V3 holds 0, which sets up
     * the refused and the allowed case.
     */
    @Test
    public void validateStockItemRefusesToRetireStockedOrPrincipalCellars() throws Exception {
        company(13, "V1", "V2", "V3");
        item(13, "I13", "0001", "M1");
        stock(13, "I13", "V2", 5);
        stock(13, "I13", "V3", 0);
        // Retiring V2, which has stock, gives PAUL001; retiring the principal V1 gives PAUL002.
        assertEquals("PAUL001", run(ValidateStockItem.class, cellars(13, cellar("V2", "DOS", "0", "-1"))).getResponse().getCode());
        assertEquals("PAUL002", run(ValidateStockItem.class, cellars(13, cellar("V1", "UNO", "1", "-1"))).getResponse().getCode());
        // an empty cellar may go; the stocked one is only edited here
        assertNull(run(ValidateStockItem.class, cellars(13, cellar("V3", "TRES", "0", "-1") + cellar("V2", "DOS", "0", "0"))).getResponse());
    }

    /**
     * All attribute and level fields are empty and ATRIBUTOS is 0, so the numbering commands fill
     * in zero codes; the brand M1 matters to the command that numbers by brand.
     */
    private static final String NEW_ITEM = "<table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record><field name=\"DESCRIPCION\">NUEVO</field>"
            + "<field name=\"DESCRIPCIONALTERNATIVA\">ALT</field><field name=\"CTIPOITEM\">1</field><field name=\"CLINEAITEM\">01</field>"
            + "<field name=\"CCLASEITEM\">02</field><field name=\"CSUBCLASEITEM\">03</field><field name=\"CNIVEL1\"></field><field name=\"CNIVEL2\"></field>"
            + "<field name=\"CCALIDAD\"></field><field name=\"CMATIZ\"></field><field name=\"CCALIBRE\"></field><field name=\"ATRIBUTOS\">0</field>"
            + "<field name=\"CMARCA\">M1</field><field name=\"CUNIDAD\">UN</field><field name=\"CTARIFAIVA\">12</field><field name=\"CTARIFAICE\">0</field>"
            + "<field name=\"AFINIDADBASE\">1</field><field name=\"AFINIDAD\">1</field><field name=\"CODIGO_A\">A</field><field name=\"CODIGO_B\">B</field>"
            + "<field name=\"CODIGO_C\">C</field><field name=\"FACTORCONVERSION\">1</field><field name=\"CUNIDAD_SECUNDARIA\">UN</field>"
            + "<field name=\"TIENEUBICACION\">0</field><field name=\"CONTROLAABC\">0</field><field name=\"CONTROLACALIDAD\">0</field>"
            + "<field name=\"CIMAGEN\"></field><field name=\"VOLUMEN\">1</field><field name=\"CUNIDAD_VOLUMEN\">M3</field><field name=\"PESO\">2</field>"
            + "<field name=\"CUNIDAD_PESO\">KG</field><field name=\"MANEJASERIES\">0</field><field name=\"MANEJAPUNTOS\">0</field></record></table>";

    private static final String BY_FIELDS = "<field name=\"MAINTENANCE\">0</field><field name=\"TYPEITEM\">1</field><field name=\"LINE\">01</field>"
            + "<field name=\"CLASS\">02</field><field name=\"SUBCLASS\">03</field><field name=\"CLASSIFICATIONACCOUNTING\">CL</field>"
            + "<field name=\"GROUPINGACCOUNTING\">AG</field><field name=\"CNIVEL1\">0000</field><field name=\"CNIVEL2\">00</field>";

    /**
     * Lists parent and movement rows of a company with their MOVIMIENTO flag and sequence, ordered
     * by code.
     */
    private static String items(int company) {
        return rowsOf("SELECT CCUENTA, MOVIMIENTO, SECUENCIA FROM TCUENTAINVENTARIO WHERE CPERSONA_COMPANIA = " + company + " ORDER BY CCUENTA");
    }

    /**
     * OTRO holds sequence 0007 in company 14, so the new item's parent and movement rows both get
     * 0008 even though OTRO's code shares nothing with theirs.
     */
    @Test
    public void rialtoMasterItemsNumbersFromClassificationCodes() throws Exception {
        company(14, "R1");
        item(14, "OTRO", "0007", "M9");
        Detail answer = run(com.torravio.inventory.maintenance.rialto.MasterItems.class, request(14, "<field name=\"MAINTENANCE\">0</field>" + NEW_ITEM));
        // the sequence runs across the company; empty levels and attributes take their zero codes
        assertEquals("0102030000000000", answer.findFieldByName("CCUENTA").getStringValue());
        assertEquals("[[010203000000, 0, 0008], [0102030000000000, 1, 0008], [OTRO, 1, 0007]]", items(14));
        // The new movement item gets a zero balance in R1, the only cellar of company 14, and the
        // parent gets none.
        assertEquals("[[0102030000000000, R1, 0]]", rowsOf("SELECT CCUENTA, CBODEGA, SALDO FROM TSALDOSINVENTARIO WHERE CPERSONA_COMPANIA = 14"));
        // in maintenance mode the detail goes to the generic processor
        assertNull(run(com.torravio.inventory.maintenance.rialto.MasterItems.class, request(14, "<field name=\"MAINTENANCE\">1</field>"
                + "<table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record><field name=\"CPERSONA_COMPANIA\">14</field><field name=\"CCUENTA\">OTRO</field>"
                + "<field name=\"DESCRIPCION\">CAMBIADO</field></record></table>")).getResponse());
        // OTRO's description changes to the value sent, so in maintenance mode the table record is
        // saved as given.
        assertEquals("CAMBIADO", value("SELECT DESCRIPCION FROM TCUENTAINVENTARIO WHERE CPERSONA_COMPANIA = 14 AND CCUENTA = 'OTRO'"));
    }

    /**
     * X1, brand M1, holds 0004 and X2, brand M2, holds 0009 in the same line and class; the new M1
     * item gets 0005 rather than 0010, so the sequence counts per line, class and brand.
     */
    @Test
    public void electrobahiaMasterItemsNumbersByLineClassAndBrand() throws Exception {
        company(15, "E1");
        item(15, "X1", "0004", "M1");
        item(15, "X2", "0009", "M2");
        Detail answer = run(com.torravio.inventory.maintenance.electrobahia.MasterItems.class, request(15, "<field name=\"MAINTENANCE\">0</field>" + NEW_ITEM));
        assertEquals("0102M1030005", answer.findFieldByName("CCUENTA").getStringValue());
        assertEquals("[[0102M1, 0, 0005], [0102M1030005, 1, 0005], [X1, 1, 0004], [X2, 1, 0009]]", items(15));
    }

    /**
     * X1 holds 0004, so the new item takes 0005; the parent code is 0102030005100 and the movement
     * code appends 100 to it.
     */
    @Test
    public void virtualinfoMasterItemsBuildsParentAndMovementCodes() throws Exception {
        company(16, "W1");
        item(16, "X1", "0004", "M1");
        Detail answer = run(com.torravio.inventory.maintenance.virtualinfo.MasterItems.class, request(16, BY_FIELDS + NEW_ITEM));
        assertEquals("0102030005100100", answer.findFieldByName("CCUENTA").getStringValue());
        assertEquals("[[0102030005100, 0, 0005], [0102030005100100, 1, 0005], [X1, 1, 0004]]", items(16));
        // The zero balance goes to W1, for the movement item only.
        assertEquals("[[0102030005100100, W1, 0]]", rowsOf("SELECT CCUENTA, CBODEGA, SALDO FROM TSALDOSINVENTARIO WHERE CPERSONA_COMPANIA = 16"));
    }

    /**
     * Company 17 has offices 2 and 1 of branch 1, inserted in that order, and X1 holds sequence
     * 0004.
     */
    @Test
    public void coop29octubreMasterItemsCreatesOneItemPerBranchOffice() throws Exception {
        company(17, "K1");
        sql("INSERT INTO TSUCURSALOFICINA (CPERSONA_COMPANIA, CSUCURSAL, COFICINA) VALUES (17, 1, 2)",
                "INSERT INTO TSUCURSALOFICINA (CPERSONA_COMPANIA, CSUCURSAL, COFICINA) VALUES (17, 1, 1)");
        item(17, "X1", "0004", "M1");
        Detail answer = run(com.torravio.inventory.maintenance.coop29octubre.MasterItems.class, request(17, BY_FIELDS + NEW_ITEM));
        // One movement item per office and no parent row: office 1 gets 0005 and code
        // 010203000511, office 2 gets 0006 and 010203000612, the one the answer carries; each code
        // ends in branch and office.
        assertEquals("010203000612", answer.findFieldByName("CCUENTA").getStringValue());
        assertEquals("[[010203000511, 1, 0005], [010203000612, 1, 0006], [X1, 1, 0004]]", items(17));
        // Each TCUENTA row records the branch and office its item belongs to.
        assertEquals("[[010203000511, 1, 1], [010203000612, 1, 2]]", rowsOf("SELECT CCUENTA, CSUCURSAL, COFICINA FROM TCUENTA WHERE CPERSONA_COMPANIA = 17 ORDER BY CCUENTA"));
        // Both new items get a zero balance in K1.
        assertEquals("[[010203000511, 0], [010203000612, 0]]", rowsOf("SELECT CCUENTA, SALDO FROM TSALDOSINVENTARIO WHERE CPERSONA_COMPANIA = 17 ORDER BY CCUENTA"));
    }
}
