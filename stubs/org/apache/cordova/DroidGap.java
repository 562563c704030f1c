/*
 * Stand-in for Apache Cordova 2.x's DroidGap, which no registry serves: an Activity that shows one
 * WebView, reads res/xml/config.xml and lets the app load pages and run JavaScript in them.
 */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {

	private WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		setContentView(appView);
		Config.init(this);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	/** Runs the statement in the page; callable from any thread. */
	public void sendJavascript(final String statement) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appView.loadUrl("javascript:" + statement);
			}
		});
	}

	public Activity getActivity() {
		return this;
	}
}
