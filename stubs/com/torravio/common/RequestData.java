// Stand-in for the host platform: the request being processed by this thread.
package com.torravio.common;

import com.torravio.dto.management.Detail;

public class RequestData {

    private static final ThreadLocal<Detail> DETAIL = new ThreadLocal<Detail>();

    public static Detail getDetail() {
        return DETAIL.get();
    }

    public static void setSession(Detail detail) {
        DETAIL.set(detail);
    }

    public static void setOrigin(Detail detail) {
        DETAIL.set(detail);
    }
}
