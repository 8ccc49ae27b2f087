/*
 * Holds one decoded server reply, a numeric code, a message and a data string, which callers read
 * through plain getters.
 */
package com.mimenix.sdk.model;

/**
 * Server reply envelope {"code":int,"message":str,"data":…}. Success is code == 0.
 * data is kept as a String: numbers become strings, and Request stringifies JSON objects and
 * arrays through its fallback parse. T is only the type callers name; getData() returns the String.
 */
public class VegaObject<T> {

	/**
	 * If a parser leaves code unset, it keeps the Java default of 0.
	 */
	public int code;

	public String message;

	public String data;

	public VegaObject() {
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
