/*
 * Runs APTimerTask directly against an activity set up as on a fresh start, and checks what it
 * sends to the page and what it does to the access point. The shared Globals flags choose each
 * branch.
 */
package com.bradalix.antamediahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APTimerTaskTest {

	private MainActivity activity;

	@Before
	public void start() {
		// Clearing the shared database handle makes the activity open and seed the database again,
		// as a new process would.
		Globals.ADB = null;
		Globals.DB_exists = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void pause() {
		// Leaves the timer paused so that runs in a later test do not switch the access point on.
		Globals.ap_timer_pause = true;
	}

	@Test
	public void sendsTheRootedCountFromItsFileElseTheAccessPointsClients() throws Exception {
		File count = new File(activity.getApplicationInfo().dataDir, "tmp/comp_count.txt");
		Globals._rooted = true;
		// When rooted, only the first line counts: "7\n3\n" yields _CountConnected("7").
		Files.write(count.toPath(), "7\n3\n".getBytes());
		new APTimerTask().run();
		assertEquals("javascript:_CountConnected(\"7\");", lastUrl());

		// Loading a marker page shows that an empty or a missing count file sends nothing, because
		// the last URL stays about:blank.
		activity.loadUrl("about:blank");
		Files.write(count.toPath(), new byte[0]);
		new APTimerTask().run();
		count.delete();
		new APTimerTask().run();
		assertEquals("about:blank", lastUrl());

		Globals._rooted = false;
		new APTimerTask().run();
		// When unrooted, the count is the number of reachable clients the manager lists, read at
		// the moment the assertion runs.
		assertEquals("javascript:_CountConnected(\"" + Globals.wifiApManager.getClientList(true).size() + "\");",
				lastUrl());
	}

	@Test
	public void turnsTheAccessPointBackOnUnlessPaused() {
		Globals.wifiApManager.setWifiApEnabled(null, false);
		Globals.ap_timer_pause = true;
		new APTimerTask().run();
		assertFalse(Globals.wifiApManager.isWifiApEnabled());

		Globals.ap_timer_pause = false;
		new APTimerTask().run();
		assertTrue(Globals.wifiApManager.isWifiApEnabled());
	}

	private String lastUrl() {
		// The page is the content view's first child; its shadow records each URL it loads,
		// javascript: statements included.
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(page).getLastLoadedUrl();
	}
}
