// Stand-in for the host platform: the base of query plug-in commands.
package com.torravio.processor.query;

import java.io.Serializable;

import com.torravio.dto.management.Detail;

public abstract class QueryCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String parameter;

    public abstract Detail execute(Detail pDetail) throws Exception;

    /** The parameter the host configures for this command. */
    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
