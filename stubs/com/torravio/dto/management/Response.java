// Stand-in for the host platform: the code and user message answered for a request.
package com.torravio.dto.management;

import java.io.Serializable;

public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final String userMessage;

    public Response(String code, String userMessage) {
        this.code = code;
        this.userMessage = userMessage;
    }

    public String getCode() {
        return code;
    }

    public String getUserMessage() {
        return userMessage;
    }
}
