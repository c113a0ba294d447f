/*
 * Defines event id strings for BaseEventBean; pmtoletter is the id "1".
 */
package com.syneto;

public class BaseEventID {
	public static String pmtoletter = "1";//发送私信
}
