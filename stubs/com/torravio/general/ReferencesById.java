// Stand-in for the host platform: named locks held across threads of the host.
package com.torravio.general;

import java.util.HashMap;
import java.util.Map;

public class ReferencesById {

    private static final Map<String, Object> HELD = new HashMap<String, Object>();

    /** Claims the key when nobody holds it. */
    public static synchronized boolean isValidProcess(String key) {
        if (HELD.containsKey(key)) {
            return false;
        }
        HELD.put(key, new Object());
        return true;
    }

    public static synchronized Object obtainObjectReference(String key) {
        return HELD.get(key);
    }

    /** Waits until the holder of the reference releases it. */
    public static void lockMap(Object reference) throws InterruptedException {
        if (reference == null) {
            return;
        }
        synchronized (reference) {
            while (HELD.containsValue(reference)) {
                reference.wait(100);
            }
        }
    }

    public static void removeReference(String key) {
        Object reference;
        synchronized (ReferencesById.class) {
            reference = HELD.remove(key);
        }
        if (reference != null) {
            synchronized (reference) {
                reference.notifyAll();
            }
        }
    }
}
