// Stand-in for the host platform: the request a command receives and returns, and its XML form.
package com.torravio.dto.management;

import java.io.StringWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.torravio.common.helper.XMLParser;
import com.torravio.dto.financial.FinancialRequest;

public class Detail extends Fields {

    private static final long serialVersionUID = 1L;

    private Integer company;
    private Integer originBranch;
    private Integer originOffice;
    private String user;
    private String channel;
    private String ipaddress;
    private String language;
    private String subsystem;
    private String transaction;
    private String messageId;
    private String messageIdReverse;
    private Date accountingDate;
    private String sessionid;
    private String reverse = "0";
    private Response response;
    private List<Table> tables = new ArrayList<Table>();

    public Detail() {
    }

    public Detail(XMLParser parser) {
        Element root = parser.getRoot();
        company = integer(root.getAttribute("company"));
        originBranch = integer(root.getAttribute("originBranch"));
        originOffice = integer(root.getAttribute("originOffice"));
        user = text(root.getAttribute("user"));
        channel = text(root.getAttribute("channel"));
        ipaddress = text(root.getAttribute("ipaddress"));
        language = text(root.getAttribute("language"));
        subsystem = text(root.getAttribute("subsystem"));
        transaction = text(root.getAttribute("transaction"));
        messageId = text(root.getAttribute("messageId"));
        messageIdReverse = text(root.getAttribute("messageIdReverse"));
        String date = text(root.getAttribute("accountingDate"));
        accountingDate = date == null ? null : Date.valueOf(date);
        sessionid = text(root.getAttribute("sessionid"));
        reverse = root.hasAttribute("reverse") ? root.getAttribute("reverse") : "0";
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            if ("field".equals(element.getTagName())) {
                getFields().add(readField(element));
            } else if ("response".equals(element.getTagName())) {
                response = new Response(element.getAttribute("code"), element.getAttribute("message"));
            } else if ("table".equals(element.getTagName())) {
                tables.add(readTable(element));
            }
        }
    }

    private static String text(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    private static Integer integer(String value) {
        return text(value) == null ? null : Integer.valueOf(value.trim());
    }

    private static Field readField(Element element) {
        Field field = new Field(element.getAttribute("name"), text(element.getTextContent()));
        if (element.hasAttribute("oldValue")) {
            field.setOldValue(element.getAttribute("oldValue"));
        }
        return field;
    }

    private static Table readTable(Element element) {
        Table table = new Table(element.getAttribute("name"), text(element.getAttribute("alias")));
        if (element.hasAttribute("page")) {
            table.setPageNumber(integer(element.getAttribute("page")));
        }
        if (element.hasAttribute("requestedRecords")) {
            table.setRequestedRecords(integer(element.getAttribute("requestedRecords")));
        }
        if (element.hasAttribute("hasMorePages")) {
            table.setHasMorePages(element.getAttribute("hasMorePages"));
        }
        table.setReadonly("1".equals(element.getAttribute("readonly")));
        int number = 0;
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            if ("criterion".equals(child.getTagName())) {
                Criterion criterion = new Criterion(table.getAlias(), child.getAttribute("name"), text(child.getTextContent()));
                if (child.hasAttribute("condition")) {
                    criterion.setCondition(child.getAttribute("condition"));
                }
                if (child.hasAttribute("type")) {
                    criterion.setType(CriterionType.valueOf(child.getAttribute("type")));
                }
                table.addCriterion(criterion);
            } else if ("record".equals(child.getTagName())) {
                Record record = new Record(child.hasAttribute("number") ? integer(child.getAttribute("number")) : number);
                number++;
                for (Node f = child.getFirstChild(); f != null; f = f.getNextSibling()) {
                    if (f instanceof Element) {
                        record.addField(readField((Element) f));
                    }
                }
                table.addRecord(record);
            }
        }
        return table;
    }

    public Integer getCompany() {
        return company;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public Integer getOriginBranch() {
        return originBranch;
    }

    public void setOriginBranch(Integer originBranch) {
        this.originBranch = originBranch;
    }

    public Integer getOriginOffice() {
        return originOffice;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getChannel() {
        return channel;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getLanguage() {
        return language;
    }

    public String getSubsystem() {
        return subsystem;
    }

    public void setSubsystem(String subsystem) {
        this.subsystem = subsystem;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageIdReverse() {
        return messageIdReverse;
    }

    public void setMessageIdReverse(String messageIdReverse) {
        this.messageIdReverse = messageIdReverse;
    }

    public Date getAccountingDate() {
        return accountingDate;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getReverse() {
        return reverse;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void addTable(Table table) {
        tables.add(table);
    }

    public Table findTableByName(String name) {
        for (Table table : tables) {
            if (table.getName().equalsIgnoreCase(name)) {
                return table;
            }
        }
        return null;
    }

    public Table findTableByAlias(String alias) {
        for (Table table : tables) {
            if (alias.equals(table.getAlias())) {
                return table;
            }
        }
        return null;
    }

    public void removeTable(String name) {
        for (Iterator<Table> it = tables.iterator(); it.hasNext();) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
    }

    public void removeTables() {
        tables.clear();
    }

    public Detail cloneMe() {
        Detail copy = new Detail();
        copy.company = company;
        copy.originBranch = originBranch;
        copy.originOffice = originOffice;
        copy.user = user;
        copy.channel = channel;
        copy.ipaddress = ipaddress;
        copy.language = language;
        copy.subsystem = subsystem;
        copy.transaction = transaction;
        copy.messageId = messageId;
        copy.messageIdReverse = messageIdReverse;
        copy.accountingDate = accountingDate;
        copy.sessionid = sessionid;
        copy.reverse = reverse;
        copy.response = response;
        for (Field field : getFields()) {
            copy.getFields().add(field.cloneMe());
        }
        for (Table table : tables) {
            copy.tables.add(table.cloneMe());
        }
        return copy;
    }

    /** The whole Detail as XML, with the response code and message when there is one. */
    public String toErrorXml() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("detail");
            doc.appendChild(root);
            attribute(root, "company", company);
            attribute(root, "originBranch", originBranch);
            attribute(root, "originOffice", originOffice);
            attribute(root, "user", user);
            attribute(root, "channel", channel);
            attribute(root, "ipaddress", ipaddress);
            attribute(root, "language", language);
            attribute(root, "subsystem", subsystem);
            attribute(root, "transaction", transaction);
            attribute(root, "messageId", messageId);
            attribute(root, "messageIdReverse", messageIdReverse);
            attribute(root, "accountingDate", accountingDate);
            attribute(root, "sessionid", sessionid);
            attribute(root, "reverse", reverse);
            for (Field field : getFields()) {
                root.appendChild(writeField(doc, field));
            }
            for (Table table : tables) {
                Element t = doc.createElement("table");
                attribute(t, "name", table.getName());
                attribute(t, "alias", table.getAlias());
                attribute(t, "page", table.getPageNumber());
                attribute(t, "requestedRecords", table.getRequestedRecords());
                attribute(t, "hasMorePages", table.getHasMorePages());
                attribute(t, "readonly", table.isReadonly() ? "1" : null);
                for (Criterion criterion : table.getCriteria()) {
                    Element c = doc.createElement("criterion");
                    attribute(c, "name", criterion.getName());
                    attribute(c, "condition", criterion.getCondition());
                    attribute(c, "type", criterion.getType());
                    c.setTextContent(criterion.getStringValue());
                    t.appendChild(c);
                }
                for (Record record : table.getRecords()) {
                    Element r = doc.createElement("record");
                    attribute(r, "number", record.getNumber());
                    for (Field field : record.getFields()) {
                        r.appendChild(writeField(doc, field));
                    }
                    t.appendChild(r);
                }
                root.appendChild(t);
            }
            if (response != null) {
                Element r = doc.createElement("response");
                attribute(r, "code", response.getCode());
                attribute(r, "message", response.getUserMessage());
                root.appendChild(r);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The accounting request of this Detail, with no items yet. */
    public FinancialRequest toFinancialRequest() {
        return new FinancialRequest(company, originBranch, originOffice, user, subsystem, transaction, messageId, accountingDate);
    }

    public String toXml() {
        return toErrorXml();
    }

    private static void attribute(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, value.toString());
        }
    }

    private static Element writeField(Document doc, Field field) {
        Element f = doc.createElement("field");
        f.setAttribute("name", field.getName());
        attribute(f, "oldValue", field.getOldValue());
        f.setTextContent(field.getStringValue());
        return f;
    }
}
