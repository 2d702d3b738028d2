package com.renrero.lib.utils;

import java.util.Properties;

/**
 * Utility class of the sdk.
 */
public class Utils {

	/**
	 * The environment settings. "environment" is the API host (with an optional port) that every
	 * request goes to over https; it is read from the system property renrero.environment.
	 */
	public static Properties getEnvrionmentConfigProperties() {
		Properties properties = new Properties();
		properties.setProperty("environment", System.getProperty("renrero.environment", "api.example"));
		return properties;
	}
}
