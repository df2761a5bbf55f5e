/*
 * Merges classpath properties files into one Properties object, built once in the constructor and
 * read through getProperties.
 */
package com.velnobex.baiji.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Loads the named classpath properties files, later files overriding earlier ones; a missing file
 * is skipped.
 */
public class PropertiesLoader {

    private final Properties properties = new Properties();

    public PropertiesLoader(String[] resourcesPaths) {
        for (String path : resourcesPaths) {
            try (InputStream in = PropertiesLoader.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    // Reads as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream)
                    // assumes, so non-Latin values survive.
                    properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // A file that exists but cannot be read stops construction; try-with-resources
                // still closes its stream.
                throw new IllegalStateException("cannot load " + path, e);
            }
        }
    }

    public Properties getProperties() {
        // Returns the live object, so a caller's changes show in every later read.
        return properties;
    }
}
