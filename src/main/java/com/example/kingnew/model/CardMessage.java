/*
 * Exposes a fixed host string and port as shared constants.
 */
package com.example.kingnew.model;

public class CardMessage {
	public static final String clientip = "203.0.113.20";
    public static final int port = 8080;

}
