// Stand-in for the host platform: persistence facade over the session of the running request.
package com.torravio.common;

import java.io.Serializable;
import java.lang.reflect.Field;

import javax.persistence.EmbeddedId;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

import com.torravio.common.conectivity.HbSession;

public class Helper {

    public static Session getSession() {
        return HbSession.getInstance().getSession();
    }

    public static SQLQuery createSQLQuery(String sql) {
        return getSession().createSQLQuery(sql);
    }

    public static Object getBean(Class<?> entityClass, Object key) {
        return getSession().get(entityClass, (Serializable) key);
    }

    public static void save(Object entity) {
        getSession().save(entity);
    }

    public static void update(Object entity) {
        if (!getSession().contains(entity)) {
            getSession().merge(entity);
        }
    }

    public static void saveOrUpdate(Object entity) {
        Session session = getSession();
        if (session.contains(entity)) {
            return;
        }
        Object id = session.getSessionFactory().getPersistenceUnitUtil().getIdentifier(entity);
        if (session.get(entity.getClass(), (Serializable) id) == null) {
            session.save(entity);
        } else {
            session.merge(entity);
        }
    }

    public static void flushTransaction() {
        getSession().flush();
    }

    /**
     * Closes the current version of a versioned row: the row is kept under a key whose fhasta is
     * now, and the open version is gone.
     */
    public static void expire(Object entity) throws Exception {
        Session session = getSession();
        Object copy = entity.getClass().getDeclaredConstructor().newInstance();
        for (Field field : entity.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(entity);
            if (field.isAnnotationPresent(EmbeddedId.class)) {
                Object key = value.getClass().getDeclaredConstructor().newInstance();
                for (Field keyField : value.getClass().getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(keyField.getModifiers())) {
                        keyField.setAccessible(true);
                        keyField.set(key, "fhasta".equals(keyField.getName()) ? ApplicationDates.getDBTimestamp() : keyField.get(value));
                    }
                }
                value = key;
            }
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.set(copy, value);
            }
        }
        session.delete(session.contains(entity) ? entity : session.merge(entity));
        session.save(copy);
    }
}
