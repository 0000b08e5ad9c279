// Stand-in for the host platform: the generic maintenance, and the processing of a request the code builds.
package com.torravio.processor.maintenance;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.metamodel.EntityType;

import org.hibernate.Session;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.conectivity.HbSession;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;

public class MaintenanceProcessor {

    private static Map<String, Class<?>> beans;

    /** The bean mapped to each table name. */
    private static synchronized Class<?> beanFor(String table) {
        if (beans == null) {
            beans = new HashMap<String, Class<?>>();
            for (EntityType<?> entity : HbSession.getInstance().getFactory().getMetamodel().getEntities()) {
                javax.persistence.Table mapped = entity.getJavaType().getAnnotation(javax.persistence.Table.class);
                if (mapped != null) {
                    beans.put(mapped.name().toUpperCase(), entity.getJavaType());
                }
            }
        }
        return beans.get(table.toUpperCase());
    }

    /**
     * Saves each record of the tables that name a mapped table: the bean's fields are filled from
     * the record's fields of the same name, an existing row is updated and a missing one created, a
     * key without FHASTA takes the open expiry and one without CPERSONA_COMPANIA the request's
     * company, and VERSIONCONTROL "-1" expires the row.
     */
    public Detail execute(Detail detail) throws Exception {
        Session session = Helper.getSession();
        for (Table table : detail.getTables()) {
            Class<?> bean = beanFor(table.getName());
            if (bean == null) {
                continue;
            }
            java.lang.reflect.Field pk = bean.getDeclaredField("pk");
            for (Record record : table.getRecords()) {
                Object key = pk.getType().getDeclaredConstructor().newInstance();
                fill(key, record);
                byDefault(key, "fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
                byDefault(key, "cpersona_compania", detail.getCompany());
                Object entity = session.get(bean, (java.io.Serializable) key);
                boolean isNew = entity == null;
                if (isNew) {
                    entity = bean.getDeclaredConstructor().newInstance();
                    pk.setAccessible(true);
                    pk.set(entity, key);
                }
                fill(entity, record);
                Field version = record.findFieldByName("VERSIONCONTROL");
                if (!isNew && version != null && "-1".equals(version.getStringValue())) {
                    Helper.expire(entity);
                } else if (isNew) {
                    session.save(entity);
                }
            }
        }
        return detail;
    }

    /** A key field the record leaves empty takes the value the request implies. */
    private static void byDefault(Object key, String name, Object value) throws Exception {
        for (java.lang.reflect.Field field : key.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getName().equals(name) && field.get(key) == null) {
                field.set(key, value);
            }
        }
    }

    private static void fill(Object target, Record record) throws Exception {
        for (java.lang.reflect.Field field : target.getClass().getDeclaredFields()) {
            Field value = record.findFieldByName(field.getName());
            if (value != null && !Modifier.isStatic(field.getModifiers()) && !"pk".equals(field.getName())) {
                field.setAccessible(true);
                field.set(target, BeanManager.convertObject(value.getValue(), field.getType()));
            }
        }
    }

    /** A reversal request (reverse "1") reverses the postings of messageIdReverse; any other request is saved as in execute. */
    public Detail process(Detail detail) throws Exception {
        if ("1".equals(detail.getReverse())) {
            FinancialTransaction.reverse(detail.getMessageIdReverse(), detail.getMessageId(), detail.getUser(), detail.getAccountingDate());
            return detail;
        }
        return execute(detail);
    }
}
