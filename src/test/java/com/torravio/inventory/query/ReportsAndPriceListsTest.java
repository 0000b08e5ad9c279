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
                + " (1, 'D1', 'K1', '2026', 1, TIMESTAMP '2026-02-01 09:00:00', 'I', 'IB', 'B1', 5, 12),"
                + " (1, 'D2', 'K1', '2026', 2, TIMESTAMP '2026-02-02 09:00:00', 'E', 'EB', 'B1', 3, 10),"
                + " (1, 'D3', 'K1', '2026', 3, TIMESTAMP '2026-02-03 09:00:00', 'I', 'IB', 'B1', 2, 15),"
                + " (1, 'D4', 'K2', '2026', 4, TIMESTAMP '2026-02-01 10:00:00', 'I', 'IB', 'B1', 9, 1),"
                + " (1, 'D5', 'K1', '2026', 5, TIMESTAMP '2026-03-01 09:00:00', 'I', 'IB', 'B1', 1, 1)");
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
}
