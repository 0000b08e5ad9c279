/*
 * Tests serial number documents: RegisterSeries opens an RS document from an ingress and moves
 * items without series, IngressSeries and IngressSeriesAutomatic put serials on RS lines under new
 * IS, ES or AS documents and move stock, and GetPurchaseNumberSeries lists the serials still to
 * capture. rows() seeds company 1 once for the class with document sequences, items, cellar B01
 * balances, series transactions and pending IB references. Each test works on its own accounts.
 * Results come from the response code, the answer fields and SQL over the changed tables.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.query.electrobahia.GetPurchaseNumberSeries;

public class SerialNumbersTest extends InventoryTestSupport {

    /**
     * Sequences and the newer transactions use the current year as period, and the new documents'
     * kardex rows are expected to carry it too.
     */
    private static final String YEAR = String.valueOf(LocalDate.now().getYear());

    /** Document sequences, items (account, handles series, quantity, balance in cellar B01), series transactions and their references. */
    @BeforeClass
    public static void rows() {
        // All four sequences start at 0. R2 and P2 have MANEJASERIES 0 and the other items 1; RS-I
        // and the IB references are in period 2000, the other transactions current; IS-E holds
        // SN-E and SN-F available, and the RS lines have no serial yet and ESTADO 0.
        sql("INSERT INTO TPUNTOSINVENTARIOSECUENCIA (CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL, CTIPODOCUMENTOINVENTARIO, FHASTA, CPERIODO, SECUENCIAACTUAL)"
                + " SELECT 1, '1', 1, T, FNCFHASTA, '" + YEAR + "', 0 FROM (VALUES 'RS', 'IS', 'ES', 'AS') V(T)",
                "INSERT INTO TCUENTAINVENTARIO (CPERSONA_COMPANIA, CCUENTA, FHASTA, DESCRIPCION, MANEJASERIES, MOVIMIENTO, ESTADOSERIE) SELECT 1, C, FNCFHASTA,"
                        + " 'Phone', S, '1', S FROM (VALUES ('R1', '1'), ('R2', '0'), ('I1', '1'), ('E1', '1'), ('E2', '1'), ('A1', '1'), ('P1', '1'), ('P2', '0')) V(C, S)",
                "INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, CANTIDADACTUAL, SALDO) SELECT 1, C, 'B01', FNCFHASTA, Q, B FROM"
                        + " (VALUES ('R2', 10, 50), ('I1', 4, 40), ('E1', 1, 10), ('E2', 0, 0), ('A1', 0, 0)) V(C, Q, B)",
                "INSERT INTO TCTRANSACCIONSERIES (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO, CESTATUSDOCUMENTO_REF, CTIPODOCUMENTOINVENTARIO,"
                        + " TIPO_REF, CBODEGA) VALUES (1, 'RS-I', '2000', FNCFHASTA, '001', 'NOR', 'RS', 'I', 'B01'), (1, 'RS-A', '" + YEAR + "', FNCFHASTA, '001', 'NOR', 'RS', 'I', 'B01'),"
                        + " (1, 'RS-E', '" + YEAR + "', FNCFHASTA, '001', 'NOR', 'RS', 'E', 'B01'),"
                        + " (1, 'IS-E', '" + YEAR + "', FNCFHASTA, '001', 'NOR', 'IS', 'I', 'B01')",
                "INSERT INTO TDTRANSACCIONSERIES (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, CONTADOR, FHASTA, ESTADO, DISPONIBLE, NUMEROSERIE, CANTIDAD, COSTO)"
                        + " VALUES (1, 'RS-I', '2000', 'I1', 101, FNCFHASTA, '0', '0', NULL, 1, 10), (1, 'RS-I', '2000', 'I1', 102, FNCFHASTA, '0', '0', NULL, 1, 10),"
                        + " (1, 'RS-A', '" + YEAR + "', 'A1', 301, FNCFHASTA, '0', '0', NULL, 1, 10), (1, 'RS-A', '" + YEAR + "', 'A1', 302, FNCFHASTA, '0', '0', NULL, 1, 10),"
                        + " (1, 'IS-E', '" + YEAR + "', 'E1', 201, FNCFHASTA, '1', '1', 'SN-E', 1, 10), (1, 'IS-E', '" + YEAR + "', 'E2', 202, FNCFHASTA, '1', '1', 'SN-F', 1, 10)",
                "INSERT INTO TCINGRESOBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO) VALUES (1, 'IB-I', '2000', FNCFHASTA, 'PEN'),"
                        + " (1, 'IB-A', '2000', FNCFHASTA, 'PEN')");
    }

    /** A request against a series transaction, with the reference document IB-{suffix} of period 2000. */
    private static Detail series(String type, String tipoRef, String transaction, String period, String body) {
        // The reference is IB- plus the transaction number from its fourth character on, so RS-I
        // refers to IB-I and RS-A to IB-A, both PEN in period 2000.
        return request("<field name=\"CPUNTOTRABAJO\">1</field><field name=\"CUSUARIO\">U</field><field name=\"CBODEGA\">B01</field>"
                + "<field name=\"CTIPODOCUMENTOINVENTARIO\">" + type + "</field><field name=\"TIPO_REF\">" + tipoRef + "</field>"
                + "<field name=\"NUMERODOCUMENTO_REF\">IB-" + transaction.substring(3) + "</field><field name=\"CPERIODO_REF\">2000</field>"
                + "<field name=\"CTIPODOCUMENTOINVENTARIO_REF\">IB</field><field name=\"NUMERODOCUMENTO_TRANSACCION\">" + transaction + "</field>"
                + "<field name=\"CPERIODO_TRANSACCION\">" + period + "</field><field name=\"AFECTASALDO\">1</field>" + body);
    }

    /**
     * One series line of a single unit at cost 10 for the given account, serial and counter.
     */
    private static String serial(String account, String serial, int counter) {
        return "<record><field name=\"CCUENTA\">" + account + "</field><field name=\"NUMEROSERIE\">" + serial + "</field><field name=\"CONTADOR\">"
                + counter + "</field><field name=\"CANTIDAD\">1</field><field name=\"COSTO\">10</field></record>";
    }

    /**
     * One kardex line of the given quantity at unit cost 10.
     */
    private static String kardex(String account, int quantity) {
        return "<table name=\"TKARDEX\" alias=\"k\"><record><field name=\"CCUENTA\">" + account + "</field><field name=\"CANTIDAD\">" + quantity
                + "</field><field name=\"COSTO\">10</field></record></table>";
    }

    private static String serials(String... records) {
        return "<table name=\"TDTRANSACCIONSERIES\" alias=\"s\">" + String.join("", records) + "</table>";
    }

    /**
     * Renders the balance as quantity/saldo, for example 13/65.
     */
    private static Object stock(String account) {
        return value("select CANTIDADACTUAL || '/' || SALDO from TSALDOSINVENTARIO where CCUENTA = '" + account + "'");
    }

    /**
     * Null when the command succeeded.
     */
    private static String code(Detail answer) {
        return answer.getResponse() == null ? null : answer.getResponse().getCode();
    }

    /**
     * R1 handles series and R2 does not; the record with an empty CCUENTA is expected to be passed
     * over without error.
     */
    @Test
    public void registerSeriesOpensAnRsDocumentAndMovesItemsWithoutSeries() throws Exception {
        Detail answer = run(RegisterSeries.class, request("<field name=\"NUMERODOCUMENTO\">IB-R</field><field name=\"CPERIODO\">" + YEAR + "</field>"
                + "<field name=\"CPUNTOTRABAJO\">1</field><field name=\"CTIPODOCUMENTOINVENTARIO\">IB</field><field name=\"TIPO\">I</field>"
                + "<field name=\"CBODEGA\">B01</field><field name=\"CESTATUSDOCUMENTO\">NOR</field><field name=\"AFECTASALDO\">1</field>"
                + "<field name=\"NOMBRETABLADETALLE\">TDINGRESOBODEGA</field><field name=\"NOMBRECAMPOCUENTA\">CCUENTA</field>"
                + "<field name=\"NOMBRECAMPOCANTIDAD\">CANTIDAD</field><field name=\"NOMBRECAMPOCOSTO\">COSTO</field><table name=\"TDINGRESOBODEGA\" alias=\"d\">"
                + "<record><field name=\"CCUENTA\">R1</field><field name=\"CANTIDAD\">2</field><field name=\"COSTO\">10</field></record>"
                + "<record><field name=\"CCUENTA\">R2</field><field name=\"CANTIDAD\">3</field><field name=\"COSTO\">5</field></record>"
                + "<record><field name=\"CCUENTA\"></field></record></table>"), "1");
        assertNull(code(answer));
        assertEquals("011", answer.findFieldByName("CESTADOINVENTARIO").getStringValue());
        // The RS document is found through its reference IB-R.
        String rs = (String) value("select NUMERODOCUMENTO from TCTRANSACCIONSERIES where NUMERODOCUMENTO_REF = 'IB-R' and CTIPODOCUMENTOINVENTARIO = 'RS'");
        // R1's two units become two RS lines with ESTADO 0, waiting for their serials.
        assertEquals(2L, ((Number) value("select count(*) from TDTRANSACCIONSERIES where NUMERODOCUMENTO = '" + rs + "' and CCUENTA = 'R1' and ESTADO = '0'")).longValue());
        // R2 moves stock directly: 10/50 plus 3 units at cost 5 gives 13/65, with a kardex row of
        // 3 under IB-R.
        assertEquals("13/65", stock("R2"));
        assertEquals("3", value("select CANTIDAD || '' from TMOVIMIENTOSINVENTARIO where NUMERODOCUMENTO = 'IB-R' and CCUENTA = 'R2'"));
    }

    @Test
    public void ingressSeriesStampsSerialsClosesTheReferenceAndMovesStock() throws Exception {
        // Serials SN-1 and SN-2 go to counters 101 and 102 of RS-I, in period 2000.
        Detail answer = run(IngressSeries.class, series("IS", "I", "RS-I", "2000", serials(serial("I1", "SN-1", 101), serial("I1", "SN-2", 102)) + kardex("I1", 2)), "1");
        assertNull(code(answer));
        String number = answer.findFieldByName("NUMERODOCUMENTO").getStringValue();
        assertEquals("012", answer.findFieldByName("CESTADOINVENTARIO").getStringValue());
        // Both RS-I lines now carry ESTADO 1 and their serials, in counter order.
        assertEquals("SN-1,SN-2", value("select listagg(NUMEROSERIE, ',') within group (order by CONTADOR) from TDTRANSACCIONSERIES where NUMERODOCUMENTO = 'RS-I' and ESTADO = '1'"));
        // The new IS document holds the two serials as available lines.
        assertEquals(2L, ((Number) value("select count(*) from TDTRANSACCIONSERIES where NUMERODOCUMENTO = '" + number + "' and DISPONIBLE = '1'")).longValue());
        // RS-I moves to status 021, and its reference IB-I from PEN to NOR.
        assertEquals("021", value("select CESTATUSDOCUMENTO from TCTRANSACCIONSERIES where NUMERODOCUMENTO = 'RS-I'"));
        assertEquals("NOR", value("select CESTATUSDOCUMENTO from TCINGRESOBODEGA where NUMERODOCUMENTO = 'IB-I'"));
        // I1 goes from 4/40 to 6/60, two units at cost 10.
        assertEquals("6/60", stock("I1"));
        // the kardex row goes under the new document's own period, not the transaction's
        assertEquals(YEAR, value("select CPERIODO from TMOVIMIENTOSINVENTARIO where NUMERODOCUMENTO = '" + number + "' and CCUENTA = 'I1'"));
    }

    @Test
    public void ingressSeriesEgressTakesTheSerialOutAndRefusesWhatIsNotThere() throws Exception {
        // SN-E sits available in IS-E under E1, whose stock is 1/10.
        Detail answer = run(IngressSeries.class, series("ES", "E", "RS-E", YEAR, serials(serial("E1", "SN-E", 203)) + kardex("E1", 1)), "1");
        assertNull(code(answer));
        // The egress marks SN-E unavailable and empties E1 to 0/0.
        assertEquals("0", value("select DISPONIBLE from TDTRANSACCIONSERIES where NUMERODOCUMENTO = 'IS-E' and CCUENTA = 'E1'"));
        assertEquals("0/0", stock("E1"));
        // the serial has left the cellar; an ingress of a serial on hand; an egress beyond the stock
        assertEquals("PAUL002", code(run(IngressSeries.class, series("ES", "E", "RS-E", YEAR, serials(serial("E1", "SN-E", 204)) + kardex("E1", 1)), "1")));
        assertEquals("PAUL002", code(run(IngressSeries.class, series("IS", "I", "RS-E", YEAR, serials(serial("E2", "SN-F", 205)) + kardex("E2", 1)), "1")));
        assertEquals("MENSAJ", code(run(IngressSeries.class, series("ES", "E", "RS-E", YEAR, serials(serial("E2", "SN-F", 206)) + kardex("E2", 1)), "1")));
        // The failed egress leaves SN-F available.
        assertEquals("1", value("select DISPONIBLE from TDTRANSACCIONSERIES where NUMERODOCUMENTO = 'IS-E' and CCUENTA = 'E2'"));
    }

    @Test
    public void ingressSeriesAutomaticNumbersTheLinesAndMovesStock() throws Exception {
        // Serials start at SERIEDESDE 1000 and step by INCREMENTO 5, one per unit of the kardex
        // quantity 2, giving 1000 and 1005 on counters 301 and 302.
        Detail answer = run(IngressSeriesAutomatic.class, series("AS", "I", "RS-A", YEAR, "<field name=\"SERIEDESDE\">1000</field>"
                + "<field name=\"INCREMENTO\">5</field>" + kardex("A1", 2)), "1");
        assertNull(code(answer));
        String number = answer.findFieldByName("NUMERODOCUMENTO").getStringValue();
        assertEquals("1000,1005", value("select listagg(NUMEROSERIE, ',') within group (order by CONTADOR) from TDTRANSACCIONSERIES where NUMERODOCUMENTO = 'RS-A' and ESTADO = '1'"));
        // The same two serials land on the new AS document.
        assertEquals("1000,1005", value("select listagg(NUMEROSERIE, ',') within group (order by CONTADOR) from TDTRANSACCIONSERIES where NUMERODOCUMENTO = '" + number + "'"));
        assertEquals("021", value("select CESTATUSDOCUMENTO from TCTRANSACCIONSERIES where NUMERODOCUMENTO = 'RS-A'"));
        assertEquals("NOR", value("select CESTATUSDOCUMENTO from TCINGRESOBODEGA where NUMERODOCUMENTO = 'IB-A'"));
        // A1 goes from 0/0 to 2/20.
        assertEquals("2/20", stock("A1"));
        assertEquals(YEAR, value("select CPERIODO from TMOVIMIENTOSINVENTARIO where NUMERODOCUMENTO = '" + number + "' and CCUENTA = 'A1'"));
    }

    @Test
    public void getPurchaseNumberSeriesGivesOneRowPerSerialStillToCapture() throws Exception {
        // P1 handles series, needs 3 serials and already has one captured row for SP-P; P2 has 4
        // units but MANEJASERIES 0; transfer ET-P holds one P1 unit.
        sql("INSERT INTO TDSOLICITUDPAGO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD) VALUES (1, 'SP-P', '2000', 'P1', FNCFHASTA, 3),"
                + " (1, 'SP-P', '2000', 'P2', FNCFHASTA, 4)",
                "INSERT INTO TDTRANSFERENCIABODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD) VALUES (1, 'ET-P', '2000', 'P1', FNCFHASTA, 1)",
                "INSERT INTO TCUENTAINVENTARIOSERIE (CPERSONA_COMPANIA, CCUENTA, NUMERODOCUMENTO, CPERIODO) VALUES (1, 'P1', 'SP-P', '2000')");
        String table = "<table name=\"TCUENTAINVENTARIOSERIE\" alias=\"s\" page=\"1\" requestedRecords=\"10\"/>";
        Table rows = run(GetPurchaseNumberSeries.class, request("<field name=\"CTIPODOCUMENTOINVENTARIO\">SP</field><field name=\"NUMERODOCUMENTO\">SP-P</field>"
                + "<field name=\"CPERIODO\">2000</field>" + table)).findTableByName("TCUENTAINVENTARIOSERIE");
        // 3 ordered minus 1 captured leaves 2 rows for P1 and none for P2.
        assertEquals(2, rows.size());
        // Records count from 0, so record 1 is the second row, and each row carries the item
        // description.
        assertEquals("P1", rows.findRecordByNumber(1).findFieldByName("CCUENTA").getStringValue());
        assertEquals("Phone", rows.findRecordByNumber(1).findFieldByName("DESCRIPCION").getStringValue());
        // ET-P has no captured row, so its single P1 unit gives one row.
        assertEquals(1, run(GetPurchaseNumberSeries.class, request("<field name=\"CTIPODOCUMENTOINVENTARIO\">ET</field><field name=\"NUMERODOCUMENTO\">ET-P</field>"
                + "<field name=\"CPERIODO\">2000</field>" + table)).findTableByName("TCUENTAINVENTARIOSERIE").size());
        // Without CPERIODO the query fails with PER090.
        assertEquals("PER090", code(run(GetPurchaseNumberSeries.class, request("<field name=\"CTIPODOCUMENTOINVENTARIO\">SP</field>"
                + "<field name=\"NUMERODOCUMENTO\">SP-P</field>" + table))));
    }
}
