// Stand-in for the host platform: the Hibernate session factory over H2 and the session of the running request.
package com.torravio.common.conectivity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

import com.torravio.common.properties.PropertiesHandler;

public class HbSession {

    private static HbSession instance;

    private static final ThreadLocal<Session> CURRENT = new ThreadLocal<Session>();

    private final SessionFactory factory;

    private HbSession() {
        Configuration configuration = new Configuration().configure();
        configuration.setProperty("hibernate.connection.url",
                PropertiesHandler.getConfig("inventory").getString("inventory.db.url"));
        factory = configuration.buildSessionFactory();
        try (Session session = factory.openSession()) {
            session.doWork(connection -> connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/ddl.sql'"));
        }
    }

    public static synchronized HbSession getInstance() {
        if (instance == null) {
            instance = new HbSession();
        }
        return instance;
    }

    public SessionFactory getFactory() {
        return factory;
    }

    /** The session of the request this thread runs, opened on first use. */
    public Session getSession() {
        Session session = CURRENT.get();
        if (session == null || !session.isOpen()) {
            session = factory.openSession();
            CURRENT.set(session);
        }
        return session;
    }

    public void closeSession() {
        Session session = CURRENT.get();
        CURRENT.remove();
        if (session != null && session.isOpen()) {
            session.close();
        }
    }

    /** A new session apart from the running request's; the caller commits and closes it. */
    public Session forceOpenSession() {
        return factory.openSession();
    }
}
