// Stand-in for the host platform: parses the XML form of a Detail.
package com.torravio.common.helper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.torravio.common.exception.TorravioException;

public class XMLParser {

    private final Element root;

    public XMLParser(String xml) {
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw new TorravioException("TORRAVIO", "XML NO VALIDO: {0}", e.getMessage());
        }
    }

    public Element getRoot() {
        return root;
    }
}
