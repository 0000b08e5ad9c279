/*
 * Checks the jobs that send inter-company transfers to a partner over HTTP. A class-level set-up
 * starts PartnerHost on a free local port, stores its address in the system property the
 * web-service code reads, and sets EJECUTAWS to 0 for company 1 and 1 for company 3. Tests reach
 * the partner or, through partnerDown, a port with nothing listening. Each test that redirects the
 * endpoint restores it in finally, so later tests reach the partner again.
 */
package com.torravio.inventory.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.inventory.InventoryTestSupport;
import com.torravio.processor.PartnerHost;

/** Inter-company transfers over the web service, sent to the partner host's stand-in on this machine. */
public class WebServiceJobsTest extends InventoryTestSupport {

    /**
     * The name of the system property holding the endpoint, not an address itself.
     */
    private static final String URL = "automaticWS.endpointURL";

    /**
     * Destination company 2, destination cellar B02, and one financial line of company 1 worth
     * 10.5.
     */
    private static final String TRANSFER = "<field name=\"COMPANY_DESTINATION\">2</field><field name=\"CBODEGA_DESTINO\">B02</field>"
            + "<table name=\"FINANCIERO\" alias=\"f\"><record><field name=\"COMPANIA\">1</field><field name=\"VALOR\">10.5</field></record></table>";

    private static HttpServer partner;

    private static String endpoint;

    @BeforeClass
    public static void startPartner() throws Exception {
        // Port 0 lets the system pick a free port, and the endpoint then takes the real port from
        // the server's address.
        partner = PartnerHost.start(0);
        endpoint = "http://127.0.0.1:" + partner.getAddress().getPort() + "/UCIWS/services/UCIWSBean?wsdl";
        System.setProperty(URL, endpoint);
        // company 1 queues its transfers, company 3 sends them at once
        sql("insert into TPARAMETROSGENERALES values (1, 'EJECUTAWS', '0')",
                "insert into TPARAMETROSGENERALES values (3, 'EJECUTAWS', '1')");
    }

    @AfterClass
    public static void stopPartner() {
        partner.stop(0);
    }

    /** Points the endpoint at a port of this machine where nothing listens. */
    private static void partnerDown() throws Exception {
        // Binding port 0 reserves a free port, and the try closes the socket at once. That leaves
        // the port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(URL, "http://127.0.0.1:" + socket.getLocalPort() + "/UCIWS/services/UCIWSBean?wsdl");
        }
    }

    @Test
    public void automaticWSReturnsThePartnersAnswerOrWEBSER() throws Exception {
        Detail sent = request("<field name=\"X\">v1</field>");
        Detail answer = new AutomaticWS().processWS(sent);
        // The partner's answer carries code 0, the same message id, and the fields that were sent.
        assertEquals("0", answer.getResponse().getCode());
        assertEquals(sent.getMessageId(), answer.getMessageId());
        assertEquals("v1", answer.findFieldByName("X").getStringValue());
        partnerDown();
        try {
            // With nothing listening, processWS throws a TorravioException with code WEBSER.
            new AutomaticWS().processWS(sent);
            fail();
        } catch (TorravioException e) {
            assertEquals("WEBSER", e.getCode());
        } finally {
            System.setProperty(URL, endpoint);
        }
    }

    @Test
    public void partnerTransferSendsAtOnceUnlessEjecutaWSIsZero() throws Exception {
        Detail transfer = request(TRANSFER);
        // Company 3 has EJECUTAWS 1, so the transfer is sent at once and succeeds with no
        // response.
        transfer.setCompany(3);
        assertNull(run(PartnerTransfer.class, transfer).getResponse());
        partnerDown();
        try {
            transfer = request(TRANSFER);
            transfer.setCompany(3);
            // With the partner unreachable, the command reports WEBSER in its response instead of
            // throwing.
            assertEquals("WEBSER", run(PartnerTransfer.class, transfer).getResponse().getCode());
        } finally {
            System.setProperty(URL, endpoint);
        }
        // Sending at once writes no log row for company 3, whether the send worked or not.
        assertEquals(0, ((Number) value("select count(*) from TLOGTRANSACCIONESWEBSERVICE where CPERSONA_COMPANIA = 3")).intValue());
    }

    @Test
    public void queuedPartnerTransferIsSentByWebServiceTransactions() throws Exception {
        // Company 1 has EJECUTAWS 0, so the transfer is only logged for later sending.
        assertNull(run(PartnerTransfer.class, request(TRANSFER)).getResponse());
        // CAST reads the stored message as a string, so it can be parsed back into a Detail.
        Object[] row = (Object[]) value("select NUMEROMENSAJE, CPERSONA_COMPANIA_DESTINO, PROCESADO, CAST(MENSAJEENTRADA AS VARCHAR)"
                + " from TLOGTRANSACCIONESWEBSERVICE where CPERSONA_COMPANIA = 1");
        // Logged for destination company 2 and not yet processed.
        assertEquals(2, ((Number) row[1]).intValue());
        assertEquals("0", row[2]);
        // The queued message is addressed to company 2, subsystem 00 and transaction 1125, as an
        // ingress of type IT into cellar B02, with its financial line moved from company 1 to
        // company 2.
        Detail queued = new Detail(new XMLParser((String) row[3]));
        assertEquals(Integer.valueOf(2), queued.getCompany());
        assertEquals("00", queued.getSubsystem());
        assertEquals("1125", queued.getTransaction());
        assertEquals("IT", queued.findFieldByName("CTIPODOCUMENTOINVENTARIO").getStringValue());
        assertEquals("I", queued.findFieldByName("TIPO").getStringValue());
        assertEquals("B02", queued.findFieldByName("CODBOD").getStringValue());
        assertEquals("2", queued.findTableByName("FINANCIERO").findRecordByNumber(0).findFieldByName("COMPANIA").getStringValue());

        // WebServiceTransactions takes the message numbers to send as records of a table named
        // after the log.
        Detail answer = run(WebServiceTransactions.class, request("<table name=\"TLOGTRANSACCIONESWEBSERVICE\" alias=\"l\">"
                + "<record><field name=\"NUMEROMENSAJE\">" + row[0] + "</field></record></table>"));
        assertNull(answer.getResponse());
        Object[] sent = (Object[]) value("select PROCESADO, CODIGORESULTADO, RESULTADO from TLOGTRANSACCIONESWEBSERVICE"
                + " where NUMEROMENSAJE = '" + row[0] + "'");
        // After sending, the log row is marked processed with result code 0 and a text naming the
        // message number.
        assertEquals("1", sent[0]);
        assertEquals("0", sent[1]);
        assertEquals("MENSAJE " + row[0] + " RECIBIDO", sent[2]);
    }
}
