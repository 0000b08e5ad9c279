/*
 * Checks the accounting side of the cellar documents: posting receipts, egresses, transactions and
 * transfers, reading and reversing their movements, category balances, retentions, voucher
 * sequences, provider payments and paged supported invoices. A class-wide seed in rows() loads the
 * sequences, chequebooks, payment instalments, invoices and retention set-up. Each test then
 * builds an XML request with posting() and line(), runs a command through the runner, and checks
 * rows read back from the database. All tests share one database, so each test uses its own
 * document numbers and accounts, and tests that consume a sequence or an instalment work on seeded
 * rows no other test touches.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.Year;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.conectivity.HbSession;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.ItemsRetention;
import com.torravio.inventory.acco.AccountBalances;
import com.torravio.inventory.query.ObtainAccountBalance;
import com.torravio.inventory.query.ObtainPortfolioSupported;

public class AccountingTest extends InventoryTestSupport {

    /**
     * The current year, used as the period of the seeded inventory-point sequences and of both
     * documents named in a reversal request.
     */
    private static final String YEAR = String.valueOf(Year.now().getValue());

    /**
     * The FHASTA stamp given to every seeded row in this class.
     */
    private static final String F = "TIMESTAMP '2999-12-31 00:00:00'";

    /**
     * Runs once per class, so every test sees these rows and whatever earlier tests changed in
     * them. SP1 is paid only by payProvidersPaysByChequeAndPosts and SP2 only by the voucher test,
     * which keeps their expected balances independent of test order.
     */
    @BeforeClass
    public static void rows() {
        sql("INSERT INTO TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, CANTIDADACTUAL, SALDO) VALUES (1, 'RC1', 'B1', " + F + ", 4, 40)",
                "INSERT INTO TCOMPROBANTELIQUIDACIONGASTO (CPERSONA_COMPANIA, CCUENTAAUXLIQUIDACION, FHASTA, SECUENCIA) VALUES (1, 'LG1', " + F + ", 1), (1, 'LG1', " + F + ", 2)",
                "INSERT INTO TPUNTOSINVENTARIOSECUENCIA (CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL, CTIPODOCUMENTOINVENTARIO, FHASTA, CPERIODO, SECUENCIAACTUAL) VALUES (1, '001', 1, 'PG', " + F + ", '" + YEAR + "', 1), (1, '001', 1, 'CH', " + F + ", '" + YEAR + "', 7),"
                        + " (1, '001', 1, 'PV', " + F + ", '" + YEAR + "', 0)",
                "INSERT INTO TCSOLICITUDPAGO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA) VALUES (1, 'SP1', '2025', " + F + "), (1, 'SP2', '2025', " + F + ")",
                "INSERT INTO TDSOLICITUDPAGOCUOTAS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CUOTA, FHASTA, PAGADOCUOTA, SALDOCUOTA) VALUES (1, 'SP1', '2025', 1, " + F + ", 0, 500), (1, 'SP2', '2025', 1, " + F + ", 0, 50)",
                "INSERT INTO TCHEQUERASCUENTABANCARIA (CCODIGOBANCO, CSUCURSAL, CPUNTOTRABAJO, CPERSONA_COMPANIA, NUMEROCUENTA, SCHEQUERA, FHASTA, ESTADO, SECUENCIA_DESDE, SECUENCIA_HASTA, SECUENCIA_ACTUAL)"
                        + " VALUES ('B1', 1, '001', 1, '123', 1, " + F + ", '1', 1, 100, 5), ('B1', 1, '001', 1, '999', 1, " + F + ", '1', 1, 100, 100)",
                "INSERT INTO TCFACTURA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA_CLIENTE, FORMAPAGO, TOTALGENERAL) VALUES (1, 'F1', '2026', 'C1', 'EF', 100),"
                        + " (1, 'F2', '2026', 'C2', 'CR', 200), (1, 'F3', '2026', 'C3', 'EF', 300), (2, 'F4', '2026', 'C4', 'EF', 400)",
                "INSERT INTO TCARTERASOPORTADAFACTURA (CPERSONA_COMPANIA, NUMERODOCUMENTO_FACTURA, VALOR) VALUES (1, 'F1', 60), (1, 'F1', 40), (1, 'F2', 50)",
                "INSERT INTO TCONCEPTORETENCIONFUENTEITEM (CPERSONA_COMPANIA, CTIPOITEM, FHASTA, CCONCEPTORF) VALUES (1, 'B', " + F + ", '312')",
                "INSERT INTO TCONCEPTORETENCION (CCONCEPTORF, FHASTA, DESCRIPCION, PORCENTAJERETENCIONFUENTE) VALUES ('312', " + F + ", 'BIENES', 1.75)",
                "INSERT INTO TCONFIGURACIONRETENCIONIVA (CPERSONA_COMPANIA, CTIPOCONTRIBUYENTE_AGENTE, CTIPOCONTRIBUYENTE_SUJETO, FHASTA, RETENER) VALUES (1, 1, 2, " + F + ", '1'), (1, 1, 3, " + F + ", '0')",
                "INSERT INTO TCONFIGURACIONRETENCIONIVAITEM (CPERSONA_COMPANIA, CTIPOCONTRIBUYENTE_AGENTE, CTIPOCONTRIBUYENTE_SUJETO, CTIPOITEM, CTARIFAIVA, CPORCENTAJERETENCIONIVA, FHASTA, DESCRIPCION)"
                        + " VALUES (1, 1, 2, 'B', '2', '30', " + F + ", 'IVA BIENES')",
                "INSERT INTO TPORCENTAJERETENCIONIVA (CTARIFAIVA, CPORCENTAJERETENCIONIVA, FHASTA, PORCENTAJERETENCIONIVA) VALUES ('2', '30', " + F + ", 30)");
    }

    /** A request posting the lines of table under the document number, with extra header fields. */
    private static Detail posting(String number, String table, String fields, String... lines) {
        // The document number and observations come first, then the caller's extra header fields,
        // then the detail table opened with alias d.
        StringBuilder body = new StringBuilder("<field name=\"NUMERODOCUMENTO\">" + number + "</field><field name=\"OBSERVACIONES\">obs</field>" + fields
                + "<table name=\"" + table + "\" alias=\"d\">");
        // Each line string becomes one record, in the order given; passing no lines yields an
        // empty table, which egress test EB-2 relies on.
        for (String line : lines) {
            body.append("<record>").append(line).append("</record>");
        }
        // The table is closed here and request() wraps the body in the standard detail header.
        return request(body.append("</table>").toString());
    }

    /**
     * One value fills TOTAL; two values fill CANTIDAD then COSTO. For example, line("EG1", "3",
     * "1.115") gives CCUENTA EG1, CANTIDAD 3, COSTO 1.115.
     */
    private static String line(String account, String... values) {
        String[] names = values.length == 1 ? new String[] { "TOTAL" } : new String[] { "CANTIDAD", "COSTO" };
        StringBuilder line = new StringBuilder("<field name=\"CCUENTA\">" + account + "</field>");
        for (int i = 0; i < values.length; i++) {
            line.append("<field name=\"" + names[i] + "\">" + values[i] + "</field>");
        }
        return line.toString();
    }

    /** The movements of a document: account, amount, item, currency, reverse flag, reversing message. */
    private static List<?> movements(String number) {
        // Rows are ordered by REVERSO, so original postings come first and reversing postings
        // follow, each group in SECUENCIA order; tests index into the list on that basis.
        return rows("SELECT CCUENTA, VALOR, RUBRO, CMONEDA, REVERSO, NUMEROMENSAJE_REVERSO FROM VMOVIMIENTOS WHERE NUMERODOCUMENTO = '" + number + "' ORDER BY REVERSO, SECUENCIA");
    }

    private static void assertMovement(Object row, String account, String amount, int item) {
        Object[] values = (Object[]) row;
        assertEquals(account, values[0]);
        // The amount is compared with compareTo, so 12.35 and 12.350 match; a mismatch reports
        // both values.
        same(amount, values[1]);
        assertEquals(item, ((Number) values[2]).intValue());
        assertEquals("USD", values[3]);
    }

    /**
     * Only the numeric value is checked, never the scale; actual must be a BigDecimal or the cast
     * fails.
     */
    private static void same(String expected, Object actual) {
        assertEquals(expected + " <> " + actual, 0, new BigDecimal(expected).compareTo((BigDecimal) actual));
    }

    private static BigDecimal balance(String account) throws Exception {
        // The item table is queried by account with one empty record numbered 0, which the command
        // fills in the answer.
        Detail answer = run(ObtainAccountBalance.class, request("<table name=\"TCUENTAINVENTARIO\" alias=\"tcuentainventario1\">"
                + "<criterion name=\"CCUENTA\">" + account + "</criterion><record number=\"0\"/></table>"));
        Record record = answer.findTableByAlias("tcuentainventario1").findRecordByNumber(0);
        // STOCKTOTAL is expected to be 4 because the only stock row seeded in this class, RC1 in
        // cellar B1, has quantity 4; this helper is only called for RC1.
        same("4", record.findFieldByName("STOCKTOTAL").getBigDecimalValue());
        return record.findFieldByName("BALANCE").getBigDecimalValue();
    }

    private static Detail reverseDocument(String number) throws Exception {
        // The reversal document is numbered R- plus the original number, and both periods are the
        // current year.
        return run(FinancialReverseTransactions.class, request("<field name=\"NUMERODOCUMENTO_TRANSACCION\">" + number + "</field>"
                + "<field name=\"CPERIODO_TRANSACCION\">" + YEAR + "</field><field name=\"NUMERODOCUMENTO_REVERSO\">R-" + number + "</field>"
                + "<field name=\"CPERIODO_REVERSO\">" + YEAR + "</field><field name=\"OBSERVACIONES_REVERSO\">undo</field>"));
    }

    @Test
    public void receiptIsPostedReadAndReversed() throws Exception {
        // RC1 totals 12.345 and is expected to post as 12.35, so a trailing 5 rounds up to two
        // decimals.
        Detail receipt = posting("IB-1", "TDINGRESOBODEGA", "", line("RC1", "12.345"), line("RC2", "10"));
        assertNull(run(IngressCellarFinancial.class, receipt).getResponse());
        List<?> posted = movements("IB-1");
        assertEquals(2, posted.size());
        assertMovement(posted.get(0), "RC1", "12.35", 1);
        assertMovement(posted.get(1), "RC2", "10", 1);
        same("12.35", balance("RC1"));

        // Reversing adds a second set of movements rather than deleting the first: 2 originals
        // plus 2 reversals makes 4 rows.
        assertNull(reverseDocument("IB-1").getResponse());
        posted = movements("IB-1");
        assertEquals(4, posted.size());
        // Index 2 is the first reversing row because of the REVERSO ordering: RC1 at -12.35 with
        // REVERSO 1, while the original RC1 row now carries a reversing message number.
        assertMovement(posted.get(2), "RC1", "-12.35", 1);
        assertEquals(1, ((Number) ((Object[]) posted.get(2))[4]).intValue());
        assertNotNull(((Object[]) posted.get(0))[5]);
        same("0", balance("RC1"));

        // A second reversal of the same document must add nothing, so the count stays at 4.
        reverseDocument("IB-1");
        assertEquals(4, movements("IB-1").size());
    }

    @Test
    public void egressPostsQuantityTimesCostAndNothingWithoutLines() throws Exception {
        // Quantity 3 times cost 1.115 is 3.345, expected as 3.35.
        run(EgressCellarFinancial.class, posting("EB-1", "TDEGRESOBODEGA", "", line("EG1", "3", "1.115")));
        List<?> posted = movements("EB-1");
        assertEquals(1, posted.size());
        assertMovement(posted.get(0), "EG1", "3.35", 1);

        run(EgressCellarFinancial.class, posting("EB-2", "TDEGRESOBODEGA", ""));
        assertEquals(0, movements("EB-2").size());
    }

    @Test
    public void transactionItemsPostIngressesUnderItemThree() throws Exception {
        run(TransactionItemsFinancial.class, posting("TB-1", "TDTRANSACCIONBODEGA", "<field name=\"TIPO\">I</field>", line("TR1", "7.005")));
        assertMovement(movements("TB-1").get(0), "TR1", "7.01", 3);
    }

    @Test
    public void transfersPostQuantityTimesCost() throws Exception {
        // Quantity 2 times cost 2.5 posts 5.
        run(TransfersItemsFinancial.class, posting("TF-1", "TDTRANSFERENCIABODEGA", "", line("TF1", "2", "2.5")));
        assertMovement(movements("TF-1").get(0), "TF1", "5", 1);
    }

    @Test
    public void accountBalancesAnswerTheCategoryBalance() throws Exception {
        // Two receipt lines on the same account AB1, 20 and 5.5, must add up to 25.5 in category
        // ADQCON.
        run(IngressCellarFinancial.class, posting("IB-2", "TDINGRESOBODEGA", "", line("AB1", "20"), line("AB1", "5.5")));
        try {
            // Balance data is set on TransactionBalance before AccountBalances is built from a
            // Taccount keyed by AB1.
            TransactionBalance.setBalanceData(new BalanceData());
            Taccount account = new Taccount(new TaccountKey("AB1", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, 1), new Timestamp(0), "AB1", "AB1");
            AccountBalances balances = new AccountBalances(account, ApplicationDates.getDBDate());
            same("25.5", balances.getSpecificbalanceWithOutBranch("ADQCON"));
            same("0", balances.getSpecificbalanceWithOutBranch("OTHER"));
        } finally {
            // closeSession runs in finally, so it happens whether or not the assertions pass.
            HbSession.getInstance().closeSession();
        }
    }

    @Test
    public void itemsRetentionWithholdsIncomeTaxAndVat() throws Exception {
        try {
            ItemsRetention retention = new ItemsRetention();
            // Company 1, agent type 1, subject type 2, item type B, VAT tariff 2, base 200 and VAT
            // 24 match the seeded retention rows: income tax 1.75% of 200 is 3.5 and VAT retention
            // 30% of 24 is 7.2.
            retention.setData(1, 1, 2, "B", "2", new BigDecimal("200"), new BigDecimal("24"));
            assertEquals("312", retention.getConceptoRF());
            same("3.5", retention.getValorRF());
            assertEquals("30", retention.getConceptoRI());
            assertEquals("IVA BIENES", retention.getDescripcionRI());
            same("7.2", retention.getValorRI());

            retention = new ItemsRetention();
            // Subject type 3 is seeded with RETENER 0, so no VAT is withheld even though the other
            // inputs are the same.
            retention.setData(1, 1, 3, "B", "2", new BigDecimal("200"), new BigDecimal("24"));
            same("0", retention.getValorRI());
        } finally {
            HbSession.getInstance().closeSession();
        }
    }

    @Test
    public void sequenceVouchersLiquidationNumbersNewVouchersWhileOpen() throws Exception {
        // The first record is an existing voucher with SECUENCIA 1 and an old VERSIONCONTROL; the
        // two empty records are new.
        String table = "<table name=\"TCOMPROBANTELIQUIDACIONGASTO\" alias=\"t\"><record><field name=\"VERSIONCONTROL\" oldValue=\"0\">0</field>"
                + "<field name=\"SECUENCIA\">1</field></record><record/><record/></table>";
        Table vouchers = run(SequenceVouchersLiquidation.class, request("<field name=\"CERRARLG\">0</field><field name=\"CCUENTA\">LG1</field>" + table))
                .findTableByName("TCOMPROBANTELIQUIDACIONGASTO");
        assertEquals(Long.valueOf(1), vouchers.findRecordByNumber(0).findFieldByName("SECUENCIA").getLongValue());
        // LG1 already has sequences 1 and 2, so the existing voucher keeps 1 and the new ones get
        // 3 and 4.
        assertEquals(Long.valueOf(3), vouchers.findRecordByNumber(1).findFieldByName("SECUENCIA").getLongValue());
        assertEquals(Long.valueOf(4), vouchers.findRecordByNumber(2).findFieldByName("SECUENCIA").getLongValue());
        assertFalse(vouchers.isReadonly());

        // With CERRARLG 1 the same table comes back read-only and the new records are left without
        // a SECUENCIA.
        vouchers = run(SequenceVouchersLiquidation.class, request("<field name=\"CERRARLG\">1</field><field name=\"CCUENTA\">LG1</field>" + table))
                .findTableByName("TCOMPROBANTELIQUIDACIONGASTO");
        assertTrue(vouchers.isReadonly());
        assertNull(vouchers.findRecordByNumber(1).findFieldByName("SECUENCIA"));
    }

    /**
     * One payment of 200 on instalment 1 of SP1, paid by one cheque on the given bank account,
     * plus a balanced pair of financial lines of 200 and -200.
     */
    private static Detail payment(String account) {
        return request("<field name=\"FECHATESORERIA\">2026-12-17 10:00:00</field>"
                + "<table name=\"TPAGOS\" alias=\"p\"><record><field name=\"CFORMAPAGO\">01</field><field name=\"CTIPODOCUMENTOINVENTARIO\">PG</field>"
                + "<field name=\"CPUNTOTRABAJO\">001</field><field name=\"CCODIGOBANCO\">B1</field><field name=\"NUMEROCUENTA\">" + account + "</field>"
                + "<field name=\"SOLICITUDPAGO\">SP1</field><field name=\"PERIODOSOLICITUD\">2025</field><field name=\"CPROV\">P1</field>"
                + "<field name=\"TOTALAUT\">200</field></record></table>"
                + "<table name=\"TCHEQUES\" alias=\"c\"><record><field name=\"CTIPODOCUMENTOINVENTARIO\">CH</field><field name=\"CPUNTOTRABAJO\">001</field>"
                + "<field name=\"NUMEROCUENTA\">" + account + "</field><field name=\"CCODIGOBANCO\">B1</field><field name=\"CCUENTA_PROVEEDOR\">P1</field>"
                + "<field name=\"VALORCHEQUE\">200</field></record></table>"
                + "<table name=\"ITEMSFINANCIERO\" alias=\"f\"><record><field name=\"CODIGO\">11</field><field name=\"CUENTA\">2101</field>"
                + "<field name=\"SUBCUENTA\">0</field><field name=\"VALOR\">200</field><field name=\"MONEDAORIGINAL\">USD</field></record>"
                + "<record><field name=\"CODIGO\">12</field><field name=\"CUENTA\">1101</field><field name=\"SUBCUENTA\">0</field>"
                + "<field name=\"VALOR\">-200</field><field name=\"MONEDAORIGINAL\">USD</field></record></table>");
    }

    @Test
    public void payProvidersPaysByChequeAndPosts() throws Exception {
        // Chequebook 999 is seeded with its current sequence already at its upper bound of 100, so
        // the test expects MENSAJ and SP1 left unpaid.
        Detail answer = run(PayProviders.class, payment("999"));
        assertEquals("MENSAJ", answer.getResponse().getCode());
        same("0", value("SELECT PAGADOCUOTA FROM TDSOLICITUDPAGOCUOTAS WHERE NUMERODOCUMENTO = 'SP1'"));

        answer = run(PayProviders.class, payment("123"));
        assertNull(answer.getResponse());
        // The PG sequence was seeded at 1 and the failed run left it there, so this payment is
        // numbered 2.
        assertEquals("PG-001-001-000000002", answer.findTableByName("TPAGOS").findRecordByNumber(0).findFieldByName("NUMERODOCUMENTOCP").getStringValue());
        Object[] quota = (Object[]) value("SELECT PAGADOCUOTA, SALDOCUOTA FROM TDSOLICITUDPAGOCUOTAS WHERE NUMERODOCUMENTO = 'SP1'");
        // SP1 was owed 500; paying 200 leaves paid 200 and balance 300.
        same("200", quota[0]);
        same("300", quota[1]);
        // Chequebook 123 was at 5, so the cheque takes number 6; the CH sequence was at 7, giving
        // document number 8, which is linked to the payment.
        assertEquals("6", value("SELECT OBSERVACIONES FROM TCHEQUES WHERE NUMERODOCUMENTO = 'CH-001-001-000000008' AND NUMERODOCUMENTO_PAGO = 'PG-001-001-000000002'"));
        assertEquals(6L, ((Number) value("SELECT SECUENCIA_ACTUAL FROM TCHEQUERASCUENTABANCARIA WHERE NUMEROCUENTA = '123'")).longValue());
        // Both financial lines are posted under the answer's message id and carry the cheque
        // number 6 as their document.
        List<?> posted = rows("SELECT CCUENTA, VALOR, DOCUMENTO FROM TMOVIMIENTOS WHERE NUMEROMENSAJE = '" + answer.getMessageId() + "' ORDER BY SECUENCIA");
        assertEquals(2, posted.size());
        assertEquals("6", ((Object[]) posted.get(0))[2]);
        assertEquals("6", ((Object[]) posted.get(1))[2]);
    }

    @Test
    public void setVoucherNumberNumbersThePostingWithTheDocument() throws Exception {
        Detail payment = request("<field name=\"NUMERODOCUMENTO\">LOTE-2</field><table name=\"TPAGOS\" alias=\"p\"><record>"
                + "<field name=\"CFORMAPAGO\">02</field><field name=\"CTIPODOCUMENTOINVENTARIO\">PV</field><field name=\"CPUNTOTRABAJO\">001</field>"
                + "<field name=\"SOLICITUDPAGO\">SP2</field><field name=\"PERIODOSOLICITUD\">2025</field><field name=\"TOTALAUT\">50</field></record></table>"
                + "<table name=\"ITEMSFINANCIERO\" alias=\"f\"><record><field name=\"CODIGO\">12</field><field name=\"CUENTA\">1101</field>"
                + "<field name=\"VALOR\">50</field><field name=\"MONEDAORIGINAL\">USD</field></record></table>");
        // The system property names a command to run at transaction start; it is cleared in
        // finally so later tests in this JVM run without it.
        System.setProperty("beginTransactionCommands", SetVoucherNumber.class.getName());
        try {
            assertNull(run(PayProviders.class, payment).getResponse());
        } finally {
            System.clearProperty("beginTransactionCommands");
        }
        // The financial line's CODIGO 12 is expected as the movement item, with the 50 posted to
        // 1101 under the batch number LOTE-2.
        assertMovement(movements("LOTE-2").get(0), "1101", "50", 12);
    }

    private static Table portfolio(String condition, int page) throws Exception {
        // Each page holds one record, so the page number picks which matching invoice comes back.
        return run(ObtainPortfolioSupported.class, request("<table name=\"TCARTERASOPORTADAFAC\" alias=\"c\" page=\"" + page + "\" requestedRecords=\"1\">"
                + "<criterion name=\"CADENA\" condition=\"" + condition + "\"/></table>")).findTableByName("TCARTERASOPORTADAFAC");
    }

    @Test
    public void obtainPortfolioSupportedPagesTheOpenInvoices() throws Exception {
        // Of the seeded invoices, F1 (supported 60 plus 40, equal to its total of 100) and F4
        // (company 2) are expected not to appear, leaving F2 on page 1 and F3 on page 2.
        Table page = portfolio("NOT IN ({EMPTY_CRITERIA})", 1);
        assertEquals(1, page.size());
        assertEquals("F2", page.findRecordByNumber(0).findFieldByName("NUMERODOCUMENTO").getStringValue());
        assertEquals("C2", page.findRecordByNumber(0).findFieldByName("CCUENTA").getStringValue());
        assertEquals("1", page.getHasMorePages());
        page = portfolio("NOT IN ({EMPTY_CRITERIA})", 2);
        assertEquals("F3", page.findRecordByNumber(0).findFieldByName("NUMERODOCUMENTO").getStringValue());
        assertEquals("0", page.getHasMorePages());
        // The condition text goes into the request exactly as given; with it, only F3 is expected.
        page = portfolio("IN ('F3', F1)", 1);
        assertEquals(1, page.size());
        assertEquals("F3", page.findRecordByNumber(0).findFieldByName("NUMERODOCUMENTO").getStringValue());
    }
}
