/*
 * Checks the inventory reports and price-list commands against reference rows written once by the
 * class set-up: three items, a VAT rate, stored prices, document types, cellars, balance rows,
 * seven movements, a transfer header, a client profile and price catalogs. The kardex tests page
 * through movements and carry running balances from one page to the next. The price tests compute
 * prices in one run, then save them in a second run fed with the first run's page. The list tests
 * write semicolon-separated files into a fixed folder, which removeLists deletes after the class.
 * One test adds an eighth movement and removes it in finally.
 */
package com.torravio.inventory.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.maintenance.InsertAllRecordsFromFile;

public class ReportsAndPriceListsTest extends InventoryTestSupport {

    /** The period of the movements: the year of the request's accounting date. */
    private static final String YEAR = String.valueOf(java.time.LocalDate.now().getYear());

    @BeforeClass
    public static void rows() {
        // K1 in B1 has an expired balance of 8 and 80 and a current one of 10 and 100, plus a row
        // of 10 and 300 in cellar 001. Movements of K1 in B1: D1 in 5 at 12, D2 out 3 at 10, D3 in
        // 2 at 15, and D5 in 1 at 14 a month later. Movements of K2: D4 in 9, D6 out 4, and D7 a
        // transfer of 1 from B1 to B2. Lines L1 and L2 are the raw-material and finished-product
        // parameters.
        sql("insert into TCUENTAINVENTARIO (CPERSONA_COMPANIA, CCUENTA, FHASTA, DESCRIPCION, MOVIMIENTO, CLINEAITEM, CCLASEITEM, CSUBCLASEITEM,"
                + " CCALIDAD, CMATIZ, CCALIBRE, CNIVEL1, CNIVEL2, CTARIFAIVA, CMARCA) values"
                + " (1, 'K1', FNCFHASTA, 'ITEM K1', '1', 'L1', 'C1', 'S1', 'Q1', 'M1', 'B1', 'N1', 'N2', '2', 'MK'),"
                + " (1, 'K2', FNCFHASTA, 'ITEM K2', '1', 'L2', 'C1', 'S1', 'Q2', 'M1', 'B1', 'N1', 'N2', '2', 'MK'),"
                + " (1, 'K3', FNCFHASTA, 'ITEM K3', '1', 'L3', 'C3', 'S3', 'Q3', 'M3', 'B3', 'N3', 'N3', '2', 'MK')",
                "insert into TTARIFAIVA (CTARIFAIVA, FHASTA, PORCENTAJETARIFAIVA) values ('2', FNCFHASTA, 12)",
                "insert into TPRECIOSINVENTARIO (CPERSONA_COMPANIA, CTIPOPRECIO, CCUENTA, FHASTA, VALOR) values"
                + " (1, '002', 'K3', FNCFHASTA, 50), (1, '011', 'K3', FNCFHASTA, 70)",
                "insert into TTIPOSDOCUMENTOINVENTARIO (CIDIOMA, CTIPODOCUMENTOINVENTARIO, FHASTA, DESCRIPCION) values"
                + " ('ES', 'IB', FNCFHASTA, 'INGRESO'), ('ES', 'EB', FNCFHASTA, 'EGRESO'),"
                + " ('ES', 'ET', FNCFHASTA, 'TRASPASO')",
                "insert into TCODIGOSBODEGA (CPERSONA_COMPANIA, CBODEGA, FHASTA, DESCRIPCION) values (1, 'B1', FNCFHASTA, 'BODEGA 1'),"
                + " (1, 'B2', FNCFHASTA, 'BODEGA 2')",
                "insert into TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, FDESDE, CANTIDADACTUAL, SALDO, PRECIO3) values"
                + " (1, 'K1', 'B1', TIMESTAMP '2026-01-20 00:00:00', TIMESTAMP '2026-01-05 08:00:00', 8, 80, null),"
                + " (1, 'K1', 'B1', FNCFHASTA, TIMESTAMP '2026-01-20 00:00:00', 10, 100, null),"
                + " (1, 'K1', '001', FNCFHASTA, TIMESTAMP '2026-01-20 00:00:00', 10, 300, 10)",
                "insert into TMOVIMIENTOSINVENTARIO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CCUENTA, CPERIODO, SECUENCIA, FREAL, TIPO, CTIPODOCUMENTOINVENTARIO,"
                + " CBODEGA, CANTIDAD, PRECIO) values"
                + " (1, 'D1', 'K1', '" + YEAR + "', 1, TIMESTAMP '2026-02-01 09:00:00', 'I', 'IB', 'B1', 5, 12),"
                + " (1, 'D2', 'K1', '" + YEAR + "', 2, TIMESTAMP '2026-02-02 09:00:00', 'E', 'EB', 'B1', 3, 10),"
                + " (1, 'D3', 'K1', '" + YEAR + "', 3, TIMESTAMP '2026-02-03 09:00:00', 'I', 'IB', 'B1', 2, 15),"
                + " (1, 'D4', 'K2', '" + YEAR + "', 4, TIMESTAMP '2026-02-01 10:00:00', 'I', 'IB', 'B1', 9, 1),"
                + " (1, 'D5', 'K1', '" + YEAR + "', 5, TIMESTAMP '2026-03-01 09:00:00', 'I', 'IB', 'B1', 1, 14),"
                + " (1, 'D6', 'K2', '" + YEAR + "', 6, TIMESTAMP '2026-02-02 10:00:00', 'E', 'EB', 'B1', 4, 1),"
                + " (1, 'D7', 'K2', '" + YEAR + "', 7, TIMESTAMP '2026-02-10 10:00:00', 'E', 'ET', 'B1', 1, 1)",
                "insert into TCTRANSFERENCIABODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CBODEGA_ORIGEN, CBODEGA_DESTINO)"
                + " values (1, 'D7', '" + YEAR + "', FNCFHASTA, 'B1', 'B2')",
                "insert into TPERFILCLIENTE (CPERFILCLIENTE, FHASTA, CPERSONA_COMPANIA, DESCRIPCION) values ('P1', FNCFHASTA, 1, 'MAYORISTA')",
                "insert into TDCATALOGOPRECIOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, FHASTA, CCATALOGOPRECIOINVETARIO, CPERIODO, CPERFILCLIENTE,"
                + " FDESDECATALOGO, FHASTACATALOGO, PRECIOVIGENTE) values (1, 'K1', FNCFHASTA, 'LP1', '" + YEAR + "', 'P1', DATE '2026-01-01',"
                + " DATE '2026-01-31', 5), (1, 'K9', FNCFHASTA, 'LP1', '" + YEAR + "', 'P1', DATE '2026-01-01', DATE '2026-01-31', 5)",
                "insert into TCCATALOGOPRECIOSINVENTARIO (CPERSONA_COMPANIA, CCATALOGOPRECIOINVETARIO, CPERFILCLIENTE, CPERIODO, FHASTA,"
                + " DESCRIPCION, FDESDECATALOGO, FHASTACATALOGO) values (1, 'LP2', 'P1', '" + YEAR + "', FNCFHASTA, 'LISTA DOS',"
                + " DATE '2026-03-01', DATE '2026-03-31')",
                "insert into TPARAMETROSGENERALES (CPERSONA_COMPANIA, CPARAMETRO, TEXTO) values (1, 'LINEAMATERIAPRIMA', 'L1'),"
                + " (1, 'LINEAPROTERMINADO', 'L2')");
    }

    /**
     * Both sides pass through a BigDecimal of their string form with trailing zeros stripped, so
     * 10, 10.0 and "10" compare equal whatever type the field holds.
     */
    private static void assertNumber(String expected, Object actual) {
        assertEquals(new BigDecimal(expected).stripTrailingZeros(), new BigDecimal(actual.toString()).stripTrailingZeros());
    }

    /**
     * Reads the raw value of one field of the record with the given number.
     */
    private static Object cell(Table table, int record, String field) {
        return table.findRecordByNumber(record).findFieldByName(field).getValue();
    }

    @Test
    public void generateKardexRunsBalancesAndTotals() throws Exception {
        // Dates go as day-month-year. The range covers D1 to D3 of K1 in B1 but not D5.
        String filters = fields("CCUENTA", "K1", "CBODEGA", "B1", "CCALIDAD", "Q1", "CNIVEL1", "N1", "FECHAINICIO", "01-02-2026", "FECHAFIN", "28-02-2026");
        Detail answer = run(GenerateKardex.class, request(filters + "<table name=\"TKARDEX\" alias=\"k\" page=\"1\" requestedRecords=\"2\"/>"));
        Table kardex = answer.findTableByName("TKARDEX");
        // The opening position is the current B1 row: 10 units and 100.
        assertNumber("10", answer.findFieldByName("STOCK").getValue());
        assertNumber("100", answer.findFieldByName("SALDOINICIAL").getValue());
        assertEquals(2, kardex.size());
        // Three movements fall in the range, so a page of two leaves more.
        assertEquals("1", kardex.getHasMorePages());
        // D1 brings in 5 at 12: 10 + 5 = 15 units, 100 + 60 = 160, and an average of 160 / 15 ≈
        // 10.67.
        assertNumber("15", cell(kardex, 0, "SALCANTIDAD"));
        assertNumber("160", cell(kardex, 0, "SALCOSTO"));
        assertNumber("10.67", cell(kardex, 0, "SALCOSTOPROMEDIO"));
        // D2 takes out 3 at its own price of 10: 12 units and 160 − 30 = 130.
        assertNumber("12", cell(kardex, 1, "SALCANTIDAD"));
        assertNumber("130", cell(kardex, 1, "SALCOSTO"));
        assertEquals("EGRESO", cell(kardex, 1, "DESCRIPCION"));
        assertEquals("BODEGA 1", cell(kardex, 1, "DESCRIPCIONBODEGA"));
        assertEquals("ITEM K1", cell(kardex, 1, "DCUENTA"));
        // Range totals: 5 + 2 = 7 in (D1, D3) and 3 out (D2).
        assertNumber("7", answer.findFieldByName("TOTALINGRESOS").getValue());
        assertNumber("3", answer.findFieldByName("TOTALEGRESOS").getValue());
        assertNumber("450", answer.findFieldByName("TOTALSALDOSFINALES").getValue());

        // The caller sends page 1's closing figures as STOCKFINAL and SALDOFINAL, and page 2
        // continues from them.
        answer = run(GenerateKardex.class, request(filters + fields("STOCKFINAL", "12", "SALDOFINAL", "130")
                + "<table name=\"TKARDEX\" alias=\"k\" page=\"2\" requestedRecords=\"2\"/>"));
        kardex = answer.findTableByName("TKARDEX");
        assertEquals(1, kardex.size());
        assertEquals("0", kardex.getHasMorePages());
        // D3 brings in 2 at 15: 14 units, 130 + 30 = 160, and an average of 160 / 14 ≈ 11.43.
        assertNumber("14", cell(kardex, 0, "SALCANTIDAD"));
        assertNumber("160", cell(kardex, 0, "SALCOSTO"));
        assertNumber("11.43", cell(kardex, 0, "SALCOSTOPROMEDIO"));
        assertNumber("450", answer.findFieldByName("TOTALSALDOSFINALES").getValue());
    }

    @Test
    public void kardexFilteredByDestinationShowsTransfersOnlyWithContinuousBalance() throws Exception {
        // The destination filter keeps only transfers going to B2.
        String filters = fields("CCUENTA", "K2", "CBODEGA_DESTINO", "B2", "FECHAINICIO", "01-02-2026", "FECHAFIN", "28-02-2026");
        Table kardex = run(GenerateKardex.class, request(filters + "<table name=\"TKARDEX\" alias=\"k\" page=\"1\" requestedRecords=\"10\"/>"))
                .findTableByName("TKARDEX");
        // Only D7 shows, but its balance counts the hidden rows too. K2 has no balance row, so 0 +
        // 9 (D4) − 4 (D6) − 1 (D7) = 4.
        assertEquals(1, kardex.size());
        assertEquals("D7", cell(kardex, 0, "NUMERODOCUMENTO"));
        assertEquals("B1", cell(kardex, 0, "CBODEGA"));
        assertEquals("BODEGA 2", cell(kardex, 0, "DBODEGA_DESTINO"));
        assertNumber("4", cell(kardex, 0, "SALCANTIDAD"));

        // a page of two rows holds D4 and D6, both filtered out; D7 belongs to the next page
        kardex = run(GenerateKardex.class, request(filters + "<table name=\"TKARDEX\" alias=\"k\" page=\"1\" requestedRecords=\"2\"/>"))
                .findTableByName("TKARDEX");
        assertEquals(0, kardex.size());
        // The page came back empty, yet it still reports that more pages follow.
        assertEquals("1", kardex.getHasMorePages());
    }

    @Test
    public void coopKardexRunsTheStockOfOneItem() throws Exception {
        // A kardex command of another package, with its own field names. From the same 10 units it
        // reaches 15 after D1 and 12 after D2's issue of 3.
        Detail answer = run(com.torravio.inventory.query.coop29octubre.GenerateKardex.class, request("<field name=\"ACCOUNT\">K1</field>"
                + "<field name=\"CELLAR\">B1</field><field name=\"DATEINITIAL\">01-02-2026</field><field name=\"DATEFINAL\">28-02-2026</field>"
                + "<table name=\"TKARDEX\" alias=\"k\" page=\"1\" requestedRecords=\"2\"/>"));
        Table kardex = answer.findTableByName("TKARDEX");
        assertNumber("10", answer.findFieldByName("STOCK").getValue());
        assertEquals(2, kardex.size());
        assertEquals("1", kardex.getHasMorePages());
        assertNumber("15", cell(kardex, 0, "SALCANTIDADACTUAL"));
        assertNumber("3", cell(kardex, 1, "EGRCANTIDAD"));
        assertNumber("12", cell(kardex, 1, "SALCANTIDADACTUAL"));
    }

    @Test
    public void maxMinGivesTheBestAndLeastSellingItems() throws Exception {
        // With no filters, every movement of the company counts, D5 included.
        Table items = run(SetItemsMovementsMaxMin.class, request("<table name=\"TMOVIMIENTOSITEMS\" alias=\"m\"/>"))
                .findTableByName("TMOVIMIENTOSITEMS");
        assertEquals(2, items.size());
        // K2 comes first with 4 + 1 = 5 out, the transfer D7 counting as an issue, and 9 in.
        assertEquals("K2", cell(items, 0, "CCUENTA"));
        assertNumber("5", cell(items, 0, "EGRESO"));
        assertNumber("9", cell(items, 0, "INGRESO"));
        // K1 has 3 out and 5 + 2 + 1 = 8 in.
        assertEquals("K1", cell(items, 1, "CCUENTA"));
        assertEquals("ITEM K1", cell(items, 1, "DESCRIPCION"));
        assertNumber("3", cell(items, 1, "EGRESO"));
        assertNumber("8", cell(items, 1, "INGRESO"));
    }

    @Test
    public void calculateExcessGivesTheDailyBalancePerLine() throws Exception {
        // The requested day is D2's, in cellar B1.
        Detail answer = run(com.torravio.inventory.query.congas.CalculateExcess.class, request("<field name=\"FECHAEXCESS\">02-02-2026</field>"
                + "<field name=\"CODBOD\">B1</field><table name=\"TEXEDENTESMP\" alias=\"mp\"/><table name=\"TEXEDENTESPT\" alias=\"pt\"/>"));
        // Items of line L1 go to TEXEDENTESMP and items of line L2 to TEXEDENTESPT.
        Table mp = answer.findTableByName("TEXEDENTESMP");
        Table pt = answer.findTableByName("TEXEDENTESPT");
        assertEquals(1, mp.size());
        assertEquals("K1", cell(mp, 0, "CCUENTA"));
        // K1 opens the day at 5 from D1 of the day before, takes in nothing and issues 3 (D2),
        // ending at 2. D3, dated a day later, is left out.
        assertNumber("5", cell(mp, 0, "CANTIDADACTUAL"));
        assertNumber("0", cell(mp, 0, "TOTALINGRESOS"));
        assertNumber("3", cell(mp, 0, "TOTALEGRESOS"));
        assertNumber("2", cell(mp, 0, "SALDO"));
        assertEquals(1, pt.size());
        assertEquals("K2", cell(pt, 0, "CCUENTA"));
        // K2: 9 from D4 of the day before, less D6's 4 on the day, leaves 5.
        assertNumber("5", cell(pt, 0, "SALDO"));
    }

    @Test
    public void maxMinAndExcessReadACompanyOfFourDigits() throws Exception {
        // Company 1000 gets its own item, two movements on one day, and its own line parameters.
        sql("insert into TCUENTAINVENTARIO (CPERSONA_COMPANIA, CCUENTA, FHASTA, DESCRIPCION, MOVIMIENTO, CLINEAITEM) values"
                + " (1000, 'K1', FNCFHASTA, 'ITEM K1', '1', 'L1')",
                "insert into TMOVIMIENTOSINVENTARIO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CCUENTA, CPERIODO, SECUENCIA, FREAL, TIPO,"
                + " CTIPODOCUMENTOINVENTARIO, CBODEGA, CANTIDAD, PRECIO) values"
                + " (1000, 'D1', 'K1', '" + YEAR + "', 1, TIMESTAMP '2026-02-02 09:00:00', 'I', 'IB', 'B1', 5, 12),"
                + " (1000, 'D2', 'K1', '" + YEAR + "', 2, TIMESTAMP '2026-02-02 10:00:00', 'E', 'EB', 'B1', 3, 10)",
                "insert into TPARAMETROSGENERALES (CPERSONA_COMPANIA, CPARAMETRO, TEXTO) values (1000, 'LINEAMATERIAPRIMA', 'L1'),"
                + " (1000, 'LINEAPROTERMINADO', 'L2')");
        Detail maxMin = request("<table name=\"TMOVIMIENTOSITEMS\" alias=\"m\"/>");
        maxMin.setCompany(1000);
        // The max/min command finds the rows of a company whose code has four digits.
        assertEquals(2, run(SetItemsMovementsMaxMin.class, maxMin).findTableByName("TMOVIMIENTOSITEMS").size());
        Detail excess = request("<field name=\"FECHAEXCESS\">02-02-2026</field><field name=\"CODBOD\">B1</field>"
                + "<table name=\"TEXEDENTESMP\" alias=\"mp\"/><table name=\"TEXEDENTESPT\" alias=\"pt\"/>");
        excess.setCompany(1000);
        Detail answer = run(com.torravio.inventory.query.congas.CalculateExcess.class, excess);
        // Here both movements fall on the requested day: 5 in and 3 out leave 2.
        assertNumber("2", cell(answer.findTableByName("TEXEDENTESMP"), 0, "SALDO"));
    }

    @Test
    public void calculatedItemsPriceGivesVatTransportAndCosts() throws Exception {
        // A sale newer than the last purchase keeps the purchase as the last cost; no page size gives all rows.
        sql("insert into TMOVIMIENTOSINVENTARIO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CCUENTA, CPERIODO, SECUENCIA, FREAL, TIPO,"
                + " CTIPODOCUMENTOINVENTARIO, CBODEGA, CANTIDAD, PRECIO) values (1, 'D8', 'K1', '" + YEAR + "', 8,"
                + " TIMESTAMP '2026-03-02 09:00:00', 'E', 'EB', 'B1', 1, 99)");
        Detail answer;
        try {
            // requestedRecords is left empty.
            answer = run(com.torravio.inventory.query.electrobahia.GetCalculatedItemsPrice.class, request(
                    "<field name=\"BUSCAPRECIOS\">0</field><table name=\"TITEMS\" alias=\"i\" page=\"1\" requestedRecords=\"\"/>"));
        } finally {
            // Deleting D8 in finally keeps the shared movements unchanged for the other tests,
            // even when the command fails.
            sql("delete from TMOVIMIENTOSINVENTARIO where NUMERODOCUMENTO = 'D8'");
        }
        Table items = answer.findTableByName("TITEMS");
        // Only K1 comes back.
        assertEquals(1, items.size());
        assertEquals("K1", cell(items, 0, "CCUENTA"));
        // VAT rate 2 is 12 percent.
        assertNumber("12", cell(items, 0, "PORCENTAJEIVA"));
        assertNumber("10", cell(items, 0, "TRANSPORTE"));
        assertNumber("20", cell(items, 0, "PRECIOPROMEDIO"));
        // The last purchase is D5 at 14, not D8's later sale at 99.
        assertNumber("14", cell(items, 0, "PULTCOMPRA"));
        // The flag comes back as 1 after the search.
        assertEquals("1", answer.findFieldByName("BUSCAPRECIOS").getValue());
    }

    /**
     * Turns alternating name and value arguments into fields. An odd count runs past the end of
     * the array.
     */
    private static String fields(String... pairs) {
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            xml.append("<field name=\"").append(pairs[i]).append("\">").append(pairs[i + 1]).append("</field>");
        }
        return xml.toString();
    }

    /**
     * One input item with the given purchase cost and VAT, transport 10, average price 20 and last
     * purchase 14.
     */
    private static String priceItem(String account, String cost, String iva) {
        return "<record>" + fields("CCUENTA", account, "PRECIOCOMPRA", cost, "TRANSPORTE", "10", "PORCENTAJEIVA", iva,
                "PRECIOPROMEDIO", "20", "PULTCOMPRA", "14") + "</record>";
    }

    @Test
    public void insertDataPriceInventoryComputesThenSavesPrices() throws Exception {
        // With GUARDAINFO 0 the command only computes. K1 costs 90 with no VAT, K2 costs 80 with
        // 12 percent, and K3 has a negative cost.
        Detail answer = run(com.torravio.inventory.maintenance.electrobahia.InsertDataPriceInventory.class, request(fields("GUARDAINFO", "0",
                "PORMAYOR30DIASRANGO1", "1.30", "PORMAYOR30DIASRANGO2", "1.20", "VALORDESDE", "50", "VALORHASTA", "500", "PORMAYORCONTADO", "5",
                "PORMAYOR60DIAS", "2", "PORMAYOR90DIAS", "2", "PORMAYOR120DIAS", "2", "MARCADOCONSTANTE", "1", "FACTORCONSTANTE", "1.30",
                "MARCADOREDONDEO", "0", "REDONDEOCONSTANTE", "0", "REDONDEODESDE", "0", "REDONDEOHASTA", "50", "REDONDEOMAYORAVALOR", "0",
                "REDONDEODESDEHASTAVALOR", "1", "CODPRECIOCOMPRACON", "001", "CODPRECIOCOMPRAIVACON", "002", "CODPRECIOMARCADOCON", "003",
                "CODPRECIOMAYORCONTADOCON", "004", "CODPRECIOMAYOR30DIASCON", "005", "CODPRECIOMAYOR60DIASCON", "006",
                "CODPRECIOMAYOR90DIASCON", "007", "CODPRECIOMAYOR120DIASCON", "008", "PRECIOVENTAPUBLICO", "011", "PVPSINIVA", "012",
                "BUSCAPRECIOS", "1", "GUARDADO", "0")
                + "<table name=\"TITEMS\" alias=\"s\">" + priceItem("K1", "90", "0.00") + priceItem("K2", "80", "12") + priceItem("K3", "-10", "12") + "</table>"
                + "<table name=\"TITEM\" alias=\"p\" page=\"1\" requestedRecords=\"10\"/>"));
        Table page = answer.findTableByName("TITEM");
        // K3, with its negative cost, is not on the page, which leaves two items.
        assertEquals(2, page.size());
        // K1: 90 + transport 10 = 100. In the 50 to 500 range the 30-day price is 100 × 1.30 =
        // 130, and the fixed mark-up of 1.30 also gives 130.
        assertNumber("130", cell(page, 1, "PRECIOMAYOR30DIAS"));
        // The cash price is 5 percent off: 130 × 0.95 = 123.5. Each longer term adds 2 percent on
        // the previous one, so the 90-day price is 130 × 1.02 × 1.02 = 135.252.
        assertNumber("123.5", cell(page, 1, "PRECIOMAYORCONTADO"));
        assertNumber("135.252", cell(page, 1, "PRECIOMAYOR90DIAS"));
        assertNumber("130", cell(page, 1, "PRECIOMARCADO"));
        // PVP is 1.25 × PRECIOMARCADO here and for K2 (135 → 168.75). With no VAT, the price
        // without VAT equals it.
        assertNumber("162.5", cell(page, 1, "PVP"));
        assertNumber("162.5", cell(page, 1, "PVPSINIVA"));
        // K2: 80 + 10 = 90, plus 12 percent VAT, gives 100.8.
        assertNumber("100.8", cell(page, 2, "PRECIOCOMPRAIVA"));
        assertNumber("135", cell(page, 2, "PRECIOMARCADO"));
        assertNumber("168.75", cell(page, 2, "PVP"));
        // 168.75 / 1.12 ≈ 150.6696.
        assertNumber("150.6696", cell(page, 2, "PVPSINIVA"));
        // GUARDAINFO comes back as 1, so the next run of the same Detail saves.
        assertEquals("1", answer.findFieldByName("GUARDAINFO").getValue());

        // The computed page replaces the input TITEMS table, so the second run saves exactly the
        // figures just checked.
        Table items = new Table("TITEMS", "s");
        page.getRecords().forEach(items::addRecord);
        answer.removeTable("TITEMS");
        answer.addTable(items);
        answer = run(com.torravio.inventory.maintenance.electrobahia.InsertDataPriceInventory.class, answer);
        assertEquals("1", answer.findFieldByName("GUARDADO").getValue());
        // K1's 100 is stored under VAT-inclusive purchase code 002, and its 162.5 under public
        // price code 011.
        assertNumber("100", value("select VALOR from TPRECIOSINVENTARIO where CCUENTA = 'K1' and CTIPOPRECIO = '002' and FHASTA = FNCFHASTA"));
        assertNumber("162.5", value("select VALOR from TPRECIOSINVENTARIO where CCUENTA = 'K1' and CTIPOPRECIO = '011' and FHASTA = FNCFHASTA"));
        assertNumber("135", value("select VALOR from TPRECIOSINVENTARIO where CCUENTA = 'K2' and CTIPOPRECIO = '003' and FHASTA = FNCFHASTA"));
        // Ten price codes per item (001 to 008, 011 and 012) give 20 rows for K1 and K2.
        assertEquals(20L, ((Number) value("select count(*) from TPRECIOSINVENTARIO where CCUENTA in ('K1', 'K2')")).longValue());
    }

    @Test
    public void queryPriceItemsGivesStoredPrices() throws Exception {
        // K3's stored prices from the set-up are 50 under 002 and 70 under 011.
        Detail answer = run(com.torravio.inventory.query.electrobahia.QueryPriceItems.class, request("<field name=\"CCUENTA\">K3</field>"
                + "<table name=\"TITEMS\" alias=\"i\" page=\"1\" requestedRecords=\"5\"/>"));
        Table items = answer.findTableByName("TITEMS");
        assertEquals(1, items.size());
        assertEquals("ITEM K3", cell(items, 0, "DESCRIPCION"));
        assertNumber("12", cell(items, 0, "PORCENTAJEIVA"));
        assertNumber("50", cell(items, 0, "PRECIOCOMPRAIVA"));
        assertNumber("70", cell(items, 0, "PVP"));

        // K9 has a catalog row but no inventory item, so it gets no rows.
        answer.findFieldByName("CCUENTA").setValue("K9");
        assertEquals(0, run(com.torravio.inventory.query.electrobahia.QueryPriceItems.class, answer).findTableByName("TITEMS").size());
    }

    /** The folder the price-list jobs read; what the tests write there is removed afterwards. */
    private static final File LISTS = new File("/TorraVio/listas");

    /**
     * Files and created folders to delete after the class. Files go to the front, so each is
     * deleted before the folder holding it.
     */
    private static final List<File> WRITTEN = new ArrayList<File>();

    private static String priceList(String name, String lines) throws Exception {
        // Walks up from the list folder and notes each folder that does not exist yet, deepest
        // first. Removal then runs from the inside out and keeps folders that were already there.
        for (File folder = LISTS; !folder.exists(); folder = folder.getParentFile()) {
            WRITTEN.add(folder);
        }
        LISTS.mkdirs();
        File file = new File(LISTS, name + ".csv");
        WRITTEN.add(0, file);
        // Semicolon-separated, with a header row before the lines.
        Files.write(file.toPath(), ("CodigoLista;Cuenta;CostoPromedio;PrecioOficial;PrecioVigente\n" + lines).getBytes(StandardCharsets.UTF_8));
        return name;
    }

    @AfterClass
    public static void removeLists() {
        // File.delete returns false rather than throwing when a folder is not empty.
        for (File file : WRITTEN) {
            file.delete();
        }
    }

    private static Detail load(String name, String from, String to) {
        // The previous-list range, FDESDEANTERIOR and FHASTAANTERIOR, picks the catalog rows to
        // expire when the new list loads.
        return request(fields("COMPANIA", "1", "CODIGOCATALOGO", "LP1", "CPERIODO", YEAR, "PERFILCLIENTE", "P1", "FDESDECATALOGO", "2026-02-01",
                "FHASTACATALOGO", "2026-02-28", "NOMBRE_AR", name, "FDESDE1", "2026-02-01 08:00:00", "CUSUARIO_INGRESO", "USR",
                "DESCRIPCION", "lista febrero", "FDESDEANTERIOR", from, "FHASTAANTERIOR", to));
    }

    @Test
    public void insertAllRecordsFromFileLoadsTheListAndExpiresThePrevious() throws Exception {
        // A lower-case k1, and a K2 line with no current price.
        String name = priceList("issue9-load-" + YEAR, "LP1;k1;10.5;20;18\nLP1;K2;3;6;\n");
        run(InsertAllRecordsFromFile.class, load(name, "2026-01-01", "2026-01-31"));
        String current = "from TDCATALOGOPRECIOSINVENTARIO where CCATALOGOPRECIOINVETARIO = 'LP1' and FHASTA = FNCFHASTA";
        // Two current rows: the account is stored upper-cased as K1 and the empty price as 0.
        assertEquals(2L, ((Number) value("select count(*) " + current)).longValue());
        assertNumber("18", value("select PRECIOVIGENTE " + current + " and CCUENTA = 'K1'"));
        assertNumber("10.5", value("select COSTOPROMEDIO " + current + " and CCUENTA = 'K1'"));
        assertNumber("0", value("select PRECIOVIGENTE " + current + " and CCUENTA = 'K2'"));
        // The set-up's two rows of the earlier list, K1 and K9, now end before FNCFHASTA.
        assertEquals(2L, ((Number) value("select count(*) from TDCATALOGOPRECIOSINVENTARIO where CCATALOGOPRECIOINVETARIO = 'LP1'"
                + " and FHASTA < FNCFHASTA and FDESDECATALOGO = DATE '2026-01-01'")).longValue());
        // The header description is stored in upper case.
        assertEquals("LISTA FEBRERO", value("select DESCRIPCION from TCCATALOGOPRECIOSINVENTARIO where CCATALOGOPRECIOINVETARIO = 'LP1'"));

        try {
            // A name that climbs out of the folder is refused with IllegalArgumentException, and
            // the current rows stay at two.
            run(InsertAllRecordsFromFile.class, load("../" + name, "2026-02-01", "2026-02-28"));
            fail("a name outside the folder is refused");
        } catch (IllegalArgumentException e) {
            assertEquals(2L, ((Number) value("select count(*) " + current)).longValue());
        }
    }

    @Test
    public void fillTableCatalogPriceListShowsAPageOfTheFile() throws Exception {
        // A three-line file for list LP2.
        String name = priceList("issue9-show-" + YEAR, "LP2;K1;10;20;18\nLP2;K2;3;6;5\nLP2;K3;1;2;2\n");
        // The header fields are sent empty for the command to fill in. The request asks for page 2
        // at two rows per page.
        Detail answer = run(FillTableCatalogPriceList.class, request(fields("COMPANIA", "1", "NOMBRE_AR", name, "CPERIODO", YEAR,
                "CCATALOGOLISTA", "", "DESCRIPCIONLISTA", "", "FDESDECATALOGOLISTA", "", "FHASTACATALOGOLISTA", "", "CPERFILCLIENTELISTA", "",
                "DESCRIPCIONPER", "") + "<table name=\"TDCATALOGOPRECIOSINVENTARIO\" alias=\"d\" page=\"2\" requestedRecords=\"2\"/>"));
        Table page = answer.findTableByName("TDCATALOGOPRECIOSINVENTARIO");
        // Three lines at two per page leave one line, K3, on page 2, with no page after it. Its
        // price comes back as the text read from the file.
        assertEquals(1, page.size());
        assertEquals("0", page.getHasMorePages());
        assertEquals("K3", cell(page, 0, "CCUENTA"));
        assertEquals("ITEM K3", cell(page, 0, "DESCRIPCION"));
        assertEquals("2", cell(page, 0, "PRECIOVIGENTE"));
        // The header fields come from the LP2 header and profile P1 written in the set-up.
        assertEquals("LP2", answer.findFieldByName("CCATALOGOLISTA").getValue());
        assertEquals("LISTA DOS", answer.findFieldByName("DESCRIPCIONLISTA").getValue());
        assertEquals("P1", answer.findFieldByName("CPERFILCLIENTELISTA").getValue());
        assertEquals("MAYORISTA", answer.findFieldByName("DESCRIPCIONPER").getValue());
        assertTrue(answer.findFieldByName("FDESDECATALOGOLISTA").getValue().toString().startsWith("2026-03-01"));
    }
}
