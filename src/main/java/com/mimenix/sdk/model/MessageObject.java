/*
 * Holds the fields of one message in a single shared instance. getInstance creates that instance
 * on first use and returns the same one afterwards, so a value set by any caller is seen by all
 * the others.
 */
package com.mimenix.sdk.model;

public class MessageObject {
	private String from, fts, to, tts, msg;
	private static MessageObject instance;

	/**
	 * Creates the instance lazily with no locking, then returns the same object on each later
	 * call.
	 */
	public static MessageObject getInstance() {
		if (instance == null)
			instance = new MessageObject();
		return instance;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFts() {
		return fts;
	}

	public void setFts(String fts) {
		this.fts = fts;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTts() {
		return tts;
	}

	public void setTts(String tts) {
		this.tts = tts;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
