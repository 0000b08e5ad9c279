// Stand-in for the host platform: the partner company's host, a SOAP endpoint answering processXML(pParam) on this machine.
package com.torravio.processor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Response;

public class PartnerHost {

    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Argument: the port to listen on, on 127.0.0.1 (e.g. 8480). */
    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("processXML at http://127.0.0.1:" + server.getAddress().getPort() + "/UCIWS/services/UCIWSBean");
    }

    /** Starts the endpoint on 127.0.0.1; port 0 takes a free one. Every path answers processXML. */
    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PartnerHost::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(in);
            NodeList params = request.getElementsByTagNameNS("*", "pParam");
            String xml = params.getLength() == 0 ? "" : params.item(0).getTextContent();
            answer = envelope(processXML(xml));
        } catch (Exception e) {
            status = 500;
            answer = fault(String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The Detail the request carries, answered with code "0" when it was read; otherwise the reading error. */
    private static String processXML(String xml) {
        Detail detail;
        try {
            detail = new Detail(new XMLParser(xml));
            detail.setResponse(new Response("0", "MENSAJE " + detail.getMessageId() + " RECIBIDO"));
        } catch (TorravioException e) {
            detail = new Detail();
            detail.setResponse(new Response(e.getCode(), e.getMessage()));
        }
        return detail.toErrorXml();
    }

    private static byte[] envelope(String returned) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element body = body(doc);
        Element response = doc.createElement("processXMLResponse");
        response.setAttributeNS(SOAP, "soapenv:encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
        Element value = doc.createElement("processXMLReturn");
        value.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "xsd:string");
        value.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        value.setTextContent(returned);
        response.appendChild(value);
        body.appendChild(response);
        return write(doc);
    }

    private static byte[] fault(String message) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element fault = doc.createElementNS(SOAP, "soapenv:Fault");
            Element code = doc.createElement("faultcode");
            code.setTextContent("soapenv:Client");
            Element text = doc.createElement("faultstring");
            text.setTextContent(message);
            fault.appendChild(code);
            fault.appendChild(text);
            body(doc).appendChild(fault);
            return write(doc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element body(Document doc) {
        Element envelope = doc.createElementNS(SOAP, "soapenv:Envelope");
        doc.appendChild(envelope);
        Element body = doc.createElementNS(SOAP, "soapenv:Body");
        envelope.appendChild(body);
        return body;
    }

    private static byte[] write(Document doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }
}
