/*
 * Supplies the service base URL from a system property, or else a built-in default.
 */
package com.dorrenix.salemgr.config;

public interface Define {

	public static final String SERVICE_URL = System.getProperty("salemgr.service.url", "https://service.example:8075/service/");

}
