// Stand-in for the host platform: HQL queries on the session of the running request.
package com.torravio.common.hb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.ScrollableResults;
import org.hibernate.query.Query;

import com.torravio.common.Helper;

public class UtilHB {

    private String sentence;

    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

    private Integer page = 1;

    private Integer recordperpage;

    public UtilHB() {
    }

    public UtilHB(String hql) {
        this.sentence = hql;
    }

    public void setSentence(String hql) {
        this.sentence = hql;
        parameters.clear();
    }

    public void setString(String name, String value) {
        parameters.put(name, value);
    }

    public void setInteger(String name, Integer value) {
        parameters.put(name, value);
    }

    public void setTimestamp(String name, java.sql.Timestamp value) {
        parameters.put(name, value);
    }

    public void setDate(String name, java.sql.Date value) {
        parameters.put(name, value);
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /** With a page size, a list holds up to one row more than the page, which tells there are more pages. */
    public void setRecordperpage(Integer recordperpage) {
        this.recordperpage = recordperpage;
    }

    /** Parameters the sentence does not name are left out. */
    private Query<?> build() {
        Query<?> query = Helper.getSession().createQuery(sentence);
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            if (query.getParameterMetadata().getNamedParameterNames().contains(parameter.getKey())) {
                query.setParameter(parameter.getKey(), parameter.getValue());
            }
        }
        if (recordperpage != null) {
            query.setFirstResult((page - 1) * recordperpage);
            query.setMaxResults(recordperpage + 1);
        }
        return query;
    }

    @SuppressWarnings("rawtypes")
    public List getList() {
        return build().list();
    }

    @SuppressWarnings("rawtypes")
    public List getList(boolean readOnly) {
        return build().setReadOnly(readOnly).list();
    }

    /** The first row, or null when there is none. */
    public Object getObject() {
        List<?> rows = build().list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public ScrollableResults getScroll() {
        return build().scroll();
    }
}
