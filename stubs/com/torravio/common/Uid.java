// Stand-in for the host platform: unique ids.
package com.torravio.common;

import java.util.UUID;

public class Uid {

    public static String getString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
