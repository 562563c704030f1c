/*
 * Starts MainActivity under Robolectric and checks what a first start leaves behind: seeded
 * tables, a home-screen shortcut, a held wake lock, installed binaries with a version file, a
 * started timer, the start page and the portal on port 8080. A second test checks when a later
 * start reinstalls the binaries, judged by the version recorded in exe/ver.
 */
package com.bradalix.antamediahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void newProcess() {
		// Clearing the database handle and its flag makes the next setup behave like a new process
		// opening the app's existing data.
		Globals.ADB = null;
		Globals.DB_exists = false;
	}

	@Test
	public void firstStartSeedsInstallsServesAndLoadsTheStartPage() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = first.get();

		// The seeded data holds four accounts, three price plans and 52 whitelist rows.
		assertEquals(4, Globals.ADB.getAllUsers().size());
		SQLiteDatabase db = Globals.ADB.getReadableDatabase();
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "price_plans"));
		assertEquals(52, DatabaseUtils.queryNumEntries(db, "whitelist"));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		assertEquals("Start Hotspot", broadcasts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		String dataDir = activity.getApplicationInfo().dataDir;
		// exe/ver records the installed version, and later starts compare the bundled one against
		// it.
		assertEquals("1.0\n", Globals.getStringFromFile(dataDir + "/exe/ver"));
		assertTrue(new File(dataDir, "exe/abench").canExecute());
		assertTrue(new File(dataDir, "exe/bradalix_srv").canExecute());
		assertTrue(new File(dataDir, "tmp").isDirectory());
		assertTrue(Globals.ap_timer_started);
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
		HttpURLConnection portal = (HttpURLConnection) new URL("http://localhost:8080/index.html").openConnection();
		// A 200 shows the portal is already listening once setup returns.
		assertEquals(200, portal.getResponseCode());

		// a later start, in a new process, on the same data
		newProcess();
		Robolectric.buildActivity(MainActivity.class).setup();
		// There are still four accounts, so a start on existing data does not seed the table
		// again.
		assertEquals(4, Globals.ADB.getAllUsers().size());
		assertEquals(1, broadcasts.size());

		first.destroy();
		// Destroying the first activity releases the wake lock it took.
		assertFalse(lock.isHeld());
	}

	@Test
	public void laterStartInstallsOnlyWhenTheBundledVersionIsNewer() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		File ver = new File(Globals.app_ctx.getApplicationInfo().dataDir, "exe/ver");
		File bench = new File(ver.getParentFile(), "abench");

		// With an older recorded version the start reinstalls: abench comes back and exe/ver is
		// rewritten to the bundled 1.0.
		Files.write(ver.toPath(), "0.9\n".getBytes());
		bench.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(bench.exists());
		assertEquals("1.0\n", Globals.getStringFromFile(ver.getPath()));

		// compared as numbers: 1.10 is newer than the bundled 1.0
		Files.write(ver.toPath(), "1.10\n".getBytes());
		bench.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		// With a newer recorded version nothing is installed, so the deleted abench stays missing
		// and exe/ver keeps 1.10.
		assertFalse(bench.exists());
		assertEquals("1.10\n", Globals.getStringFromFile(ver.getPath()));
	}
}
