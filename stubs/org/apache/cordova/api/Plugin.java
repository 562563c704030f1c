/*
 * Stand-in for Apache Cordova 2.x's Plugin, which no registry serves: the host calls execute, and
 * success and error hand a result to the page as a JavaScript callback through the activity.
 */
package org.apache.cordova.api;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Plugin {

	private DroidGap ctx;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void setContext(DroidGap ctx) {
		this.ctx = ctx;
	}

	// The page's cordova.callbackSuccess(id, args) hands args.message to the callback when
	// args.status is 1 (OK), then forgets the callback unless args.keepCallback is true.
	public void success(PluginResult pluginResult, String callbackId) {
		ctx.sendJavascript("cordova.callbackSuccess(" + JSONObject.quote(callbackId) + ",{\"status\":1,\"message\":"
				+ pluginResult.getMessage() + ",\"keepCallback\":" + pluginResult.getKeepCallback() + "});");
	}

	public void error(String message, String callbackId) {
		ctx.sendJavascript("cordova.callbackError(" + JSONObject.quote(callbackId) + ","
				+ JSONObject.quote(message) + ");");
	}
}
