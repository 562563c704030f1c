/*
 * Runs the GET_USERS action against a freshly set-up activity. It records each success callback
 * the page would accept by watching the javascript: URLs loaded into its WebView.
 */
package com.bradalix.antamediahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetUsersPluginTest {

	/**
	 * Prefix of every success statement for callback id GetUsers1, as Plugin.success builds it
	 * with the id quoted.
	 */
	private static final String CALLBACK = "javascript:cordova.callbackSuccess(\"GetUsers1\",";

	@Test
	public void executeCallsBackOncePerAccountThenWithTheLastAgain() throws Exception {
		Globals.ADB = null;
		Globals.DB_exists = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		final List<JSONObject> callbacks = new ArrayList<JSONObject>();
		final List<Boolean> kept = new ArrayList<Boolean>();
		// Runs the start page's load callbacks before the recording client is installed.
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		page.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// as the page does, a result that does not keep the callback is its last
				if (url.startsWith(CALLBACK) && (kept.isEmpty() || kept.get(kept.size() - 1))) {
					try {
						// Stripping the prefix and the trailing ");" leaves the args object with
						// status, message and keepCallback.
						JSONObject args = new JSONObject(url.substring(CALLBACK.length(), url.length() - 2));
						callbacks.add(args.getJSONObject("message"));
						kept.add(args.getBoolean("keepCallback"));
					} catch (Exception e) {
						throw new AssertionError(url, e);
					}
				}
			}
		});

		GetUsersPlugin plugin = new GetUsersPlugin();
		plugin.setContext(activity);
		PluginResult result = plugin.execute(GetUsersPlugin.GET_USERS, new JSONArray(), "GetUsers1");
		// Runs any statements still queued on the main looper before the callbacks are counted.
		shadowOf(Looper.getMainLooper()).idle();

		// The action's own return value is only the quoted string "success"; the accounts reach
		// the page through callbacks.
		assertEquals("\"success\"", result.getMessage());
		assertEquals(5, callbacks.size());
		// The four seeded accounts come first. The last one, UNLIMITED, is then sent again with
		// keepCallback false, which closes the callback.
		assertFalse(kept.get(4));
		String[] users = { "USER1", "USER2", "USER3", "UNLIMITED", "UNLIMITED" };
		for (int i = 0; i < users.length; i++) {
			assertEquals(users[i], callbacks.get(i).getString("user"));
		}
		JSONObject user1 = callbacks.get(0);
		assertEquals("123", user1.getString("password"));
		assertEquals("3600", user1.getString("time"));
		assertEquals("3564822856", user1.getString("quota"));
		assertEquals("700", user1.getString("download"));
		assertEquals("60", user1.getString("upload"));
	}
}
