// Stand-in for the host platform: settings read from <name>.properties on the class path.
package com.torravio.common.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesHandler {

    private final Properties properties = new Properties();

    private PropertiesHandler(String name) {
        try (InputStream in = PropertiesHandler.class.getResourceAsStream("/" + name + ".properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PropertiesHandler getConfig(String name) {
        return new PropertiesHandler(name);
    }

    /** A system property of the same name wins over the file. */
    public String getString(String key) {
        return System.getProperty(key, properties.getProperty(key));
    }
}
