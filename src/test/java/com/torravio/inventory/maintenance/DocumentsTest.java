/*
 * Runs the document maintenance commands against seeded tables and checks both the returned Detail
 * and the rows the commands leave behind. A class-level setup inserts sequence counters per
 * document type, status rows for existing documents, and two proformas with their suppliers, an
 * item and a VAT rate. Each test builds a request from XML snippets made with field() and table
 * markup, executes one command through run(), and reads the results back with text(), value() or
 * rows(). Every issued document number is the type, a three-digit branch, a three-digit work point
 * and a nine-digit sequence one past the stored counter.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.inventory.query.GetComparativeTable;

public class DocumentsTest extends InventoryTestSupport {

    /** The period the commands take from the accounting date of request(). */
    private static final String YEAR = String.valueOf(LocalDate.now().getYear());

    /**
     * Runs once for the class, so all tests share these rows; each test draws on sequence rows of
     * its own document type codes, so no test consumes a counter that another one reads.
     */
    @BeforeClass
    public static void rows() {
        // Common prefix that fixes company 1 and work point '5'; each statement below appends
        // branch, type, validity end, period, start date and the current counter.
        String sequence = "INSERT INTO TPUNTOSINVENTARIOSECUENCIA (CPERSONA_COMPANIA, CPUNTOTRABAJO, CSUCURSAL, CTIPODOCUMENTOINVENTARIO,"
                + " FHASTA, CPERIODO, FDESDE, SECUENCIAACTUAL) VALUES (1, '5', ";
        // The sequence rows use YEAR so the commands find them, while the document rows use the
        // fixed period 2025 that the requests name explicitly. Proformas PF-1 and PF-2 both answer
        // request PC-1 for item A1, from suppliers reached through accounts P10 and P20, at prices
        // 10.5 and 9.75.
        sql(sequence + "1, 'FA', FNCFHASTA, '" + YEAR + "', SYSDATE, 41)",
                sequence + "1, 'GA', FNCFHASTA, '" + YEAR + "', SYSDATE, 0)",
                sequence + "1, 'GB', FNCFHASTA, '" + YEAR + "', SYSDATE, 5)",
                sequence + "1, 'GD', FNCFHASTA, '" + YEAR + "', SYSDATE, 0)",
                sequence + "1, 'GC', FNCFHASTA, '" + YEAR + "', SYSDATE, 7)",
                sequence + "2, 'MA', FNCFHASTA, '" + YEAR + "', SYSDATE, 9)",
                sequence + "1, 'CT', FNCFHASTA, '" + YEAR + "', SYSDATE, 0)",
                "INSERT INTO TMOVIMIENTOSINVENTARIOESTADOS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, ESTADO,"
                        + " CESTADOINVENTARIO) VALUES (1, 'OC-1', '2025', 'A1', FNCFHASTA, '1', '001')",
                "INSERT INTO TCIMPORTACION (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO)"
                        + " VALUES (1, 'IM-1', '2025', FNCFHASTA, '001')",
                "INSERT INTO TCSOLICITUDPAGO (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO)"
                        + " VALUES (1, 'SP-1', '2025', FNCFHASTA, '001')",
                "INSERT INTO TCRESERVASBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO)"
                        + " VALUES (1, 'RS-1', '2025', FNCFHASTA, '028')",
                "INSERT INTO TDRESERVASBODEGA (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD)"
                        + " VALUES (1, 'RS-1', '2025', 'A1', FNCFHASTA, 3)",
                "INSERT INTO TCPEDIDOCOTIZACION (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CESTATUSDOCUMENTO)"
                        + " VALUES (1, 'PC-1', '2025', FNCFHASTA, '011')",
                "INSERT INTO TPERSONA (CPERSONA, FHASTA, NOMBRELEGAL) VALUES (10, FNCFHASTA, 'PROVEEDOR UNO')",
                "INSERT INTO TPERSONA (CPERSONA, FHASTA, NOMBRELEGAL) VALUES (20, FNCFHASTA, 'PROVEEDOR DOS')",
                "INSERT INTO TCUENTAPERSONA (CPERSONA_COMPANIA, CCUENTA, FHASTA, CPERSONA) VALUES (1, 'P10', FNCFHASTA, 10)",
                "INSERT INTO TCUENTAPERSONA (CPERSONA_COMPANIA, CCUENTA, FHASTA, CPERSONA) VALUES (1, 'P20', FNCFHASTA, 20)",
                "INSERT INTO TCPROFORMAS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CCUENTA_PROVEEDOR, CONDICIONESPAGO, GARANTIAS,"
                        + " PORCENTAJEDESCUENTO, DIASENTREGA, NUMERODOCUMENTO_PEDIDO, CPERIODO_PEDIDO)"
                        + " VALUES (1, 'PF-1', '2025', FNCFHASTA, 'P10', '30 DIAS', '1 ANIO', 5, 8, 'PC-1', '2025')",
                "INSERT INTO TCPROFORMAS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, FHASTA, CCUENTA_PROVEEDOR, CONDICIONESPAGO, GARANTIAS,"
                        + " PORCENTAJEDESCUENTO, DIASENTREGA, NUMERODOCUMENTO_PEDIDO, CPERIODO_PEDIDO)"
                        + " VALUES (1, 'PF-2', '2025', FNCFHASTA, 'P20', 'CONTADO', 'NINGUNA', 0, 3, 'PC-1', '2025')",
                "INSERT INTO TDPROFORMAS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD, PRECIO)"
                        + " VALUES (1, 'PF-1', '2025', 'A1', FNCFHASTA, 4, 10.5)",
                "INSERT INTO TDPROFORMAS (CPERSONA_COMPANIA, NUMERODOCUMENTO, CPERIODO, CCUENTA, FHASTA, CANTIDAD, PRECIO)"
                        + " VALUES (1, 'PF-2', '2025', 'A1', FNCFHASTA, 4, 9.75)",
                "INSERT INTO TCUENTAINVENTARIO (FHASTA, CPERSONA_COMPANIA, CCUENTA, DESCRIPCION, CTARIFAIVA) VALUES (FNCFHASTA, 1, 'A1', 'TORNILLO', '2')",
                "INSERT INTO TTARIFAIVA (CTARIFAIVA, FHASTA, PORCENTAJETARIFAIVA) VALUES ('2', FNCFHASTA, 12)");
    }

    /**
     * Renders one top-level or record field as XML, writing the value through string
     * concatenation, so an empty string gives an empty element.
     */
    private static String field(String name, Object value) {
        return "<field name=\"" + name + "\">" + value + "</field>";
    }

    /**
     * Reads a field as text from the named table and the record with the given number.
     */
    private static String text(Detail detail, String table, int record, String field) {
        return detail.findTableByName(table).findRecordByNumber(record).findFieldByName(field).getStringValue();
    }

    @Test
    public void solicitudDocumentTypeNumbersTheDocument() throws Exception {
        // FA at branch 1, point 5 stands at 41, so the command issues 42; FIELDSADDITIONAL names,
        // before and after the hyphen, the extra fields that receive the number (NDOC) and the
        // period (NPER), as the asserts below show.
        Detail answer = run(SolicitudDocumentType.class, request(field("CTIPODOCUMENTOINVENTARIO", "FA") + field("CPUNTOTRABAJO", "5")
                + field("CSUCURSAL", "1") + field("TABLACABECERA", "TCX") + field("TABLADETALLE", "TDX") + field("FIELDSADDITIONAL", "NDOC-NPER")
                + "<table name=\"TCX\" alias=\"c\"><record/></table><table name=\"TDX\" alias=\"d\"><record/><record/></table>"));
        // A null response means the command finished without reporting an error.
        assertNull(answer.getResponse());
        // 41 + 1 = 42, padded to nine digits, after branch 1 written as 001 and point 5 as 005.
        assertEquals("FA-001-005-000000042", answer.findFieldByName("NUMERODOCUMENTO").getStringValue());
        assertEquals(YEAR, answer.findFieldByName("CPERIODO").getStringValue());
        assertEquals("42", text(answer, "TCX", 0, "SECUENCIA"));
        // Every detail record, here the second of two, gets the same number as the header.
        assertEquals("FA-001-005-000000042", text(answer, "TDX", 1, "NUMERODOCUMENTO"));
        assertEquals("FA-001-005-000000042", text(answer, "TDX", 1, "NDOC"));
        assertEquals(YEAR, answer.findFieldByName("NPER").getStringValue());
        // The new counter value is written back to the sequence row.
        assertEquals(42L, ((Number) value("SELECT SECUENCIAACTUAL FROM TPUNTOSINVENTARIOSECUENCIA WHERE CTIPODOCUMENTOINVENTARIO = 'FA'")).longValue());

        // No sequence row exists for type XX, so the command answers with code DIB001 instead of a
        // number.
        answer = run(SolicitudDocumentType.class, request(field("CTIPODOCUMENTOINVENTARIO", "XX") + field("CPUNTOTRABAJO", "5") + field("CSUCURSAL", "1")));
        assertEquals("DIB001", answer.getResponse().getCode());
    }

    /**
     * Shared request part naming DEP as the table whose NUMERO_REF field takes the number of the
     * document whose header table is H1.
     */
    private static final String DEPENDENCIES = field("TABLASDEPENDIENTES", "DEP") + field("TABLASINDEPENDIENTES", "H1")
            + field("CAMPOSDEPENDIENTES", "NUMERO_REF") + "<table name=\"DEP\" alias=\"dep\"><record/><record/></table>";

    @Test
    public void solicitudDocumentTypeGenericNumbersEachDocument() throws Exception {
        // Types and tables pair by position, GA with H1 and D1, GB with H2 and D2; the spaces
        // after the commas in the table lists must not matter.
        Detail answer = run(SolicitudDocumentTypeGeneric.class, request(field("CPUNTOTRABAJO", "5") + field("CTIPOSDOCUMENTO", "GA,GB")
                + field("TABLACABECERA", "H1, H2") + field("TABLADETALLE", "D1, D2") + DEPENDENCIES
                + "<table name=\"H1\" alias=\"h1\"><record/></table><table name=\"H2\" alias=\"h2\"><record/></table>"
                + "<table name=\"D1\" alias=\"d1\"><record/></table><table name=\"D2\" alias=\"d2\"><record/></table>"));
        assertNull(answer.getResponse());
        assertEquals("GA-001-005-000000001", text(answer, "H1", 0, "NUMERODOCUMENTO"));
        assertEquals("GA-001-005-000000001", text(answer, "D1", 0, "NUMERODOCUMENTO"));
        // GB stands at 5 and becomes 6.
        assertEquals("6", text(answer, "H2", 0, "SECUENCIA"));
        assertEquals("GB-001-005-000000006", text(answer, "D2", 0, "NUMERODOCUMENTO"));
        // Both DEP records get GA's number because H1 is GA's header; the second one is checked.
        assertEquals("GA-001-005-000000001", text(answer, "DEP", 1, "NUMERO_REF"));
    }

    @Test
    public void solicitudDocumentTypeGenericNumbersDetailsBeyondTheHeaders() throws Exception {
        // Two types but one header: GD takes H1 and D1, while GC has only the detail table D2.
        Detail answer = run(SolicitudDocumentTypeGeneric.class, request(field("CPUNTOTRABAJO", "5") + field("CTIPOSDOCUMENTO", "GD,GC")
                + field("TABLACABECERA", "H1") + field("TABLADETALLE", "D1,D2") + DEPENDENCIES
                + "<table name=\"H1\" alias=\"h1\"><record/></table><table name=\"D1\" alias=\"d1\"><record/></table>"
                + "<table name=\"D2\" alias=\"d2\"><record/></table>"));
        // DEP follows H1, now the GD header, so it gets GD's first number.
        assertEquals("GD-001-005-000000001", text(answer, "DEP", 0, "NUMERO_REF"));
        // GC is still numbered without a header table of its own: its counter moves from 7 to 8.
        assertEquals(8L, ((Number) value("SELECT SECUENCIAACTUAL FROM TPUNTOSINVENTARIOSECUENCIA WHERE CTIPODOCUMENTOINVENTARIO = 'GC'")).longValue());
        assertEquals("GC-001-005-000000008", text(answer, "D2", 0, "NUMERODOCUMENTO"));
    }

    @Test
    public void solicitudDocumentTypeMassiveNumbersEachAuthorization() throws Exception {
        // Each authorization record names type MA at branch 2, point 5; the two identical records
        // each draw their own number.
        String authorization = "<record>" + field("CTIPODOCUMENTOINVENTARIO", "MA") + field("CPUNTOTRABAJO", "5") + field("CSUCURSAL", "2") + "</record>";
        // The detail table holds one record with number 1, which pairs it with the second
        // authorization.
        Detail answer = run(SolicitudDocumentTypeMassive.class, request("<table name=\"TAUTORIZACIONES\" alias=\"a\">" + authorization + authorization
                + "</table><table name=\"TCAUTORIZAPAGO\" alias=\"c\"><record/><record/></table>"
                + "<table name=\"TDAUTORIZAPAGO\" alias=\"d\"><record number=\"1\"/></table>"));
        assertNull(answer.getResponse());
        // MA stands at 9, so the first authorization gets 10 and the second 11.
        assertEquals("MA-002-005-000000010", text(answer, "TCAUTORIZAPAGO", 0, "NUMERODOCUMENTO"));
        assertEquals("11", text(answer, "TCAUTORIZAPAGO", 1, "SECUENCIA"));
        assertEquals("MA-002-005-000000011", text(answer, "TDAUTORIZAPAGO", 1, "NUMERODOCUMENTO"));
    }

    @Test
    public void statesMovementsInventoryRecordsEachLine() throws Exception {
        // The second detail record has no CCUENTA field.
        Detail answer = run(StatesMovementsInventory.class, request(field("CTIPODOCUMENTOINVENTARIO", "OC") + field("NUMERODOCUMENTO", "OC-2")
                + field("CPERIODO", "2025") + field("TIPO", "I") + field("CESTADOINVENTARIO", "001") + field("CBODEGA", "B1")
                + field("CPUNTOTRABAJO", "5") + field("ESTADO", "1") + field("NOMBRETABLADETALLE", "TDORDEN")
                + field("NOMBRECAMPOCUENTA", "CCUENTA") + field("NOMBRECAMPOCANTIDAD", "CANTIDAD")
                + "<table name=\"TDORDEN\" alias=\"d\"><record>" + field("CCUENTA", "A1") + field("CANTIDAD", "2.5")
                + "</record><record>" + field("CANTIDAD", "9") + "</record></table>"));
        assertNull(answer.getResponse());
        // Only the record with an account produces a state row for OC-2.
        assertEquals(1, rows("SELECT * FROM TMOVIMIENTOSINVENTARIOESTADOS WHERE NUMERODOCUMENTO = 'OC-2'").size());
        // The quantity is stored as given, in warehouse B1 with state 001.
        assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) value(
                "SELECT CANTIDAD FROM TMOVIMIENTOSINVENTARIOESTADOS WHERE NUMERODOCUMENTO = 'OC-2' AND CCUENTA = 'A1' AND CBODEGA = 'B1' AND CESTADOINVENTARIO = '001'")));
    }

    @Test
    public void updateMovementsInventoryPointsTheLinesAtTheDocument() throws Exception {
        // OC-1 is seeded with ESTADO 1 and state 001 for account A1.
        Detail answer = run(UpdateMovementsInventory.class, request(field("NUMERODOCUMENTO", "IB-9") + field("CPERIODO", "2026")
                + field("NUMERODOCUMENTO_REF", "OC-1") + field("CPERIODO_REF", "2025") + field("CTIPODOCUMENTOINVENTARIO", "IB")
                + field("CESTADOINVENTARIO", "007") + field("NOMBRETABLADETALLE", "TDX") + field("NOMBRECAMPOCUENTA", "CCUENTA")
                + "<table name=\"TDX\" alias=\"d\"><record>" + field("CCUENTA", "A1") + "</record></table>"));
        assertNull(answer.getResponse());
        // The reference columns now point at the IB-9 document of 2026, ESTADO drops to 0, and the
        // state takes the request's 007.
        assertEquals("IB|IB-9|2026|0|007", value("SELECT CTIPODOCUMENTOINVENTARIO_REF || '|' || NUMERODOCUMENTO_REF || '|' || CPERIODO_REF || '|' || ESTADO"
                + " || '|' || CESTADOINVENTARIO FROM TMOVIMIENTOSINVENTARIOESTADOS WHERE NUMERODOCUMENTO = 'OC-1'"));
    }

    @Test
    public void ingressImportsRecordsTheImport() throws Exception {
        // Two detail lines, for A1 and A2, each with quantity 4, FOB value 100 and tariff 7.5.
        String line = "<record>" + field("CCUENTA", "A1") + field("CANTIDAD", "4") + field("VALORFOB", "100") + field("ARANCEL", "7.5") + "</record>";
        Detail answer = run(IngressImports.class, request(field("NUMERODOCUMENTO", "IM-2") + field("CPERIODO", "2026") + field("CPUNTOTRABAJO", "5")
                + field("CTIPODOCUMENTOINVENTARIO", "IM") + field("CUSUARIO", "USR") + field("CBODEGA", "B1") + field("SECUENCIA", "2")
                + field("CESTATUSDOCUMENTO", "001") + field("CPAIS_ORIGEN", "CN") + field("CPERSONA_AGENTE", "10") + field("NUMEROTRAMITE", "T-77")
                + "<table name=\"TDIMPORTACION\" alias=\"d\">" + line + line.replace("A1", "A2") + "</table>"));
        assertNull(answer.getResponse());
        // The command records the type and the given SECUENCIA 2 in TCIMPORTACIONID.
        assertEquals("IM|2", value("SELECT CTIPODOCUMENTOINVENTARIO || '|' || SECUENCIA FROM TCIMPORTACIONID WHERE NUMERODOCUMENTO = 'IM-2'"));
        // The header columns come straight from the request fields; the filter keeps only rows
        // whose FHASTA equals FNCFHASTA.
        assertEquals("CN|10|T-77|B1", value("SELECT CPAIS_ORIGEN || '|' || CPERSONA_AGENTE || '|' || NUMEROTRAMITE || '|' || CBODEGA FROM TCIMPORTACION"
                + " WHERE NUMERODOCUMENTO = 'IM-2' AND FHASTA = FNCFHASTA"));
        // The expected total of tariffs and costs over both lines is 15, which equals the two
        // tariffs of 7.5 alone.
        assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) value("SELECT SUM(ARANCEL) + SUM(COSTO) FROM TDIMPORTACION WHERE NUMERODOCUMENTO = 'IM-2'")));
    }

    /**
     * Builds the reference part of a status update: a document number in period 2025, moved to
     * status 010.
     */
    private static String reference(String number) {
        return field("NUMERODOCUMENTO_REF", number) + field("CPERIODO_REF", "2025") + field("CESTATUSDOCUMENTO_REF", "010");
    }

    @Test
    public void updateImportationStatusSetsTheStatus() throws Exception {
        assertNull(run(UpdateImportationStatus.class, request(reference("IM-1"))).getResponse());
        // A reference with no matching import also answers without error.
        assertNull(run(UpdateImportationStatus.class, request(reference("IM-404"))).getResponse());
        assertEquals("010", value("SELECT CESTATUSDOCUMENTO FROM TCIMPORTACION WHERE NUMERODOCUMENTO = 'IM-1'"));
        // The missing reference adds no row, so period 2025 still holds only IM-1.
        assertEquals(1, rows("SELECT * FROM TCIMPORTACION WHERE CPERIODO = '2025'").size());
    }

    @Test
    public void updatePaymentRequestStatusSetsTheStatus() throws Exception {
        assertNull(run(UpdatePaymentRequestStatus.class, request(reference("SP-1"))).getResponse());
        assertEquals("010", value("SELECT CESTATUSDOCUMENTO FROM TCSOLICITUDPAGO WHERE NUMERODOCUMENTO = 'SP-1'"));
    }

    @Test
    public void changeReservationStatusClosesTheReservation() throws Exception {
        // Delivery note NE-1 closes reservation RS-1, seeded with status 028 and a detail quantity
        // of 3.
        String body = field("NUMERODOCUMENTONOTAENTREGA", "NE-1") + field("NUMERODOCUMENTO_RESERVA", "RS-1") + field("CPERIODO_RESERVA", "2025");
        assertNull(run(ChangeReservationStatus.class, request(body)).getResponse());
        // The status becomes 014 and the reserved quantity drops to zero.
        assertEquals("014", value("SELECT CESTATUSDOCUMENTO FROM TCRESERVASBODEGA WHERE NUMERODOCUMENTO = 'RS-1'"));
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) value("SELECT CANTIDAD FROM TDRESERVASBODEGA WHERE NUMERODOCUMENTO = 'RS-1'")));

        // A second close of the same reservation is refused with code INV004.
        assertEquals("INV004", run(ChangeReservationStatus.class, request(body)).getResponse().getCode());
    }

    @Test
    public void comparativeTableRecordsTheComparison() throws Exception {
        // One comparison line for A1 with five proforma slots: slots 1 and 2 name PF-1 and PF-2,
        // slots 3 to 5 are empty, and only slot 2 is selected.
        StringBuilder item = new StringBuilder("<record>" + field("CCUENTA", "A1"));
        for (int slot = 1; slot <= 5; slot++) {
            item.append(field("PROFORMA" + slot, slot <= 2 ? "PF-" + slot : "")).append(field("PERIODO" + slot, slot <= 2 ? "2025" : ""))
                    .append(field("SELECCION" + slot, slot == 2 ? "1" : "0"));
        }
        // CT at branch 1, point 5 stands at 0, so the comparison is numbered CT-001-005-000000001.
        Detail answer = run(ComparativeTable.class, request(field("CTIPODOCUMENTOINVENTARIO", "CT") + field("CPUNTOTRABAJO", "5")
                + field("CUSUARIO_APROBADOR", "JEFE") + field("NUMEROCOTIZACION", "PC-1") + field("PERIODOCOTIZACION", "2025")
                + "<table name=\"TDCUADRO\" alias=\"d\">" + item + "</record></table>"));
        assertNull(answer.getResponse());
        assertEquals("CT-001-005-000000001", answer.findFieldByName("NUMERODOCUMENTO").getStringValue());
        // TCCUADRO gets status 001, sequence 1 and the approver from the request.
        assertEquals("001|1|JEFE", value("SELECT CESTATUSDOCUMENTO || '|' || SECUENCIA || '|' || CUSUARIO_APROBADOR FROM TCCUADRO"));
        // Only the two filled slots become detail rows, each with its selection flag.
        assertEquals("PF-1:0,PF-2:1", value("SELECT LISTAGG(NUMERODOCUMENTO_PROFORMA || ':' || SELECCION, ',') WITHIN GROUP (ORDER BY NUMERODOCUMENTO_PROFORMA)"
                + " FROM TDCUADRO WHERE NUMERODOCUMENTO = 'CT-001-005-000000001'"));
        // Quotation request PC-1 moves from 011 to 004.
        assertEquals("004", value("SELECT CESTATUSDOCUMENTO FROM TCPEDIDOCOTIZACION WHERE NUMERODOCUMENTO = 'PC-1'"));
    }

    @Test
    public void getComparativeTableComparesTheProformas() throws Exception {
        // The empty TDCUADRO table with alias tdcuadro1 is where the command places the comparison
        // rows.
        Detail answer = run(GetComparativeTable.class, request(field("NUMEROCOTIZACION", "PC-1") + field("PERIODOCOTIZACION", "2025")
                + "<table name=\"TDCUADRO\" alias=\"tdcuadro1\"/>"));
        assertNull(answer.getResponse());
        // Control fields are numbered by slot: slot 2 holds PF-2, whose 3 delivery days appear
        // below, and slot 1 resolves account P10 to person 10's legal name.
        assertEquals("PF-2", answer.findFieldByName("CONTROLPROFORMA2").getStringValue());
        assertEquals("PROVEEDOR UNO", answer.findFieldByName("CONTROLNOMBREPROV1").getStringValue());
        assertEquals("3", answer.findFieldByName("CONTROLDIASENTREGA2").getStringValue());
        // Slots without a proforma come back as empty strings.
        assertEquals("", answer.findFieldByName("CONTROLPROFORMA3").getStringValue());
        Table table = answer.findTableByAlias("tdcuadro1");
        // Both proformas quote the same item A1, which gives one row.
        assertEquals(1, table.size());
        // CDUENTA carries the item description, PORCENTAJEIVA the rate of tariff 2, and PRECIO1
        // and PRECIO2 the prices of slots 1 and 2; stripTrailingZeros lets 12 and 10.5 match
        // whatever scale the stored numbers come back with.
        assertEquals("TORNILLO|12|10.5|9.75", String.join("|", text(answer, "TDCUADRO", 0, "CDUENTA"),
                new BigDecimal(text(answer, "TDCUADRO", 0, "PORCENTAJEIVA")).stripTrailingZeros().toPlainString(),
                new BigDecimal(text(answer, "TDCUADRO", 0, "PRECIO1")).stripTrailingZeros().toPlainString(),
                new BigDecimal(text(answer, "TDCUADRO", 0, "PRECIO2")).stripTrailingZeros().toPlainString()));

        // the same screen asks next for a request with no proformas
        answer.findFieldByName("NUMEROCOTIZACION").setValue("PC-9");
        // The previous answer is run again, so its filled control fields and rows must be reset
        // rather than kept when PC-9 has no proformas.
        answer = run(GetComparativeTable.class, answer);
        assertEquals("", answer.findFieldByName("CONTROLPROFORMA1").getStringValue());
        assertEquals(0, answer.findTableByAlias("tdcuadro1").size());
    }
}
