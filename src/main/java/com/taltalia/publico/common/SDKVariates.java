/*
 * Holds mutable static SDK state shared across the process: the application Context, server
 * addresses and ports, client and session identifiers, and audio flags. Strings start null and
 * ints start at 0 until assigned, so readers must run after the code that sets them. PORT is an
 * int, while PORT_P2PUST is a String.
 */
package com.taltalia.publico.common;

import android.content.Context;

public class SDKVariates{
	
	public static Context applicationContext;	

	public static String URL_AUTH_USER 			    ;
	public static String ADDRESS 						;
	public static String ADDRESS_P2PUST 				;
	public static String URL_ALARM  			    ;
	public static int PORT                              ;
	public static String PORT_P2PUST                    ;

	public static String UUID			                ;
	public static String OEM_ID			  			    ;
	public static String ACCOUNT_ID		   				;		
	public static String CID			   				;
	public static String SESSION_ID					    ;
	public static String ALARM_CLIENT_ID			    ;
	public static int CLIENT_TYPE						;
	public static int APP_ID							;
	public static int PUSH_TOKEN_TYPE 					;
	public static String NOTIFY_LANGUAGE				;
	
	public static boolean STATE_AUDIO_AGC               = false;
	public static boolean STATE_AUDIO_NS                = false;
	public static boolean STATE_AUDIO_AECM              = false;
}
