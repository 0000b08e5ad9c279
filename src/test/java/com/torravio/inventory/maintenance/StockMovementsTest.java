/*
 * Drives the inventory stock commands through the runner against the in-memory database and checks
 * what they leave in the balance, movement and document tables. A class-level set-up writes the
 * item types, five items each with an empty balance row in cellars B1 and B2, and the document
 * types. The tests then build requests from the shared document fields, often passing a document
 * command's result straight into StockModification, and read the results back by native query.
 * Library helpers that are not commands run inside inTransaction, which opens, commits or rolls
 * back and closes the request session around them. All tests share the balance rows, so several
 * first set the row they use to known figures with an update.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.hibernate.Transaction;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.CellarStock;
import com.torravio.inventory.InventoryTestSupport;

public class StockMovementsTest extends InventoryTestSupport {

    /**
     * Spliced unquoted into the SQL text, so the database evaluates it as an expression and every
     * reference row gets the same FHASTA value.
     */
    private static final String F = "FNCFHASTA";

    /** Items A1..A4 of type B (affects inventory) and S1 of type S (does not), none in stock in cellars B1, B2; document types. */
    @BeforeClass
    public static void referenceRows() {
        // Type B marks inventory as affected and type S does not; the bill test relies on S1
        // leaving its balance untouched.
        sql("INSERT INTO TTIPOSITEM (CTIPOITEM, FHASTA, CPERSONA_COMPANIA, AFECTAINVENTARIO) VALUES ('B', " + F + ", 1, '1'), ('S', " + F + ", 1, '0')");
        for (String item : new String[] { "A1", "A2", "A3", "A4", "S1" }) {
            // The item type comes from the first letter, with A mapped to B: A1 gives B and S1
            // gives S. Each item also gets a balance row of quantity 0 and amount 0 in both B1 and
            // B2.
            sql("INSERT INTO TCUENTAINVENTARIO (FHASTA, CPERSONA_COMPANIA, CCUENTA, CTIPOITEM) VALUES (" + F + ", 1, '" + item + "', '" + item.substring(0, 1).replace('A', 'B') + "')",
                    "INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, CANTIDADACTUAL, SALDO) VALUES (1, '" + item + "', 'B1', " + F + ", 0, 0), (1, '" + item + "', 'B2', " + F + ", 0, 0)");
        }
        sql("INSERT INTO TTIPOSDOCUMENTOINVENTARIO (CIDIOMA, FHASTA, CTIPODOCUMENTOINVENTARIO, AFECTAINVENTARIO, TIPO) VALUES "
                + "('ES', " + F + ", 'IB', '1', 'I'), ('ES', " + F + ", 'EB', '1', 'E'), ('ES', " + F + ", 'ET', '1', 'E'), ('ES', " + F + ", 'IT', '1', 'I'), "
                + "('ES', " + F + ", 'NA', '0', 'I'), ('ES', " + F + ", 'XX', '1', 'X')");
    }

    /** The fields StockModification and IngressKardex read, for a document on the table given. */
    private static String document(String number, String type, String tipo, String cellar, String table, String quantityField) {
        // The NOMBRE fields carry no data themselves. They name the detail table holding the lines
        // and, inside each record, the fields to read as account, quantity and cost, so one helper
        // serves receipts, issues, transfers and bills.
        return "<field name=\"NUMERODOCUMENTO\">" + number + "</field><field name=\"CPERIODO\">2026</field>"
                + "<field name=\"CTIPODOCUMENTOINVENTARIO\">" + type + "</field><field name=\"TIPO\">" + tipo + "</field>"
                + "<field name=\"CBODEGA\">" + cellar + "</field><field name=\"CPUNTOTRABAJO\">001</field><field name=\"CUSUARIO\">USR</field>"
                + "<field name=\"NOMBRETABLADETALLE\">" + table + "</field><field name=\"NOMBRECAMPOCUENTA\">CCUENTA</field>"
                + "<field name=\"NOMBRECAMPOCANTIDAD\">" + quantityField + "</field><field name=\"NOMBRECAMPOCOSTO\">COSTO</field>";
    }

    /**
     * Reads one column of an item's balance row in a cellar; value yields null when no row
     * matches.
     */
    private static BigDecimal stock(String item, String cellar, String column) {
        return (BigDecimal) value("SELECT " + column + " FROM TSALDOSINVENTARIO WHERE CCUENTA = '" + item + "' AND CBODEGA = '" + cellar + "'");
    }

    private static List<String> strings(List<?> rows) {
        return rows.stream().map(row -> Arrays.toString((Object[]) row)).collect(Collectors.toList());
    }

    /**
     * compareTo ignores scale, so 10 and 10.00 from the database count as equal where equals would
     * not.
     */
    private static void assertAmount(String expected, Object actual) {
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual));
    }

    @Test
    public void receiptIssueAndTransferMoveTheStock() throws Exception {
        // Two pending requests for the documents to settle: payment request SP1 waits for 10 units
        // of A1, and cellar request SB1 waits for 4.
        sql("INSERT INTO TCSOLICITUDPAGO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO) VALUES (1, 'SP1', '2026', " + F + ", '001')",
                "INSERT INTO TDSOLICITUDPAGO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD, CANTIDAD_INGRESADA, CANTIDAD_PENDIENTE) VALUES (1, 'SP1', '2026', 'A1', " + F + ", 10, 0, 10)",
                "INSERT INTO TCSOLICITUDBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO) VALUES (1, 'SB1', '2026', " + F + ", '001')",
                "INSERT INTO TDSOLICITUDBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD_PENDIENTE) VALUES (1, 'SB1', '2026', 'A1', " + F + ", 4)");

        // A receipt of 10 units of A1 at cost 10 into B1 that references SP1 and carries 007 as
        // the status to set on it.
        Detail receipt = request(document("IB-1", "IB", "I", "B1", "TDINGRESOBODEGA", "CANTIDADINGRESO")
                + "<field name=\"NUMERODOCUMENTO_REF\">SP1</field><field name=\"CPERIODO_REF\">2026</field><field name=\"CESTATUSDOCUMENTO_REF\">007</field>"
                + "<table name=\"TDINGRESOBODEGA\" alias=\"d\"><record><field name=\"CCUENTA\">A1</field><field name=\"CANTIDADINGRESO\">10</field><field name=\"COSTO\">10</field></record></table>");
        // The document command runs first and its result feeds StockModification, which applies
        // the stock change. The assertions then read the response of the request object built
        // above.
        run(StockModification.class, run(IngressCellar.class, receipt));
        assertNull(receipt.getResponse());
        // Receiving all 10 units clears SP1's pending quantity, and its header takes the reference
        // status.
        assertAmount("0", value("SELECT CANTIDAD_PENDIENTE FROM TDSOLICITUDPAGO WHERE NUMERODOCUMENTO = 'SP1'"));
        assertEquals("007", value("SELECT CESTATUSDOCUMENTO FROM TCSOLICITUDPAGO WHERE NUMERODOCUMENTO = 'SP1'"));
        assertAmount("10", value("SELECT CANTIDAD FROM TDINGRESOBODEGA WHERE NUMERODOCUMENTO = 'IB-1'"));
        // 0 + 10 units at cost 10 gives 10 units and an amount of 100.
        assertAmount("10", stock("A1", "B1", "CANTIDADACTUAL"));
        assertAmount("100", stock("A1", "B1", "SALDO"));

        // the kardex table the request names is apart from the issue lines EgressCellarFinancial posts
        Detail issue = request(document("EB-1", "EB", "E", "B1", "KARDEX", "CANTIDAD")
                + "<field name=\"NUMERODOCUMENTO_SOLBOD\">SB1</field><field name=\"PERIODO_SOLBOD\">2026</field>"
                + "<table name=\"TDEGRESOBODEGA\" alias=\"d\"><record><field name=\"CCUENTA\">A1</field><field name=\"CANTIDAD\">4</field></record></table>"
                + "<table name=\"KARDEX\" alias=\"k\"><record><field name=\"CCUENTA\">A1</field><field name=\"CANTIDAD\">4</field></record></table>"
                + "<table name=\"FINANCIERO\" alias=\"f\"><record><field name=\"CUENTA\">A1</field></record></table>");
        // The issue of 4 units from B1 settles cellar request SB1. No cost is sent, so the
        // commands must supply it.
        run(StockModification.class, run(EgressCellar.class, issue));
        assertNull(issue.getResponse());
        // Every issue line gets the average cost 100 / 10 = 10, and the financial line is valued
        // at 4 × 10 = 40.
        assertAmount("10", issue.findTableByName("KARDEX").findRecordByNumber(0).findFieldByName("COSTO").getBigDecimalValue());
        assertAmount("10", issue.findTableByName("TDEGRESOBODEGA").findRecordByNumber(0).findFieldByName("COSTO").getBigDecimalValue());
        assertAmount("40", issue.findTableByName("FINANCIERO").findRecordByNumber(0).findFieldByName("VALOR").getBigDecimalValue());
        assertAmount("10", value("SELECT COSTO FROM TDEGRESOBODEGA WHERE NUMERODOCUMENTO = 'EB-1'"));
        assertEquals("006", value("SELECT CESTATUSDOCUMENTO FROM TCSOLICITUDBODEGA WHERE NUMERODOCUMENTO = 'SB1'"));
        // 10 − 4 = 6 units and 100 − 40 = 60 remain in B1.
        assertAmount("6", stock("A1", "B1", "CANTIDADACTUAL"));
        assertAmount("60", stock("A1", "B1", "SALDO"));

        // The outgoing half of a transfer of 5 units from B1 to B2. Until the incoming half
        // arrives, its line keeps all 5 pending.
        Detail out = request(document("ET-1", "ET", "E", "B1", "TDTRANSFERENCIABODEGA", "CANTIDAD")
                + "<field name=\"CBODEGA_ORIGEN\">B1</field><field name=\"CBODEGA_DESTINO\">B2</field>"
                + "<table name=\"TDTRANSFERENCIABODEGA\" alias=\"d\"><record><field name=\"CCUENTA\">A1</field><field name=\"CANTIDAD\">5</field><field name=\"COSTO\">10</field></record></table>");
        run(StockModification.class, run(TransfersItems.class, out));
        assertAmount("5", value("SELECT CANTIDAD_PENDIENTE FROM TDTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-1'"));
        // 6 − 5 leaves 1 unit in B1.
        assertAmount("1", stock("A1", "B1", "CANTIDADACTUAL"));

        // The incoming half points back at ET-1 through the reference number and period, so it can
        // settle that transfer.
        Detail in = request(document("IT-1", "IT", "I", "B2", "TDTRANSFERENCIABODEGA", "CANTIDAD")
                + "<field name=\"CBODEGA_ORIGEN\">B1</field><field name=\"CBODEGA_DESTINO\">B2</field>"
                + "<field name=\"NUMERODOCUMENTO_REFERENCIA\">ET-1</field><field name=\"CPERIODO_REFERENCIA\">2026</field>"
                + "<table name=\"TDTRANSFERENCIABODEGA\" alias=\"d\"><record><field name=\"CCUENTA\">A1</field><field name=\"CANTIDAD\">5</field><field name=\"COSTO\">10</field></record></table>");
        run(StockModification.class, run(TransfersItems.class, in));
        // Receiving all 5 clears ET-1's pending quantity and marks its header 007. B2 gains 5
        // units at cost 10, an amount of 50.
        assertAmount("0", value("SELECT CANTIDAD_PENDIENTE FROM TDTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-1'"));
        assertEquals("007", value("SELECT CESTATUSDOCUMENTO FROM TCTRANSFERENCIABODEGA WHERE NUMERODOCUMENTO = 'ET-1'"));
        assertAmount("5", stock("A1", "B2", "CANTIDADACTUAL"));
        assertAmount("50", stock("A1", "B2", "SALDO"));
        // One movement row per document, in sequence order, each carrying the quantity of its
        // cellar after the movement: 10 and 6 in B1 after the receipt and issue, 1 after the
        // transfer out, and 5 in B2 after the transfer in.
        assertEquals(Arrays.asList("[IB-1, I, 10]", "[EB-1, E, 6]", "[ET-1, E, 1]", "[IT-1, I, 5]"), strings(rows("SELECT NUMERODOCUMENTO, TIPO,"
                + " CANTIDADACTUAL FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO IN ('IB-1', 'EB-1', 'ET-1', 'IT-1') ORDER BY SECUENCIA")));
    }

    /** A bill's lines as billing (subsystem 24, transaction 3000) hands them to StockModification. */
    private static Detail bill(String number, String tipo, String cellar, String lines) {
        // Uses document type FA on detail table TDFACTURA. The caller picks TIPO, so the same
        // helper makes issue bills and bills of the unknown type X.
        return request(document(number, "FA", tipo, cellar, "TDFACTURA", "CANTIDAD")
                + "<table name=\"TDFACTURA\" alias=\"d\">" + lines + "</table>"
                + "<table name=\"TUSUARIOCIT\" alias=\"tucit0\"><record><field name=\"CSUBSISTEMA\">24</field><field name=\"CTRANSACCION\">3000</field></record></table>");
    }

    /**
     * One detail record. An empty cost string is accepted, and TransactionItems stores it as zero.
     */
    private static String line(String item, String quantity, String cost) {
        return "<record><field name=\"CCUENTA\">" + item + "</field><field name=\"CANTIDAD\">" + quantity + "</field><field name=\"COSTO\">" + cost + "</field></record>";
    }

    @Test
    public void stockModificationRejectsAnUnknownTypeAndAnIssueOverTheStock() throws Exception {
        // A2 in B1 starts at 3 units with an amount of 6.
        sql("UPDATE TSALDOSINVENTARIO SET CANTIDADACTUAL = 3, SALDO = 6 WHERE CCUENTA = 'A2' AND CBODEGA = 'B1'");
        // TIPO X is neither ingress nor egress and is refused with CTA036.
        assertEquals("CTA036", run(StockModification.class, bill("FA-1", "X", "B1", line("A2", "1", "2"))).getResponse().getCode());
        // Issuing 4 from a stock of 3 is refused with MENSAJ.
        assertEquals("MENSAJ", run(StockModification.class, bill("FA-1", "E", "B1", line("A2", "4", "2"))).getResponse().getCode());
        // Both refusals leave the balance at 3 and write no movement for FA-1.
        assertAmount("3", stock("A2", "B1", "CANTIDADACTUAL"));
        assertEquals(0, rows("SELECT 1 FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'FA-1'").size());
    }

    @Test
    public void stockModificationReverseUndoesTheBillThroughTheNamedReversal() throws Exception {
        // A2 in B2 starts at 5 units with an amount of 10.
        sql("UPDATE TSALDOSINVENTARIO SET CANTIDADACTUAL = 5, SALDO = 10 WHERE CCUENTA = 'A2' AND CBODEGA = 'B2'");
        // The bill issues 3 units of A2 at cost 2, and 1 unit of S1, whose type does not affect
        // inventory.
        Detail bill = bill("FA-2", "E", "B2", line("A2", "3", "2") + line("S1", "1", "9"));
        run(StockModification.class, bill);
        // 5 − 3 = 2 units and 10 − 3 × 2 = 4 remain. S1 stays at 0, and only the A2 line records a
        // movement.
        assertAmount("2", stock("A2", "B2", "CANTIDADACTUAL"));
        assertAmount("4", stock("A2", "B2", "SALDO"));
        assertAmount("0", stock("S1", "B2", "CANTIDADACTUAL"));
        assertEquals(1, rows("SELECT 1 FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'FA-2'").size());

        // Reversing the same Detail restores 5 units and 10, and deletes the bill's movement row.
        assertNull(reverse(StockModification.class, bill).getResponse());
        assertAmount("5", stock("A2", "B2", "CANTIDADACTUAL"));
        assertAmount("10", stock("A2", "B2", "SALDO"));
        assertEquals(0, rows("SELECT 1 FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO = 'FA-2'").size());
    }

    @Test
    public void transactionItemsRecordsHeaderAndLines() throws Exception {
        // The detail-table and field names are left empty. The lines go in table
        // TDTRANSACCIONBODEGA, the second with an empty cost.
        run(TransactionItems.class, request(document("TB-1", "TB", "I", "B1", "", "") + "<field name=\"SECUENCIA\">7</field><field name=\"REFERENCIA\">R1</field>"
                + "<table name=\"TDTRANSACCIONBODEGA\" alias=\"d\">" + line("A1", "2", "3") + line("A2", "1", "") + "</table>"));
        // The header keeps the cellar, reference and sequence sent, and both lines are stored, the
        // empty cost as 0.
        assertEquals("[B1, R1, 7]", Arrays.toString((Object[]) value("SELECT CBODEGA, REFERENCIA, SECUENCIA FROM TCTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TB-1'")));
        assertEquals(2, rows("SELECT 1 FROM TDTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TB-1'").size());
        assertAmount("0", value("SELECT COSTO FROM TDTRANSACCIONBODEGA WHERE NUMERODOCUMENTO = 'TB-1' AND CCUENTA = 'A2'"));
    }

    @Test
    public void transactionCellarDefinitionNumbersEachLine() throws Exception {
        // The counter rows are keyed by the current year, matching the period of a request whose
        // accounting date is today.
        String year = String.valueOf(java.time.LocalDate.now().getYear());
        // For work point 1 of branch 1, the IB counter stands at 41 and the NA counter at 0.
        sql("INSERT INTO TPUNTOSINVENTARIOSECUENCIA (CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL, CTIPODOCUMENTOINVENTARIO, FHASTA, CPERIODO, SECUENCIAACTUAL)"
                + " VALUES (1, '1', 1, 'IB', " + F + ", '" + year + "', 41), (1, '1', 1, 'NA', " + F + ", '" + year + "', 0)");
        // One document per type: IB affects inventory and NA does not.
        for (String type : new String[] { "IB", "NA" }) {
            StringBuilder header = new StringBuilder("<table name=\"TCTRANSACCIONBODEGA\" alias=\"c\"><record>");
            for (String[] field : new String[][] { { "CSUCURSAL", "1" }, { "CPUNTOTRABAJO", "1" }, { "CTIPODOCUMENTOINVENTARIO", type }, { "CUSUARIO", "USR" },
                    { "OBSERVACIONES", "" }, { "CBODEGA", "B1" }, { "REFERENCIA", "R" }, { "CCUENTA_TRANSPORTISTA", "" }, { "CPERSONA_CHOFER", "" },
                    { "PLACAS", "" }, { "MODELO", "" }, { "CCUENTA_PROVEEDOR", "" }, { "CPERSONA", "" }, { "NUMERODIRECCION", "" }, { "FREFERENCIA", "2026-03-01" } }) {
                // Empty values still send their field.
                header.append("<field name=\"").append(field[0]).append("\">").append(field[1]).append("</field>");
            }
            String lines = "";
            // IB gets two lines (A1, A2) and NA gets one (A1), each of quantity 2.
            for (String item : "IB".equals(type) ? new String[] { "A1", "A2" } : new String[] { "A1" }) {
                // Each line's empty NUMERODOCUMENTO is filled in by the command.
                lines += "<record><field name=\"CCUENTA\">" + item + "</field><field name=\"CANTIDAD\">2</field><field name=\"NUMERODOCUMENTO\"></field></record>";
            }
            Detail answer = run(TransactionCellarDefinition.class, request(header + "</record></table><table name=\"TDTRANSACCIONBODEGA\" alias=\"d\">" + lines + "</table>"));
            assertNull(answer.getResponse());
        }
        // Each line draws its own number from its type's counter. IB goes from 41 to 42 and 43 for
        // its two lines, and NA from 0 to 1. A number is the type, the branch and the point padded
        // to three digits, then the sequence padded to nine.
        assertEquals(Arrays.asList("IB-001-001-000000042", "IB-001-001-000000043", "NA-001-001-000000001"),
                rows("SELECT NUMERODOCUMENTO FROM TCTRANSACCIONBODEGA WHERE REFERENCIA = 'R' ORDER BY NUMERODOCUMENTO"));
        // Ordered by number, the lines are A1 and A2 under the two IB numbers, then A1 under the
        // NA number.
        assertEquals(Arrays.asList("A1", "A2", "A1"), rows("SELECT CCUENTA FROM TDTRANSACCIONBODEGA WHERE NUMERODOCUMENTO LIKE '__-001-001-%' ORDER BY NUMERODOCUMENTO"));
        // Only the IB numbers leave movements, since NA does not affect inventory.
        assertEquals(Arrays.asList("IB-001-001-000000042", "IB-001-001-000000043"),
                rows("SELECT NUMERODOCUMENTO FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO LIKE '__-001-001-%' ORDER BY 1"));
        // The IB counter ends at the last number drawn: 41 + 2 = 43.
        assertEquals(43L, ((Number) value("SELECT SECUENCIAACTUAL FROM TPUNTOSINVENTARIOSECUENCIA WHERE CTIPODOCUMENTOINVENTARIO = 'IB'")).longValue());
    }

    @Test
    public void ingressKardexAndBothMovementsInventoriesWriteTheSnapshots() throws Exception {
        // A3 holds 7 units in B1 and 3 in B2, and its ADQCON balance is 70.
        sql("UPDATE TSALDOSINVENTARIO SET CANTIDADACTUAL = CASE CBODEGA WHEN 'B1' THEN 7 ELSE 3 END WHERE CCUENTA = 'A3'",
                "INSERT INTO TSALDOS (CCUENTA, CATEGORIA, CPERSONA_COMPANIA, FHASTA, SALDOMONEDACUENTA) VALUES ('A3', 'ADQCON', 1, " + F + ", 70)");
        // The next movement number is read first, so the expectation holds whatever earlier tests
        // wrote.
        long next = ((Number) value("SELECT NVL(MAX(SECUENCIA), 0) + 1 FROM TMOVIMIENTOSINVENTARIO")).longValue();
        // Two lines: A3 at quantity 2 and price 1.5, and one line with an empty account.
        String lines = "<table name=\"TDK\" alias=\"d\">" + line("A3", "2", "1.5") + line("", "1", "1") + "</table>";
        // NA does not affect inventory, so this document writes no movement.
        run(IngressKardex.class, request(document("NA-K", "NA", "I", "B1", "TDK", "CANTIDAD") + lines));
        run(IngressKardex.class, request(document("IB-K", "IB", "I", "B1", "TDK", "CANTIDAD") + lines));
        Detail detail = request("");
        // IngressKardex writes through com.torravio.inventory.MovementsInventory; this is the copy in this package
        inTransaction(() -> new MovementsInventory().kardex(detail, "IB-M", "A3", "2026", "B2", 1, new BigDecimal(4), null, "001", "IB", "I"));
        // IB-K takes number next, so neither NA-K nor the empty-account line drew a number. Its
        // row records 2 × 1.5 = 3.0, B1's unchanged 7 units as CANTIDADACTUAL, 7 + 3 = 10 over
        // both cellars, and the ADQCON balance 70. IB-M, written by the helper with no price, has
        // total 0 and shows B2's 3 units.
        assertEquals(Arrays.asList("[IB-K, 2, 1.5, 3.0, 7, 10, 70, " + next + "]", "[IB-M, 4, null, 0, 3, 10, 70, " + (next + 1) + "]"),
                strings(rows("SELECT NUMERODOCUMENTO, CANTIDAD, PRECIO, TOTAL, CANTIDADACTUAL, CANTIDADTOTAL, SALDOMONEDACUENTA, SECUENCIA"
                        + " FROM TMOVIMIENTOSINVENTARIO WHERE CCUENTA = 'A3' ORDER BY SECUENCIA")));
    }

    @Test
    public void kardexOfTwoOpenRequestsDrawsTwoNumbers() throws Exception {
        // A second thread, so the other writer works in a session of its own while this
        // transaction stays open.
        ExecutorService other = Executors.newSingleThreadExecutor();
        // The outer transaction commits only after get() returns, that is, after the other thread
        // has committed KX-2.
        inTransaction(() -> {
            // KX-1 is written but stays uncommitted until the lambda ends.
            new MovementsInventory().kardex(request(""), "KX-1", "A2", "2026", "B1", 1, BigDecimal.ONE, null, "001", "IB", "I");
            // another request, through the other kardex writer, writes its movement while this one is not yet committed
            other.submit(() -> {
                inTransaction(() -> new com.torravio.inventory.MovementsInventory().kardex(request(""), "KX-2", "A2", "2026", "B1", 1, BigDecimal.ONE, null, "001", "IB", "I"));
                return null;
            }).get();
        });
        other.shutdown();
        // Two distinct sequence numbers show that the second writer did not reuse the number held
        // by the open first movement.
        assertEquals(2, rows("SELECT DISTINCT SECUENCIA FROM TMOVIMIENTOSINVENTARIO WHERE NUMERODOCUMENTO IN ('KX-1', 'KX-2')").size());
    }

    @Test
    public void cellarStockAppliesADocumentLine() throws Exception {
        Detail detail = request("");
        CellarStock cellarStock = new CellarStock();
        // Each call runs in its own transaction. The first is a receipt of 4 units at 2.5 into B1,
        // the second an issue of 1.
        inTransaction(() -> cellarStock.updateStock(detail, 1, "IB-C", "IB", "2026", "001", "A4", "B1", new BigDecimal(4), new BigDecimal("2.5")));
        inTransaction(() -> cellarStock.updateStock(detail, 1, "EB-C", "EB", "2026", "001", "A4", "B1", new BigDecimal(1), new BigDecimal("2.5")));
        // 4 − 1 = 3 units and 10 − 2.5 = 7.5 as the amount, and the item's last average cost is
        // 2.5.
        assertAmount("3", stock("A4", "B1", "CANTIDADACTUAL"));
        assertAmount("7.5", stock("A4", "B1", "SALDO"));
        assertAmount("2.5", value("SELECT ULTIMOCOSTOPROMEDIO FROM TCUENTAINVENTARIO WHERE CCUENTA = 'A4'"));
        assertEquals(Arrays.asList("I", "E"), rows("SELECT TIPO FROM TMOVIMIENTOSINVENTARIO WHERE CCUENTA = 'A4' ORDER BY SECUENCIA"));
        // ZZ is no document type and gives MENSAJ. XX exists, but its TIPO X gives CTA036.
        for (String[] type : new String[][] { { "ZZ", "MENSAJ" }, { "XX", "CTA036" } }) {
            try {
                // The call sits inside inTransaction, so the rollback and session close still run
                // when it throws. fail is reached only if no exception came.
                inTransaction(() -> cellarStock.updateStock(detail, 1, "X-C", type[0], "2026", "001", "A4", "B1", BigDecimal.ONE, BigDecimal.ONE));
                fail(type[0]);
            } catch (TorravioException e) {
                assertEquals(type[1], e.getCode());
            }
        }
    }

    /**
     * Like Runnable, but the work may throw checked exceptions.
     */
    private interface Work {
        void run() throws Exception;
    }

    /** Runs a helper as another module's command would: in the session and transaction of a request. */
    private static void inTransaction(Work work) throws Exception {
        // Begins on the session HbSession keeps, rather than one of its own, so the helper works
        // in that same transaction.
        Transaction transaction = HbSession.getInstance().getSession().beginTransaction();
        try {
            work.run();
            transaction.commit();
        } finally {
            // Only a transaction still active after the work, one whose work threw, is rolled
            // back. The session is closed either way, so the next call starts a fresh one.
            if (transaction.isActive()) {
                transaction.rollback();
            }
            HbSession.getInstance().closeSession();
        }
    }
}
