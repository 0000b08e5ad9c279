package com.torravio.inventory;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

import com.torravio.common.conectivity.HbSession;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.processor.Runner;

/**
 * Shared set-up of the tests: an in-memory database (each test class runs in its own JVM), requests
 * written as the runner reads them, and commands run through the runner.
 */
public abstract class InventoryTestSupport {

    static {
        System.setProperty("inventory.db.url", "jdbc:h2:mem:inventory;MODE=Oracle;DB_CLOSE_DELAY=-1;DEFAULT_NULL_ORDERING=HIGH");
    }

    /** A request of company 1, branch 1, office 1, with the given fields and tables as XML. */
    protected static Detail request(String body) {
        return new Detail(new XMLParser("<detail company=\"1\" originBranch=\"1\" originOffice=\"1\" user=\"USR\" channel=\"WEB\""
                + " language=\"ES\" subsystem=\"14\" transaction=\"1001\" messageId=\"" + java.util.UUID.randomUUID()
                + "\" accountingDate=\"" + java.time.LocalDate.now() + "\" sessionid=\"S1\">" + body + "</detail>"));
    }

    protected static Detail run(Class<?> command, Detail detail) throws Exception {
        return Runner.run(command.getName(), false, detail, null);
    }

    protected static Detail run(Class<?> command, Detail detail, String parameter) throws Exception {
        return Runner.run(command.getName(), false, detail, parameter);
    }

    protected static Detail reverse(Class<?> command, Detail detail) throws Exception {
        return Runner.run(command.getName(), true, detail, null);
    }

    /** Saves beans in a transaction of their own. */
    protected static void save(Object... beans) {
        Session session = HbSession.getInstance().getFactory().openSession();
        Transaction transaction = session.beginTransaction();
        for (Object bean : beans) {
            session.save(bean);
        }
        transaction.commit();
        session.close();
    }

    /** Runs native SQL statements in a transaction of their own. */
    protected static void sql(String... statements) {
        Session session = HbSession.getInstance().getFactory().openSession();
        Transaction transaction = session.beginTransaction();
        for (String statement : statements) {
            session.createSQLQuery(statement).executeUpdate();
        }
        transaction.commit();
        session.close();
    }

    /** The rows of a native query. */
    protected static List<?> rows(String query) {
        try (Session session = HbSession.getInstance().getFactory().openSession()) {
            return session.createSQLQuery(query).list();
        }
    }

    /** The single value of a native query. */
    protected static Object value(String query) {
        List<?> rows = rows(query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    protected static <T> T bean(Class<T> type, Object key) {
        try (Session session = HbSession.getInstance().getFactory().openSession()) {
            return type.cast(session.get(type, (java.io.Serializable) key));
        }
    }
}
