package com.velnobex.baiji.common.config;

import com.velnobex.baiji.common.util.PropertiesLoader;

import java.util.Properties;

/**
 * Platform settings from conf/global.properties on the classpath; a host web app overrides the
 * shipped file with its own.
 */
public class GlobalConf {

    private static final Properties config = new PropertiesLoader(new String[]{"conf/global.properties"}).getProperties();

    public static String getConfig(String key) {
        return config.getProperty(key);
    }
}
