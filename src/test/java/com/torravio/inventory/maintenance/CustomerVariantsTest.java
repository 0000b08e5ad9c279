/*
 * Checks the coop29octubre and congas variants of the cellar and payment commands against rows
 * each test seeds itself. The class seed gives item type P and two document types, one that
 * affects inventory and one that does not. item(), stock() and linkedItems() add an item with its
 * cellar stock, stock value and ADQCON balance, and link an item to a movement item. Requests are
 * built with header(), line() or the congas builders; results are read back through stockOf(),
 * value() and the answer's tables. The database outlives each test, so every test uses its own
 * item codes and document numbers.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.inventory.InventoryTestSupport;

/** The coop29octubre and congas variants of the cellar documents. */
public class CustomerVariantsTest extends InventoryTestSupport {

    /**
     * The FHASTA stamp of every seeded row; stockOf reads only rows carrying it.
     */
    private static final String OPEN = "TIMESTAMP '2999-12-31 00:00:00'";

    /**
     * Runs once per class. Document type EB is seeded as affecting inventory and XX as not.
     */
    @BeforeClass
    public static void referenceRows() {
        sql("INSERT INTO TTIPOSITEM (CTIPOITEM, FHASTA, CPERSONA_COMPANIA, AFECTAINVENTARIO) VALUES ('P', " + OPEN + ", 1, '1')",
                "INSERT INTO TTIPOSDOCUMENTOINVENTARIO (CIDIOMA, FHASTA, CTIPODOCUMENTOINVENTARIO, AFECTAINVENTARIO) VALUES ('ES', " + OPEN + ", 'EB', '1')",
                "INSERT INTO TTIPOSDOCUMENTOINVENTARIO (CIDIOMA, FHASTA, CTIPODOCUMENTOINVENTARIO, AFECTAINVENTARIO) VALUES ('ES', " + OPEN + ", 'XX', '0')");
    }

    /** An item of type P with its stock and stock value in a cellar, and its accounting balance. */
    private static void item(String item, String cellar, int quantity, int value, int balance) {
        // item() seeds the item and its ADQCON balance here, then adds its cellar stock through
        // stock().
        sql("INSERT INTO TCUENTAINVENTARIO (FHASTA, CPERSONA_COMPANIA, CCUENTA, CTIPOITEM, DESCRIPCION, MOVIMIENTO) VALUES (" + OPEN + ", 1, '" + item + "', 'P', 'ITEM " + item + "', '1')",
                "INSERT INTO TSALDOS (CCUENTA, CATEGORIA, CPERSONA_COMPANIA, FHASTA, SALDOMONEDACUENTA) VALUES ('" + item + "', 'ADQCON', 1, " + OPEN + ", " + balance + ")");
        stock(item, cellar, quantity, value);
    }

    private static void stock(String item, String cellar, int quantity, int value) {
        // FDESDE is the database's current time, so each stock row is dated when the test seeds
        // it.
        sql("INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, FDESDE, CANTIDADACTUAL, SALDO) VALUES (1, '" + item + "', '" + cellar + "', " + OPEN + ", CURRENT_TIMESTAMP, " + quantity + ", " + value + ")");
    }

    private static BigDecimal stockOf(String item, String cellar) {
        // Returns null when the item has no current stock row in that cellar.
        return (BigDecimal) value("SELECT CANTIDADACTUAL FROM TSALDOSINVENTARIO WHERE CCUENTA = '" + item + "' AND CBODEGA = '" + cellar + "' AND FHASTA = " + OPEN);
    }

    private static String header(String number, String type, String tipo, String cellar) {
        return "<field name=\"NUMERODOCUMENTO\">" + number + "</field><field name=\"CPERIODO\">2026</field><field name=\"CTIPODOCUMENTOINVENTARIO\">" + type
                + "</field><field name=\"TIPO\">" + tipo + "</field><field name=\"CPUNTOTRABAJO\">001</field><field name=\"SECUENCIA\">1</field>"
                + "<field name=\"CBODEGA\">" + cellar + "</field><field name=\"CUSUARIO\">USR</field>";
    }

    private static String line(String item, String quantity, String cost) {
        // An empty cost string produces an empty COSTO field.
        return "<record><field name=\"CCUENTA\">" + item + "</field><field name=\"CANTIDAD\">" + quantity + "</field><field name=\"COSTO\">" + cost + "</field></record>";
    }

    @Test
    public void ingressCellarRecordsTheReceiptAndItsReference() throws Exception {
        item("IC1", "B1", 5, 50, 50);
        // The receipt carries a reference to a document SP-9 together with its period and type.
        run(com.torravio.inventory.maintenance.coop29octubre.IngressCellar.class, request(header("IB-1", "IB", "I", "B1")
                + "<field name=\"NUMERODOCUMENTO_REF\">SP-9</field><field name=\"CPERIODO_REF\">2026</field><field name=\"CTIPODOCUMENTOINVENTARIO_REF\">SP</field>"
                + "<table name=\"TDINGRESOBODEGA\" alias=\"d\">" + line("IC1", "3", "") + "</table>"));
        assertEquals("SP-9", value("SELECT NUMERODOCUMENTO_REF FROM TCINGRESOBODEGA WHERE NUMERODOCUMENTO = 'IB-1'"));
        // The line was sent without a cost and is expected to be stored with COSTO 0 and quantity
        // 3.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) value("SELECT CANTIDAD FROM TDINGRESOBODEGA WHERE NUMERODOCUMENTO = 'IB-1' AND COSTO = 0")));
        // The stock of 5 is expected to be unchanged by this receipt.
        assertEquals(0, new BigDecimal("5").compareTo(stockOf("IC1", "B1")));
    }

    @Test
    public void egressCellarCostsAtBalanceOverStockAndDispatchesTheRequest() throws Exception {
        // Stock 4, with value and balance both 100, gives a unit cost of 100 / 4 = 25.
        item("EC1", "B1", 4, 100, 100);
        // A cellar request SB-1 with 3 units of EC1 pending and status 001, which the egress
        // dispatches.
        sql("INSERT INTO TCSOLICITUDBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO) VALUES (1, 'SB-1', '2026', " + OPEN + ", '001')",
                "INSERT INTO TDSOLICITUDBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD_PENDIENTE) VALUES (1, 'SB-1', '2026', 'EC1', " + OPEN + ", 3)");
        // NOMBRETABLADETALLE and the NOMBRECAMPO fields name TKARDEX and its account and cost
        // fields as the table to receive the cost.
        Detail answer = run(com.torravio.inventory.maintenance.coop29octubre.EgressCellar.class, request(header("EB-1", "EB", "E", "B1")
                + "<field name=\"NUMERODOCUMENTO_SOLBOD\">SB-1</field><field name=\"NOMBRETABLADETALLE\">TKARDEX</field>"
                + "<field name=\"NOMBRECAMPOCUENTA\">CCUENTA</field><field name=\"NOMBRECAMPOCOSTO\">COSTO</field>"
                + "<table name=\"TDEGRESOBODEGA\" alias=\"d\">" + line("EC1", "3", "") + "</table>"
                + "<table name=\"TKARDEX\" alias=\"k\"><record><field name=\"CCUENTA\">EC1</field></record></table>"
                + "<table name=\"FINANCIERO\" alias=\"f\"><record><field name=\"CUENTA\">EC1</field></record></table>"));
        assertNull(answer.getResponse());
        assertEquals(0, new BigDecimal("25").compareTo((BigDecimal) value("SELECT COSTO FROM TDEGRESOBODEGA WHERE NUMERODOCUMENTO = 'EB-1'")));
        assertEquals(0, new BigDecimal("25").compareTo(answer.findTableByName("TKARDEX").findRecordByNumber(0).findFieldByName("COSTO").getBigDecimalValue()));
        assertEquals(0, new BigDecimal("25").compareTo(answer.findTableByName("TDEGRESOBODEGA").findRecordByNumber(0).findFieldByName("COSTO").getBigDecimalValue()));
        // Three units at 25 each give 75 in the FINANCIERO line.
        assertEquals(0, new BigDecimal("75").compareTo(answer.findTableByName("FINANCIERO").findRecordByNumber(0).findFieldByName("VALOR").getBigDecimalValue()));
        // The 3 pending units are expected to be dispatched in full, leaving 0, and the request's
        // status to become 006.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) value("SELECT CANTIDAD_PENDIENTE FROM TDSOLICITUDBODEGA WHERE NUMERODOCUMENTO = 'SB-1'")));
        assertEquals("006", value("SELECT CESTATUSDOCUMENTO FROM TCSOLICITUDBODEGA WHERE NUMERODOCUMENTO = 'SB-1'"));
    }

    @Test
    public void ingressKardexWritesMovementsOnlyForTypesThatAffectInventory() throws Exception {
        item("IK1", "B1", 2, 20, 20);
        // Quantity 2 at price 10 gives a total of 20; an empty second record follows the line.
        String kardex = "<table name=\"KARDEX\" alias=\"k\"><record><field name=\"CCUENTA\">IK1</field><field name=\"CANTIDAD\">2</field>"
                + "<field name=\"PRECIO\">10</field></record><record/></table>";
        run(com.torravio.inventory.maintenance.coop29octubre.IngressKardex.class, request(header("EB-2", "EB", "I", "B1") + kardex));
        // The same kardex sent under type XX, which is seeded as not affecting inventory, must
        // write no movement.
        run(com.torravio.inventory.maintenance.coop29octubre.IngressKardex.class, request(header("XX-2", "XX", "I", "B1") + kardex));
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) value("SELECT TOTAL FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'EB-2' AND CCUENTA = 'IK1'")));
        assertEquals(0, ((Number) value("SELECT COUNT(*) FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'XX-2'")).intValue());
    }

    private static Detail stockModification(String number, String tipo, String quantity, String affectsBalance) {
        // The detail table TDOC and its column names are passed by name; each request has one SM1
        // line at cost 10.
        return request(header(number, "EB", tipo, "B1") + "<field name=\"NOMBRETABLADETALLE\">TDOC</field><field name=\"NOMBRECAMPOCUENTA\">CCUENTA</field>"
                + "<field name=\"NOMBRECAMPOCANTIDAD\">CANTIDAD</field><field name=\"NOMBRECAMPOCOSTO\">COSTO</field><field name=\"AFECTASALDO\">" + affectsBalance
                + "</field><table name=\"TDOC\" alias=\"d\">" + line("SM1", quantity, "10") + "</table>");
    }

    @Test
    public void stockModificationMovesQuantityAndValue() throws Exception {
        // SM1 starts with stock 10 and value 100.
        item("SM1", "B1", 10, 100, 100);
        // An ingress of 2 at cost 10 that affects the balance gives stock 12 and value 100 + 2 ×
        // 10 = 120.
        run(com.torravio.inventory.maintenance.coop29octubre.StockModification.class, stockModification("SM-1", "I", "2", "1"));
        // An egress of 5 with AFECTASALDO 0 brings the stock to 12 - 5 = 7 while the value stays
        // at 120.
        run(com.torravio.inventory.maintenance.coop29octubre.StockModification.class, stockModification("SM-2", "E", "5", "0"));
        assertEquals(0, new BigDecimal("7").compareTo(stockOf("SM1", "B1")));
        assertEquals(0, new BigDecimal("120").compareTo((BigDecimal) value("SELECT SALDO FROM TSALDOSINVENTARIO WHERE CCUENTA = 'SM1'")));
        // An egress of 8 exceeds the stock of 7 and is expected to return MENSAJ.
        assertEquals("MENSAJ", run(com.torravio.inventory.maintenance.coop29octubre.StockModification.class, stockModification("SM-3", "E", "8", "1")).getResponse().getCode());
        assertEquals("CTA036", run(com.torravio.inventory.maintenance.coop29octubre.StockModification.class, stockModification("SM-4", "X", "1", "1")).getResponse().getCode());
        assertEquals(0, new BigDecimal("7").compareTo(stockOf("SM1", "B1")));
        // The reversal request names document SM-1 and carries a TUCIT record.
        reverse(com.torravio.inventory.maintenance.coop29octubre.StockModification.class, request(header("SM-1", "EB", "I", "B1")
                + "<table name=\"TUCIT\" alias=\"tucit0\"><record><field name=\"CSUBSISTEMA\">24</field><field name=\"CTRANSACCION\">3000</field></record></table>"));
        // Undoing the ingress of 2 takes the stock from 7 to 5.
        assertEquals(0, new BigDecimal("5").compareTo(stockOf("SM1", "B1")));
    }

    @Test
    public void transactionItemsRecordsHeaderAndLines() throws Exception {
        // The second line has no cost; the header's PLACAS must be stored.
        run(com.torravio.inventory.maintenance.coop29octubre.TransactionItems.class, request(header("TB-1", "TB", "I", "B1")
                + "<field name=\"PLACAS\">ABC-123</field><table name=\"TDTRANSACCIONBODEGA\" alias=\"d\">" + line("T1", "2", "3") + line("T2", "1", "") + "</table>"));
        assertEquals("ABC-123", value("SELECT PLACAS FROM TCTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TB-1'"));
        // Line quantities 2 and 1 sum to 3.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) value("SELECT SUM(CANTIDAD) FROM TDTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TB-1'")));
    }

    private static String transfer(String number, String type, String reference) {
        // Each transfer moves 2 units of TR1 at cost 5 from B1 to B2; REFERENCIA names the issue
        // that a receipt answers.
        return header(number, type, "E", "B1") + "<field name=\"CBODEGA_ORIGEN\">B1</field><field name=\"CBODEGA_DESTINO\">B2</field>"
                + "<field name=\"REFERENCIA\">" + reference + "</field><table name=\"TDTRANSFERENCIABODEGA\" alias=\"d\">" + line("TR1", "2", "5") + "</table>";
    }

    @Test
    public void transfersItemsReceiptMarksTheIssueReceived() throws Exception {
        run(com.torravio.inventory.maintenance.coop29octubre.TransfersItems.class, request(transfer("ET-1", "ET", "")));
        // An issue sent alone gets no status.
        assertEquals(null, value("SELECT CESTATUSDOCUMENTO FROM TCTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-1'"));
        // The receipt IT-1 references ET-1 and is expected to set ET-1's status to 007.
        run(com.torravio.inventory.maintenance.coop29octubre.TransfersItems.class, request(transfer("IT-1", "IT", "ET-1")));
        assertEquals("007", value("SELECT CESTATUSDOCUMENTO FROM TCTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-1'"));
    }

    private static Detail payment(String request, String period, String value) {
        // One TDPAGOS line pays instalment 1 of the named request to provider PROV1.
        return request("<field name=\"CTIPODOCUMENTOINVENTARIO\">PG</field><field name=\"CPUNTOTRABAJO\">001</field><field name=\"SOLICITUDPAGO\">" + request
                + "</field><field name=\"PERIODOSOLICITUD\">" + period + "</field><table name=\"TDPAGOS\" alias=\"d\"><record><field name=\"CPROVEEDOR\">PROV1</field>"
                + "<field name=\"VALOR\">" + value + "</field><field name=\"CPERIODO_SOLICITUD\">" + period + "</field><field name=\"NUMERODOCUMENTO_SOLICITUD\">" + request
                + "</field><field name=\"CUOTA\">1</field></record></table>");
    }

    /** An authorised payment request with one instalment of 100, and the payment sequence of its period. */
    private static void paymentRequest(String request, String period) {
        // The PG sequence of each period starts at 0, the authorisation at status 001, and the
        // instalment has a balance of 100.
        sql("INSERT INTO TPUNTOSINVENTARIOSECUENCIA (CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL, CTIPODOCUMENTOINVENTARIO, FHASTA, CPERIODO, SECUENCIAACTUAL) VALUES (1, '001', 1, 'PG', " + OPEN + ", '" + period + "', 0)",
                "INSERT INTO TCAUTORIZAPAGO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO) VALUES (1, '" + request + "', '" + period + "', " + OPEN + ", '001')",
                "INSERT INTO TDSOLICITUDPAGOCUOTAS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CUOTA, FHASTA, PAGADOCUOTA, SALDOCUOTA) VALUES (1, '" + request + "', '" + period + "', 1, " + OPEN + ", 0, 100)");
    }

    @Test
    public void payProvidersPaysTheInstalmentPostsItAndMarksTheAuthorisationPaid() throws Exception {
        paymentRequest("SP-1", "2026");
        paymentRequest("SP-0", "2025");
        Detail answer = run(com.torravio.inventory.maintenance.coop29octubre.PayProviders.class, payment("SP-1", "2026", "40"));
        Record paid = answer.findTableByName("TDPAGOS").findRecordByNumber(0);
        assertEquals("PG-001-001-000000001", paid.findFieldByName("NUMERODOCUMENTO").getStringValue());
        // Paying 40 of 100 leaves 60, marks the authorisation 010 and posts 40 to PROV1 under the
        // new document number.
        assertEquals(0, new BigDecimal("60").compareTo((BigDecimal) value("SELECT SALDOCUOTA FROM TDSOLICITUDPAGOCUOTAS WHERE NUMERODOCUMENTO = 'SP-1'")));
        assertEquals("010", value("SELECT CESTATUSDOCUMENTO FROM TCAUTORIZAPAGO WHERE NUMERODOCUMENTO = 'SP-1'"));
        assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) value("SELECT VALOR FROM VMOVIMIENTOS WHERE NUMERODOCUMENTO = 'PG-001-001-000000001' AND CCUENTA = 'PROV1'")));
        // A request of an earlier year paid now is numbered from this year's sequence, as it is saved under it.
        answer = run(com.torravio.inventory.maintenance.coop29octubre.PayProviders.class, payment("SP-0", "2025", "30"));
        assertEquals("PG-001-001-000000002", answer.findTableByName("TDPAGOS").findRecordByNumber(0).findFieldByName("NUMERODOCUMENTO").getStringValue());
        // Both successful payments were saved.
        assertEquals(2L, ((Number) value("SELECT COUNT(*) FROM TCPAGOS")).longValue());
        // A payment of 0 and a payment of 61, which exceeds the remaining 60, are each expected to
        // return MENSAJ.
        assertEquals("MENSAJ", run(com.torravio.inventory.maintenance.coop29octubre.PayProviders.class, payment("SP-1", "2026", "0")).getResponse().getCode());
        assertEquals("MENSAJ", run(com.torravio.inventory.maintenance.coop29octubre.PayProviders.class, payment("SP-1", "2026", "61")).getResponse().getCode());
    }

    /** A congas header record: every field the form sends. */
    private static String congasHeader(String table, String number, String type, String tipo, String extra) {
        // Empty fields are sent as empty elements, as the form sends them; PLACA and PLACAS both
        // carry the same plate, and extra adds the cellar fields.
        return "<table name=\"" + table + "\" alias=\"c\"><record><field name=\"CSUCURSAL\">1</field><field name=\"CPUNTOTRABAJO\">001</field>"
                + "<field name=\"CTIPODOCUMENTOINVENTARIO\">" + type + "</field><field name=\"TIPO\">" + tipo + "</field><field name=\"SECUENCIA\">1</field>"
                + "<field name=\"NUMERODOCUMENTO\">" + number + "</field><field name=\"CPERIODO\">2026</field><field name=\"CUSUARIO\">USR</field>"
                + "<field name=\"OBSERVACIONES\"/><field name=\"REFERENCIA\"/><field name=\"CCUENTA_TRANSPORTISTA\"/><field name=\"CPERSONA_CHOFER\"/>"
                + "<field name=\"PLACA\">XYZ-1</field><field name=\"PLACAS\">XYZ-1</field><field name=\"MODELO\"/><field name=\"CCUENTA_PROVEEDOR\"/>"
                + "<field name=\"CPERSONA\"/><field name=\"NUMERODIRECCION\"/><field name=\"FREFERENCIA\">2026-12-01</field>" + extra + "</record></table>";
    }

    private static String congasLine(String table, String number, String item, String quantity, String quantityMV) {
        // The line costs 3; CANTIDADMV is the quantity for the linked movement item and is left
        // empty when no such quantity is sent.
        return "<table name=\"" + table + "\" alias=\"d\"><record><field name=\"NUMERODOCUMENTO\">" + number + "</field><field name=\"CPERIODO\">2026</field>"
                + "<field name=\"CCUENTA\">" + item + "</field><field name=\"CANTIDAD\">" + quantity + "</field><field name=\"COSTO\">3</field>"
                + "<field name=\"CANTIDADMV\">" + quantityMV + "</field></record></table>";
    }

    /** An item whose linked movement item has 900 in stock in B1 and an accounting balance of 1000. */
    private static void linkedItems(String item, String movementItem) {
        // The item has stock 10 and value 30 in B1 and an empty stock row in B2; the movement item
        // has stock 900 and value 1000 in B1.
        item(item, "B1", 10, 30, 30);
        stock(item, "B2", 0, 0);
        item(movementItem, "B1", 900, 1000, 1000);
        sql("INSERT INTO TCUENTAINVENTARIOMATERIAPRIMA (CPERSONA_COMPANIA, CCUENTA, FHASTA, CCUENTA_PRODUCTO) VALUES (1, '" + item + "', " + OPEN + ", '" + movementItem + "')");
    }

    @Test
    public void transactionCellarRecordsTheTransactionAndTellsTheStock() throws Exception {
        item("TC1", "B1", 6, 60, 60);
        // The TMOVIMIENTOSINVENTARIO record is sent with empty fields, which the answer fills in.
        Detail answer = run(com.torravio.inventory.maintenance.congas.TransactionCellar.class, request(
                congasHeader("TCTRANSACCIONBODEGA", "TC-1", "TB", "I", "<field name=\"CBODEGA\">B1</field>")
                + congasLine("TDTRANSACCIONBODEGA", "TC-1", "TC1", "2", "")
                + "<table name=\"TMOVIMIENTOSINVENTARIO\" alias=\"m\"><record><field name=\"NUMERODOCUMENTO\"/><field name=\"FREAL\"/>"
                + "<field name=\"NUMERODOCUMENTOREVERSA\"/></record></table>"));
        assertEquals("001", value("SELECT CESTATUSDOCUMENTO FROM TCTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TC-1'"));
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) value("SELECT CANTIDAD FROM TDTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TC-1'")));
        // The answer reports the item's stock of 6 on the line.
        assertEquals(0, new BigDecimal("6").compareTo(answer.findTableByName("TDTRANSACCIONBODEGA").findRecordByNumber(0).findFieldByName("CANTIDADACTUAL").getBigDecimalValue()));
        assertEquals("TC-1", answer.findTableByName("TMOVIMIENTOSINVENTARIO").findRecordByNumber(0).findFieldByName("NUMERODOCUMENTO").getStringValue());
    }

    @Test
    public void transferCellarIssuesAndReceivesWithTheLinkedMovementItem() throws Exception {
        linkedItems("TF1", "MV1");
        String origin = "<field name=\"CBODEGA_ORIGEN\">B1</field><field name=\"CBODEGA_DESTINO\">B2</field>";
        // The issue moves 4 of TF1 and 2 of the linked MV1.
        Detail answer = run(com.torravio.inventory.maintenance.congas.TransferCellar.class, request(
                congasHeader("TCTRANSFERENCIABODEGA", "ET-7", "ET", "E", origin) + congasLine("TDTRANSFERENCIABODEGA", "ET-7", "TF1", "4", "2")));
        assertNull(answer.getResponse());
        // TF1 goes from 10 to 6 in B1, and MV1 from 900 to 898.
        assertEquals(0, new BigDecimal("6").compareTo(stockOf("TF1", "B1")));
        assertEquals(0, new BigDecimal("898").compareTo(stockOf("MV1", "B1")));
        // MV1's unit cost is 1000 / 900 to six decimals, 1.111111; its movement total is 2 ×
        // 1.111111 = 2.222222.
        assertEquals(0, new BigDecimal("1.111111").compareTo((BigDecimal) value("SELECT COSTO FROM TDTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-7' AND CCUENTA = 'MV1'")));
        assertEquals(0, new BigDecimal("2.222222").compareTo((BigDecimal) value("SELECT TOTAL FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'ET-7' AND CCUENTA = 'MV1'")));

        // The receipt references ET-7 and carries no movement quantity.
        answer = run(com.torravio.inventory.maintenance.congas.TransferCellar.class, request("<field name=\"PERIOD\">2026</field>"
                + congasHeader("TCTRANSFERENCIABODEGA", "IT-7", "IT", "I", origin).replace("<field name=\"REFERENCIA\"/>", "<field name=\"REFERENCIA\">ET-7</field>")
                + congasLine("TDTRANSFERENCIABODEGA", "IT-7", "TF1", "4", "")));
        // TF1 in B2 goes from 0 to 4, and the issue is marked 007.
        assertEquals(0, new BigDecimal("4").compareTo(stockOf("TF1", "B2")));
        assertEquals("007", value("SELECT CESTATUSDOCUMENTO FROM TCTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-7'"));

        // Asking for 7 of TF1 when only 6 remain in B1 is expected to return PAU001.
        answer = run(com.torravio.inventory.maintenance.congas.TransferCellar.class, request(
                congasHeader("TCTRANSFERENCIABODEGA", "ET-8", "ET", "E", origin) + congasLine("TDTRANSFERENCIABODEGA", "ET-8", "TF1", "7", "1")));
        assertEquals("PAU001", answer.getResponse().getCode());
        // TF2 has stock but no link to a movement item, and is expected to return POOL01.
        item("TF2", "B1", 5, 5, 5);
        answer = run(com.torravio.inventory.maintenance.congas.TransferCellar.class, request(
                congasHeader("TCTRANSFERENCIABODEGA", "ET-9", "ET", "E", origin) + congasLine("TDTRANSFERENCIABODEGA", "ET-9", "TF2", "1", "1")));
        assertEquals("POOL01", answer.getResponse().getCode());
    }

    @Test
    public void transferLeakMovesTheItemAndItsMovementItemInTheOriginCellar() throws Exception {
        // Both items are moved in origin cellar B1: TL1 by 3 (10 to 7) and MV2 by 4 (900 to 896).
        linkedItems("TL1", "MV2");
        String origin = "<field name=\"CBODEGA_ORIGEN\">B1</field>";
        Detail answer = run(com.torravio.inventory.maintenance.congas.TransferLeak.class, request(
                congasHeader("TCTRANSACCIONBODEGA", "ML-1", "ML", "E", origin) + congasLine("TDTRANSACCIONBODEGA", "ML-1", "TL1", "3", "4")));
        assertNull(answer.getResponse());
        assertEquals(0, new BigDecimal("7").compareTo(stockOf("TL1", "B1")));
        assertEquals(0, new BigDecimal("896").compareTo(stockOf("MV2", "B1")));
        // The total is 4 × 1.111111 = 4.444444, using the unit cost of value 1000 over stock 900.
        assertEquals(0, new BigDecimal("4.444444").compareTo((BigDecimal) value("SELECT TOTAL FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'ML-1' AND CCUENTA = 'MV2'")));
        // Like TF2 above, TL2 has no linked movement item and is expected to return POOL01.
        item("TL2", "B1", 5, 5, 5);
        answer = run(com.torravio.inventory.maintenance.congas.TransferLeak.class, request(
                congasHeader("TCTRANSACCIONBODEGA", "ML-2", "ML", "E", origin) + congasLine("TDTRANSACCIONBODEGA", "ML-2", "TL2", "1", "1")));
        assertEquals("POOL01", answer.getResponse().getCode());
    }
}
