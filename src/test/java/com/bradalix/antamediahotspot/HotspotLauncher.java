package com.bradalix.antamediahotspot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric as Android would and keeps it running for -Dhotspot.seconds
 * (300 by default), printing each URL and JavaScript statement that the web view receives.
 * Not a test: surefire's default includes skip it; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotLauncher {

	@Test
	public void run() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView shadowPage = shadowOf(page);
		System.out.println("web view: " + shadowPage.getLastLoadedUrl());
		shadowPage.performSuccessfulPageLoadClientCallbacks();
		page.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("web view: " + url);
			}
		});
		System.out.println("portal: http://localhost:8080/, data: " + activity.getApplicationInfo().dataDir);
		long end = System.currentTimeMillis() + Long.getLong("hotspot.seconds", 300) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}
}
