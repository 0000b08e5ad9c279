// Stand-in for the host platform: message ids for new requests.
package com.torravio.common;

public class MessageIdGenerator {

    private static final MessageIdGenerator INSTANCE = new MessageIdGenerator();

    public static MessageIdGenerator getInstance() {
        return INSTANCE;
    }

    public String generateId(String channel) {
        return (channel == null ? "" : channel) + Uid.getString();
    }
}
