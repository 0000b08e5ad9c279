/*
 * Sends a request detail, serialized with toErrorXml, to a remote processXML operation through an
 * Axis dynamic call, then parses the string reply back into a Detail. A reply code other than "0"
 * counts as failure.
 */
package com.torravio.inventory.maintenance;

import com.torravio.common.BeanManager;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.helper.XMLParser;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;

import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

public class AutomaticWS {

    public Detail processWS(Detail pDetail) {
        Detail detailws = new Detail();
        try {
            // The coded address is only a fallback, because defaultIfEmpty keeps it when the
            // setting is null or empty.
            String endpointURL = "http://203.0.113.40:8480/UCIWS/services/UCIWSBean?wsdl";
            // The setting automaticWS.endpointURL, when given, replaces the coded address.
            endpointURL = StringUtils.defaultIfEmpty(PropertiesHandler.getConfig("inventory").getString("automaticWS.endpointURL"), endpointURL);

            Service service = new Service();
            Call call = (Call) service.createCall();

            call.setTargetEndpointAddress(endpointURL);

            call.setOperationName("processXML");
            // The single string input parameter and the string return type must match the remote
            // operation's signature.
            call.addParameter("pParam", XMLType.XSD_STRING, ParameterMode.IN);

            call.setReturnType(XMLType.XSD_STRING);
            Object[] params = new Object[]{pDetail.toErrorXml()};
            detailws = new Detail(new XMLParser(
                    (String) BeanManager.convertObject(call.invoke(params), String.class)));
            String code = detailws.getResponse().getCode();
            if (code.compareTo("0") != 0) {
                throw new Exception(MessageFormat.format("{0}: {1}",
                        "WS", detailws.getResponse().getUserMessage()));
            } else {
                return detailws;
            }
        } catch (Exception ex) {
            // Every failure, whether a nonzero reply code, a call error or a parse error, becomes
            // this same WEBSER exception, with no cause or message passed on.
            throw new TorravioException("WEBSER", "ERROR EN WEB SERVICE", new Object[]{});
        }
    }

}
