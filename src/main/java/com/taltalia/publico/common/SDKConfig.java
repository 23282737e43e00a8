/*
 * Holds SDK-wide static settings; final fields are fixed, while the debug flags, timeouts, the CGI
 * scheme prefix and the mode flags stay reassignable by any code at runtime.
 */
package com.taltalia.publico.common;

public class SDKConfig {
	public static final String PROTOCOL = "quii";
	public static boolean DEBUG 		= true;
	public static boolean DEBUG_HTTP    = true;
	public static int AUTH_TIME_OUT = 5;
	public static int WAIT_AUTH_CONNECT_TIME_OUT = 10;
	public static String CGI_PROTOCOL = "http://";
	
	public static final String ENCODING = "UTF-8";
	public static final int SEARCH_MEDIA_COUNT_LIMIT = 512;
	public static boolean DEV_MODE = false;
	public static boolean isAccountLogin = true;
}
