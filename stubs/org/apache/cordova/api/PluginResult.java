/*
 * Stand-in for Apache Cordova 2.x's PluginResult, which no registry serves: a plugin's answer,
 * kept as the JSON text that the page receives.
 */
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {

	public enum Status {
		OK
	}

	private final String message;
	private boolean keepCallback = false;

	public PluginResult(Status status, JSONObject message) {
		this.message = message.toString();
	}

	public PluginResult(Status status, String message) {
		this.message = JSONObject.quote(message);
	}

	/** The message as JSON text. */
	public String getMessage() {
		return message;
	}

	/** Whether the page keeps the callback for further results; by default it drops it after this one. */
	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}
}
