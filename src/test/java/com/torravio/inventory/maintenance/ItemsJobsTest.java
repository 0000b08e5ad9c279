/*
 * Tests item creation by MasterItems, the item sequence generator, the attribute code check, three
 * item lookups and document numbering in ItemsHelper, all in company 1. referenceRows loads the
 * subclasses, two cellars, a user and the items and balances the tests read once for the whole
 * class, and each test works on its own subclass, line or account of that data. Commands run
 * through run() from InventoryTestSupport, some with a parameter string as third argument. Results
 * are read back from the answer Detail or by SQL.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.common.conectivity.HbSession;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.helper.ItemsHelper;
import com.torravio.inventory.query.ObtainAccountBalance;
import com.torravio.inventory.query.ObtainCostAverage;
import com.torravio.inventory.query.RetrieveUserInformation;
import com.torravio.inventory.validate.ValidateCodeItem;

/** Creating an item, the item sequence, the attribute code check and the item lookups. */
public class ItemsJobsTest extends InventoryTestSupport {

    /**
     * Prefix of an item insert for company 1 with FHASTA current; each use appends code,
     * description, line, class, subclass, sequence, quality, nuance and caliber.
     */
    private static final String ITEM = "INSERT INTO TCUENTAINVENTARIO (CPERSONA_COMPANIA, FHASTA, CCUENTA, DESCRIPCION, CLINEAITEM, CCLASEITEM,"
            + " CSUBCLASEITEM, SECUENCIA, CCALIDAD, CMATIZ, CCALIBRE) VALUES (1, FNCFHASTA, ";

    /**
     * Prefix of a balance insert for account AVG1; each use appends cellar, FHASTA, quantity and
     * saldo, so an expired row can sit beside the current ones.
     */
    private static final String STOCK = "INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, CANTIDADACTUAL, SALDO) VALUES (1, 'AVG1', ";

    /**
     * The 07/02/03 items with sequences 0009 and 0010 feed the sequence test, the 08/02/03 item
     * holds attributes Q1, RJ and C9, and AVG1 gets two current balances, 3/100 and 1.5/20, an
     * expired 7/700 and two TSALDOS categories.
     */
    @BeforeClass
    public static void referenceRows() {
        sql("INSERT INTO TSUBCLASESITEMID (CPERSONA_COMPANIA, CLINEAITEM, CCLASEITEM, CSUBCLASEITEM, CCLASIFICACIONCONTABLE, CAGRUPACIONCONTABLE)"
                + " VALUES (1, '01', '02', '03', 'ACT', 'INV'), (1, '01', '02', '04', 'ACT', 'INV')",
                "INSERT INTO TCODIGOSBODEGA (CPERSONA_COMPANIA, CBODEGA, FHASTA, DESCRIPCION, PRINCIPAL) VALUES (1, 'B01', FNCFHASTA, 'Main', '1'),"
                        + " (1, 'B02', FNCFHASTA, 'Second', '0')",
                "INSERT INTO TUSUARIO (CUSUARIO, FHASTA, CPERSONA) VALUES ('USR', FNCFHASTA, 501)",
                // a movement account already there under no line: the next item of 01/02/04 gets it
                ITEM + "'0102040001001', 'Old', NULL, NULL, NULL, NULL, NULL, NULL, NULL)",
                "INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, CANTIDADACTUAL, SALDO) VALUES (1, '0102040001001', 'B01', FNCFHASTA, 5, 50)",
                ITEM + "'0102050001001', 'Old', '01', '02', '05', '0001', NULL, NULL, NULL)",
                ITEM + "'0702030009001', 'Nine', '07', '02', '03', '0009', NULL, NULL, NULL)",
                ITEM + "'0702030010001', 'Ten', '07', '02', '03', '0010', NULL, NULL, NULL)",
                ITEM + "'0802030001001', 'Red cloth', '08', '02', '03', '0001', 'Q1', 'RJ', 'C9')",
                STOCK + "'B01', FNCFHASTA, 3, 100)", STOCK + "'B02', FNCFHASTA, 1.5, 20)", STOCK + "'B02', TIMESTAMP '2026-01-01 00:00:00', 7, 700)",
                "INSERT INTO TSALDOS (CCUENTA, CATEGORIA, CPERSONA_COMPANIA, FHASTA, SALDOMONEDACUENTA) VALUES ('AVG1', 'ADQCON', 1, FNCFHASTA, 120.5),"
                        + " ('AVG1', 'ADQINV', 1, FNCFHASTA, 999)");
    }

    private static Detail item(String subclass) {
        return request("<field name=\"MAINTENANCE\">0</field><table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record number=\"0\">"
                + "<field name=\"DESCRIPCION\">Screw</field><field name=\"CTIPOITEM\">B</field><field name=\"CLINEAITEM\">01</field>"
                + "<field name=\"CCLASEITEM\">02</field><field name=\"CSUBCLASEITEM\">" + subclass + "</field>"
                + "<field name=\"FACTORCONVERSION\">12</field></record></table>");
    }

    /**
     * Counts the rows of a table whose code starts with the given prefix, so 0102030002 catches
     * both the parent and its movement account 0102030002001.
     */
    private static long count(String table, String account) {
        return ((Number) value("SELECT COUNT(*) FROM " + table + " WHERE CCUENTA LIKE '" + account + "%'")).longValue();
    }

    private static String field(Detail detail, String name) {
        return detail.findFieldByName(name).getStringValue();
    }

    /**
     * Subclass 03 starts empty, so the first item gets 0102030001001 and the second 0102030002001:
     * subclass path, four-digit sequence, then 001.
     */
    @Test
    public void masterItemsCreatesConsecutiveItemsWithAllTheirRows() throws Exception {
        assertEquals("0102030001001", field(run(MasterItems.class, item("03")), "CCUENTA"));
        assertEquals("0102030002001", field(run(MasterItems.class, item("03")), "CCUENTA"));
        // NewItemInventory: parent and movement account in every table, a zero balance per cellar
        for (String table : new String[] { "TCUENTAID", "TCUENTA", "TCUENTAINVENTARIOID", "TCUENTAINVENTARIO", "TSUBCUENTAID",
                "TCUENTAPERSONAID", "TCUENTAPERSONA", "TSALDOSINVENTARIO" }) {
            // In TSALDOSINVENTARIO the 2 rows are the movement account's zero balances in the two
            // cellars B01 and B02.
            assertEquals(table, 2, count(table, "0102030002"));
        }
        Object[] movement = (Object[]) value("SELECT MOVIMIENTO, SECUENCIA, FACTORCONVERSION, DESCRIPCION FROM TCUENTAINVENTARIO"
                + " WHERE CCUENTA = '0102030002001'");
        // FACTORCONVERSION comes back as a BigDecimal that may carry trailing zeros, so it is
        // stripped to compare as 12.
        assertEquals("1|0002|12|Screw", movement[0] + "|" + movement[1] + "|" + ((BigDecimal) movement[2]).stripTrailingZeros() + "|" + movement[3]);
        // The parent account, without the 001 suffix, is not a movement account.
        assertEquals("0", value("SELECT MOVIMIENTO FROM TCUENTAINVENTARIO WHERE CCUENTA = '0102030002'"));
        assertEquals("USD", value("SELECT CMONEDA FROM TCUENTA WHERE CCUENTA = '0102030002001'"));
    }

    @Test
    public void masterItemsRefusesAnExistingMovementAccountUnlessTheParameterSaysNot() throws Exception {
        // The next 01/02/04 item would be 0102040001001, which referenceRows already stored, so
        // without a parameter the command refuses with ITMR001 and writes no TCUENTA row.
        Detail answer = run(MasterItems.class, item("04"));
        assertEquals("ITMR001", answer.getResponse().getCode());
        assertEquals(0, count("TCUENTA", "010204"));
        // With parameter 0 the same request succeeds and creates the parent and movement TCUENTA
        // rows.
        answer = run(MasterItems.class, item("04"), "0");
        assertNull(answer.getResponse());
        assertEquals(2, count("TCUENTA", "010204"));
        // the stock already on hand stays
        assertEquals("5/50", value("SELECT CANTIDADACTUAL || '/' || SALDO FROM TSALDOSINVENTARIO WHERE CCUENTA = '0102040001001' AND CBODEGA = 'B01'"));
    }

    @Test
    public void masterItemsInMaintenanceSavesTheTableThroughTheGenericProcessor() throws Exception {
        run(MasterItems.class, request("<field name=\"MAINTENANCE\">1</field><table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record number=\"0\">"
                + "<field name=\"CPERSONA_COMPANIA\">1</field><field name=\"CCUENTA\">0102050001001</field>"
                + "<field name=\"DESCRIPCION\" oldValue=\"Old\">Renamed</field></record></table>"));
        assertEquals("Renamed", value("SELECT DESCRIPCION FROM TCUENTAINVENTARIO WHERE CCUENTA = '0102050001001'"));
        // Still one inventory row and no TCUENTA row under 010205, so maintenance only updates and
        // creates no accounts.
        assertEquals(1, count("TCUENTAINVENTARIO", "010205"));
        assertEquals(0, count("TCUENTA", "010205"));
    }

    @Test
    public void sequenceGeneratorGivesTheNextItemSequenceOrFails() throws Exception {
        String body = "<field name=\"FIELDS_TO_APPLY\">t.SECUENCIA,ITEMSEQ</field><field name=\"LINE\">07</field><field name=\"CLASS\">02</field>"
                + "<field name=\"SUBCLASS\">03</field><field name=\"CPUNTOTRABAJO\">001</field><field name=\"CTIPODOCUMENTOINVENTARIO\">IS</field>"
                + "<field name=\"CPERIODO\">2026</field><table name=\"TCUENTAINVENTARIO\" alias=\"t\"><record number=\"0\"/></table>";
        // The highest 07/02/03 sequence is 0010, so the next is 11, written to NEXTSEQUENCE,
        // ITEMSEQ and the SECUENCIA field of record 0 of table t.
        Detail answer = run(SequenceGenerator.class, request(body), "IS");
        assertEquals("11", field(answer, "NEXTSEQUENCE"));
        assertEquals("11", field(answer, "ITEMSEQ"));
        assertEquals("11", answer.findTableByAlias("t").findRecordByNumber(0).findFieldByName("SECUENCIA").getStringValue());

        // A blank parameter fails with TORRAVIO and an unknown one, XX, with INV-002; the test
        // expects no TPUNTOSINVENTARIOSECUENCIA row of type IS at that point.
        assertEquals("TORRAVIO", run(SequenceGenerator.class, request(body), " ").getResponse().getCode());
        assertEquals(0, rows("SELECT * FROM TPUNTOSINVENTARIOSECUENCIA WHERE CTIPODOCUMENTOINVENTARIO = 'IS'").size());
        assertEquals("INV-002", run(SequenceGenerator.class, request(body), "XX").getResponse().getCode());
    }

    @Test
    public void validateCodeItemRejectsADuplicateAttributeCode() throws Exception {
        // body ends inside the CALIBER field so each call closes it with its own caliber; Q1, RJ
        // and C9 match the 08/02/03 item of referenceRows, while C8 matches none.
        String body = "<field name=\"MAINTENANCE\">0</field><field name=\"DESCRIPTION\">Cloth</field><field name=\"LINE\">08</field>"
                + "<field name=\"CLASS\">02</field><field name=\"SUBCLASS\">03</field><field name=\"ATTRIBUTES\">1</field>"
                + "<field name=\"QUALITY\">Q1</field><field name=\"NUANCE\">RJ</field><field name=\"CALIBER\">";
        assertEquals("PAUL002", run(ValidateCodeItem.class, request(body + "C9</field>")).getResponse().getCode());
        assertNull(run(ValidateCodeItem.class, request(body + "C8</field>")).getResponse());
    }

    /**
     * Runs a lookup command with a CCUENTA = AVG1 criterion on a table of the given alias and
     * returns record 0 of that table from the answer.
     */
    private static Record lookUp(Class<?> command, String alias) throws Exception {
        Detail answer = run(command, request("<table name=\"TCUENTAINVENTARIO\" alias=\"" + alias + "\">"
                + "<criterion name=\"CCUENTA\" condition=\"=\" type=\"NORMAL\">AVG1</criterion><record number=\"0\"/></table>"));
        return answer.findTableByAlias(alias).findRecordByNumber(0);
    }

    /**
     * The current AVG1 balances are 3 units at 100 and 1.5 at 20, so 120 / 4.5 = 26.666667 at six
     * decimals; counting the expired 7/700 row as well would give 820 / 11.5 instead.
     */
    @Test
    public void obtainCostAverageDividesTheCurrentBalanceByTheStock() throws Exception {
        assertEquals(new BigDecimal("26.666667"), lookUp(ObtainCostAverage.class, "TABLAPROMEDIO").findFieldByName("COSTOPROMEDIO").getBigDecimalValue());
    }

    /**
     * BALANCE takes the ADQCON saldo of 120.5 from TSALDOS, not ADQINV's 999, and STOCKTOTAL adds
     * the current quantities 3 + 1.5 = 4.5; compareTo ignores scale.
     */
    @Test
    public void obtainAccountBalanceGivesTheAccountingBalanceAndTheStock() throws Exception {
        Record record = lookUp(ObtainAccountBalance.class, "tcuentainventario1");
        assertEquals(0, new BigDecimal("120.5").compareTo(record.findFieldByName("BALANCE").getBigDecimalValue()));
        assertEquals(0, new BigDecimal("4.5").compareTo(record.findFieldByName("STOCKTOTAL").getBigDecimalValue()));
    }

    /**
     * The parameter p.CPERSONA,c.CPERSONA names where the person goes: the CPERSONA criterion of
     * table p and that of table c, whose 0 is replaced; referenceRows maps user USR to person 501.
     */
    @Test
    public void retrieveUserInformationPutsThePersonIntoTheNamedCriteria() throws Exception {
        Detail answer = run(RetrieveUserInformation.class, request("<table name=\"TPERSONA\" alias=\"p\"/><table name=\"TCUENTAPERSONA\" alias=\"c\">"
                + "<criterion name=\"CPERSONA\" condition=\"=\" type=\"NORMAL\">0</criterion></table>"), "p.CPERSONA,c.CPERSONA");
        assertEquals("501", field(answer, "CPERSONA"));
        assertEquals("S1", field(answer, "SID"));
        assertEquals("501", answer.findTableByAlias("p").findCriterionByName("CPERSONA").getStringValue());
        assertEquals("501", answer.findTableByAlias("c").findCriterionByName("CPERSONA").getStringValue());
    }

    @Test
    public void documentNumbersAreCommittedApartAndNeverRepeat() throws Exception {
        ItemsHelper helper = ItemsHelper.getInstance();
        // The first number is taken inside a transaction that is then rolled back and its session
        // closed.
        HbSession.getInstance().getSession().beginTransaction();
        assertEquals(Long.valueOf(1), helper.obtainSequenceDocument(1, "001", 1, "IB", "2026", "USR", "03", request("")));
        HbSession.getInstance().getSession().getTransaction().rollback();
        HbSession.getInstance().closeSession();
        // Thirty calls over six threads must all get distinct numbers.
        ExecutorService pool = Executors.newFixedThreadPool(6);
        List<Future<Long>> calls = new ArrayList<Future<Long>>();
        for (int i = 0; i < 30; i++) {
            calls.add(pool.submit(() -> helper.obtainSequenceDocument(1, "001", 1, "IB", "2026", "USR", "03", request(""))));
        }
        Set<Long> numbers = new TreeSet<Long>();
        for (Future<Long> call : calls) {
            numbers.add(call.get());
        }
        pool.shutdown();
        assertEquals(30, numbers.size());
        // SECUENCIAACTUAL ends at 31, the 1 from the rolled-back transaction plus 30 concurrent
        // calls, so each number is committed apart from the caller's transaction.
        assertEquals(31L, ((Number) value("SELECT SECUENCIAACTUAL FROM TPUNTOSINVENTARIOSECUENCIA WHERE CTIPODOCUMENTOINVENTARIO = 'IB'")).longValue());
        // With FECHACONTABLE in the request the number takes a dated layout; without it, IB is
        // followed by 1 and "1" each padded to three digits and 42 padded to nine.
        Detail dated = request("<field name=\"FECHACONTABLE\">2025-07-04</field>");
        assertEquals("IB001001-20250700042", helper.obtainNumberDocument(42L, "IB", 1, "1", "03", "2026", dated));
        assertEquals("IB-001-001-000000042", helper.obtainNumberDocument(42L, "IB", 1, "1"));
    }
}
