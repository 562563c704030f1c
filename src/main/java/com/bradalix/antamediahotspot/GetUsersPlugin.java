package com.bradalix.antamediahotspot;

import java.util.List;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersPlugin extends Plugin {

  public static final String GET_USERS = "getUser";
  public static final String TAG = "GetUsersPlugin";

  /**
   * Executes the request and returns PluginResult.
   *
   * @param action 		The action to execute.
   * @param args 			JSONArry of arguments for the plugin.
   * @param callbackId 	The callback id used when calling back into JavaScript.
   * @return 				A PluginResult object with a status and message.
   */
  @Override
  public PluginResult execute(String action, JSONArray args, String callbackId) {
	  // action is never compared with GET_USERS, so every action returns this list. The same
	  // JSONObject is reused for each user, so each pass overwrites the previous user's keys.
	  List<User> users = Globals.ADB.getAllUsers();
	  JSONObject jsonResponse = new JSONObject();
	  for (User usr : users) {
		  try {
			  jsonResponse.put("user", usr.getUser());
			  jsonResponse.put("password" , usr.getPassword());
			  jsonResponse.put("ipaddr" , usr.getIpAddr());
			  jsonResponse.put("status" , usr.getStatus());
			  jsonResponse.put("time" , Integer.toString(usr.getTime()));
			  jsonResponse.put("quota" , Long.toString(usr.getQuota()));
			  jsonResponse.put("download" , Integer.toString(usr.getDownload()));
			  jsonResponse.put("upload" , Integer.toString(usr.getUpload()));

		  } catch (JSONException e) {
			  // After an error callback the loop still goes on to report success for the same
			  // user.
			  error(e.getMessage(), callbackId);
		  }

		  PluginResult result = new PluginResult(PluginResult.Status.OK, jsonResponse);
		  result.setKeepCallback(true);

		  // The callback is answered once per user, with the object holding only that user, and
		  // is kept for the next one.
		  success(result, callbackId);
	  }

	  // After the loop the last user's data is sent once more, without keeping the callback. With
	  // no users this sends an empty object.
	  PluginResult result = new PluginResult(PluginResult.Status.OK, jsonResponse);

	  success(result, callbackId);

	  return new PluginResult(PluginResult.Status.OK, "success");
  }

}
