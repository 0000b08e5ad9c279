package com.torravio.inventory.query;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.inventory.InventoryTestSupport;

public class ReportsAndPriceListsTest extends InventoryTestSupport {

    /** The period of the movements: the year of the request's accounting date. */
    private static final String YEAR = String.valueOf(java.time.LocalDate.now().getYear());

    @BeforeClass
    public static void rows() {
        sql("insert into TCUENTAINVENTARIO (CPERSONA_COMPANIA, CCUENTA, FHASTA, DESCRIPCION, MOVIMIENTO, CLINEAITEM, CCLASEITEM, CSUBCLASEITEM,"
                + " CCALIDAD, CMATIZ, CCALIBRE, CNIVEL1, CNIVEL2, CTARIFAIVA, CMARCA) values"
                + " (1, 'K1', FNCFHASTA, 'ITEM K1', '1', 'L1', 'C1', 'S1', 'Q1', 'M1', 'B1', 'N1', 'N2', '2', 'MK'),"
                + " (1, 'K2', FNCFHASTA, 'ITEM K2', '1', 'L2', 'C1', 'S1', 'Q2', 'M1', 'B1', 'N1', 'N2', '2', 'MK')",
                "insert into TTIPOSDOCUMENTOINVENTARIO (CIDIOMA, CTIPODOCUMENTOINVENTARIO, FHASTA, DESCRIPCION) values"
                + " ('ES', 'IB', FNCFHASTA, 'INGRESO'), ('ES', 'EB', FNCFHASTA, 'EGRESO')",
                "insert into TCODIGOSBODEGA (CPERSONA_COMPANIA, CBODEGA, FHASTA, DESCRIPCION) values (1, 'B1', FNCFHASTA, 'BODEGA 1'),"
                + " (1, 'B2', FNCFHASTA, 'BODEGA 2')",
                "insert into TSALDOSINVENTARIO (CPERSONA_COMPANIA, CCUENTA, CBODEGA, FHASTA, FDESDE, CANTIDADACTUAL, SALDO) values"
                + " (1, 'K1', 'B1', TIMESTAMP '2026-01-20 00:00:00', TIMESTAMP '2026-01-05 08:00:00', 8, 80),"
                + " (1, 'K1', 'B1', FNCFHASTA, TIMESTAMP '2026-01-20 00:00:00', 10, 100)",
                "insert into TMOVIMIENTOSINVENTARIO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CCUENTA, CPERIODO, SECUENCIA, FREAL, TIPO, CTIPODOCUMENTOINVENTARIO,"
                + " CBODEGA, CANTIDAD, PRECIO) values"
                + " (1, 'D1', 'K1', '" + YEAR + "', 1, TIMESTAMP '2026-02-01 09:00:00', 'I', 'IB', 'B1', 5, 12),"
                + " (1, 'D2', 'K1', '" + YEAR + "', 2, TIMESTAMP '2026-02-02 09:00:00', 'E', 'EB', 'B1', 3, 10),"
                + " (1, 'D3', 'K1', '" + YEAR + "', 3, TIMESTAMP '2026-02-03 09:00:00', 'I', 'IB', 'B1', 2, 15),"
                + " (1, 'D4', 'K2', '" + YEAR + "', 4, TIMESTAMP '2026-02-01 10:00:00', 'I', 'IB', 'B1', 9, 1),"
                + " (1, 'D5', 'K1', '" + YEAR + "', 5, TIMESTAMP '2026-03-01 09:00:00', 'I', 'IB', 'B1', 1, 14),"
                + " (1, 'D6', 'K2', '" + YEAR + "', 6, TIMESTAMP '2026-02-02 10:00:00', 'E', 'EB', 'B1', 4, 1)",
                "insert into TPARAMETROSGENERALES (CPERSONA_COMPANIA, CPARAMETRO, TEXTO) values (1, 'LINEAMATERIAPRIMA', 'L1'),"
                + " (1, 'LINEAPROTERMINADO', 'L2')");
    }

    private static BigDecimal number(Object value) {
        return new BigDecimal(value.toString()).stripTrailingZeros();
    }

    private static void assertNumber(String expected, Object actual) {
        assertEquals(new BigDecimal(expected).stripTrailingZeros(), number(actual));
    }

    private static Object cell(Table table, int record, String field) {
        return table.findRecordByNumber(record).findFieldByName(field).getValue();
    }

    @Test
    public void generateKardexRunsBalancesAndTotals() throws Exception {
        String filters = "<field name=\"CCUENTA\">K1</field><field name=\"CBODEGA\">B1</field><field name=\"CCALIDAD\">Q1</field>"
                + "<field name=\"CNIVEL1\">N1</field><field name=\"FECHAINICIO\">01-02-2026</field><field name=\"FECHAFIN\">28-02-2026</field>";
        Detail answer = run(GenerateKardex.class, request(filters + "<table name=\"TKARDEX\" alias=\"k\" page=\"1\" requestedRecords=\"2\"/>"));
        Table kardex = answer.findTableByName("TKARDEX");
        assertNumber("10", answer.findFieldByName("STOCK").getValue());
        assertNumber("100", answer.findFieldByName("SALDOINICIAL").getValue());
        assertEquals(2, kardex.size());
        assertEquals("1", kardex.getHasMorePages());
        assertNumber("15", cell(kardex, 0, "SALCANTIDAD"));
        assertNumber("160", cell(kardex, 0, "SALCOSTO"));
        assertNumber("10.67", cell(kardex, 0, "SALCOSTOPROMEDIO"));
        assertNumber("12", cell(kardex, 1, "SALCANTIDAD"));
        assertNumber("130", cell(kardex, 1, "SALCOSTO"));
        assertEquals("EGRESO", cell(kardex, 1, "DESCRIPCION"));
        assertEquals("BODEGA 1", cell(kardex, 1, "DESCRIPCIONBODEGA"));
        assertEquals("ITEM K1", cell(kardex, 1, "DCUENTA"));
        assertNumber("7", answer.findFieldByName("TOTALINGRESOS").getValue());
        assertNumber("3", answer.findFieldByName("TOTALEGRESOS").getValue());
        assertNumber("450", answer.findFieldByName("TOTALSALDOSFINALES").getValue());

        answer = run(GenerateKardex.class, request(filters + "<field name=\"STOCKFINAL\">12</field><field name=\"SALDOFINAL\">130</field>"
                + "<table name=\"TKARDEX\" alias=\"k\" page=\"2\" requestedRecords=\"2\"/>"));
        kardex = answer.findTableByName("TKARDEX");
        assertEquals(1, kardex.size());
        assertEquals("0", kardex.getHasMorePages());
        assertNumber("14", cell(kardex, 0, "SALCANTIDAD"));
        assertNumber("160", cell(kardex, 0, "SALCOSTO"));
        assertNumber("11.43", cell(kardex, 0, "SALCOSTOPROMEDIO"));
    }

    @Test
    public void coopKardexRunsTheStockOfOneItem() throws Exception {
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
        Table items = run(SetItemsMovementsMaxMin.class, request("<table name=\"TMOVIMIENTOSITEMS\" alias=\"m\"/>"))
                .findTableByName("TMOVIMIENTOSITEMS");
        assertEquals(2, items.size());
        assertEquals("K2", cell(items, 0, "CCUENTA"));
        assertNumber("4", cell(items, 0, "EGRESO"));
        assertNumber("9", cell(items, 0, "INGRESO"));
        assertEquals("K1", cell(items, 1, "CCUENTA"));
        assertEquals("ITEM K1", cell(items, 1, "DESCRIPCION"));
        assertNumber("3", cell(items, 1, "EGRESO"));
        assertNumber("8", cell(items, 1, "INGRESO"));
    }

    @Test
    public void calculateExcessGivesTheDailyBalancePerLine() throws Exception {
        Detail answer = run(com.torravio.inventory.query.congas.CalculateExcess.class, request("<field name=\"FECHAEXCESS\">02-02-2026</field>"
                + "<field name=\"CODBOD\">B1</field><table name=\"TEXEDENTESMP\" alias=\"mp\"/><table name=\"TEXEDENTESPT\" alias=\"pt\"/>"));
        Table mp = answer.findTableByName("TEXEDENTESMP");
        Table pt = answer.findTableByName("TEXEDENTESPT");
        assertEquals(1, mp.size());
        assertEquals("K1", cell(mp, 0, "CCUENTA"));
        assertNumber("5", cell(mp, 0, "CANTIDADACTUAL"));
        assertNumber("0", cell(mp, 0, "TOTALINGRESOS"));
        assertNumber("3", cell(mp, 0, "TOTALEGRESOS"));
        assertNumber("2", cell(mp, 0, "SALDO"));
        assertEquals(1, pt.size());
        assertEquals("K2", cell(pt, 0, "CCUENTA"));
        assertNumber("5", cell(pt, 0, "SALDO"));
    }
}
