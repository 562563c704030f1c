/*
 * Starts the hotspot app's Cordova activity. On create it caches the portal templates in Globals
 * and creates the Wi-Fi managers and database helper once per process. When no database file is
 * found it seeds default users, price plans and whitelist entries. It then keeps the screen on
 * with a wake lock held until onDestroy, records root access, and runs InstallIfNeed, which uses
 * versionCompare to check a raw ver resource against a ver file in the data directory. Last, it
 * starts the shared HTTP server and a repeating timer, each guarded by a Globals field so a
 * recreated activity does not start them twice, and loads the start URL.
 */
package com.bradalix.antamediahotspot;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.bradalix.hotspot.R;
import com.stericson.RootTools.RootTools;
import com.whitebyte.wifihotspotutils.WifiApManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;

import org.apache.cordova.Config;
import org.apache.cordova.DroidGap;

public class MainActivity extends DroidGap {

	/**
	 * Static reference to the most recently created instance, assigned at the top of every
	 * onCreate.
	 */
	static MainActivity activity;

	/**
	 * Acquired in onCreate and released in onDestroy; each instance holds its own lock.
	 */
	private PowerManager.WakeLock mWakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		// Must be set before InstallIfNeed, which reaches files and resources only through
		// Globals.app_ctx.
		Globals.app_ctx = getActivity().getApplicationContext();

		// An empty hslogin_ means the templates are not loaded in this process yet; all three are
		// read together, so a later onCreate skips every read.
		if (Globals.hslogin_.equals("")) {
			Globals.hslogin_ = Globals.readTextResource(R.raw.hslogin, this);
			Globals.hswelcome_ = Globals.readTextResource(R.raw.hswelcome,
					this);
			Globals.index_ = Globals.loadAssetTextAsString(this, "index.html");
		}

		// Each shared helper is created only while null, so a recreated activity reuses the
		// existing instances.
		if (Globals.wifiApManager == null)
			Globals.wifiApManager = new WifiApManager(this);
		if (Globals.wifiManager == null)
			Globals.wifiManager = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
		if (Globals.ADB == null)
			Globals.ADB = new BradalixDB(this);

		// The database counts as existing if BradalixDB, BradalixDB.db or BradalixDB.db3 is
		// present. Any one of them sets DB_exists.
		File f = new File(getApplicationInfo().dataDir + "/databases/"
				+ "BradalixDB");
		if (f.exists()) {
			Globals.DB_exists = true;
		}

		f = new File(getApplicationInfo().dataDir + "/databases/"
				+ "BradalixDB" + ".db");
		if (f.exists()) {
			Globals.DB_exists = true;
		}

		f = new File(getApplicationInfo().dataDir + "/databases/"
				+ "BradalixDB" + ".db3");
		if (f.exists()) {
			Globals.DB_exists = true;
		}

		// Seeding runs only when none of the three file names exists. Each seeded expiration is
		// the current epoch seconds plus 2500000 (about 29 days), passed through safeLongToInt,
		// which throws instead of wrapping once the sum passes Integer.MAX_VALUE. The UNLIMITED
		// user passes -1 for time, quota and expiration.
		if (Globals.DB_exists == false) {
			// Not Exist
			createShortcut();

			Globals.ADB.addUser(new User("USER1", "123", "", "", "", 60, 700,
					60 * 60, 3564822856L, safeLongToInt(System.currentTimeMillis() / 1000 + 2500000), 0, -1));
			Globals.ADB.addUser(new User("USER2", "123", "", "", "", 50, 512,
					60 * 60, 1130485760L, safeLongToInt(System.currentTimeMillis() / 1000 + 2500000), 0, -1));
			Globals.ADB.addUser(new User("USER3", "123", "", "", "", 30, 400,
					60 * 60, 1095216660L,  safeLongToInt(System.currentTimeMillis() / 1000 + 2500000), 0, -1));
			Globals.ADB.addUser(new User("UNLIMITED", "123", "", "", "", 50,
					512, -1, -1, -1, 0, -1));
			// Arguments are name, price, time in seconds, quota, upload, download and expire. The
			// third plan's quota is 1024*1024*1024 = 1073741824, which still fits in int
			// arithmetic before widening to long; the first two plans pass -1 instead.
			Globals.ADB.addPrice_Plans(new Price_Plans("15 Minutes Test", 2.00,
					15 * 60, -1, 20, 20, 1));
			Globals.ADB.addPrice_Plans(new Price_Plans("1 Hour Surf at 1 Mbit",
					5.00, 1 * 60 * 60, -1, 64, 128, 1));
			Globals.ADB.addPrice_Plans(new Price_Plans(
					"5 Hours and 1GB Data Transfer for 1 Week", 10.00, 5 * 60
							* 60, 1024 * 1024 * 1024, 50, 50, 7));

			// Each entry pairs an address with a host name; this first one passes "-" in place of
			// an address.
			Globals.ADB.addWhiteList(new WhiteList("-", "captive.apple.com"));
			Globals.ADB.addWhiteList(new WhiteList("108.161.188.209",
					"code.jquery.com"));
			Globals.ADB.addWhiteList(new WhiteList("108.161.187.43",
					"code.jquery.com"));
			Globals.ADB.addWhiteList(new WhiteList("23.55.231.91",
					"captive.apple.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.194.43.111",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.194.43.119",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.194.43.120",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.194.43.127",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("134.170.99.247",
					"urs.microsoft.com"));
			Globals.ADB.addWhiteList(new WhiteList("95.101.199.91",
					"captive.apple.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.0.84.98",
					"api.paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.0.92.23",
					"api.paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.0.88.98",
					"api.paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("66.211.169.66",
					"paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("66.211.169.3", "paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("23.55.226.234",
					"www.paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("216.113.188.89",
					"paypalobjects.com"));
			Globals.ADB.addWhiteList(new WhiteList("2.21.90.85",
					"www.paypalobjects.com"));
			Globals.ADB.addWhiteList(new WhiteList("216.58.208.102",
					"paypalssl.doubleclick.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.139.205",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.139.206",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.139.207",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.139.17",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.139.18",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.139.19",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.117.29.38",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.138.193",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.138.195",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("66.235.138.194",
					"paypal.112.2o7.net"));
			Globals.ADB.addWhiteList(new WhiteList("2.21.96.167",
					"securepics.ebaystatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("23.55.229.124",
					"mobile.paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("173.0.82.77",
					"sandbox.paypal.com"));
			Globals.ADB.addWhiteList(new WhiteList("94.31.29.230",
					"code.jquery.com"));
			Globals.ADB.addWhiteList(new WhiteList("94.31.29.53",
					"code.jquery.com"));
			Globals.ADB.addWhiteList(new WhiteList("69.58.181.89",
					"verisign.com"));

			Globals.ADB.addWhiteList(new WhiteList("5.22.190.50",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.34",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.39",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.59",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.25",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.40",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.55",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.24",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.49",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.45",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.44",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.54",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.20",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.35",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.30",
					"gstatic.com"));
			Globals.ADB.addWhiteList(new WhiteList("5.22.190.29",
					"gstatic.com"));
			
			Globals.ADB.addWhiteList(new WhiteList("157.55.233.123", "urs.microsoft.com"));
			

			// Runs only during first setup, after all whitelist rows are added.
			AHotSpotPlugin.SaveDefIpt();
		}

		// The window flag and a SCREEN_DIM wake lock keep the device awake while this activity
		// exists.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		mWakeLock.acquire();

		// Caches in Globals whether root access was granted, before the install step runs.
		Globals._rooted = RootTools.isAccessGiven();

		AHotSpotPlugin.setTempDir();

		// Install failures are only printed, so the page still loads even if the binaries are not
		// installed.
		try {
			InstallIfNeed();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The portal and the connected-count timer start once per process.
		if (Globals.server == null) {
			// If start throws, server stays non-null, so later onCreate calls do not try to start
			// it again.
			Globals.server = new Globals.MyHTTPD();
			try {
				Globals.server.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!Globals.ap_timer_started) {
			// A daemon timer (true) so it does not keep the process's threads alive; the first run
			// comes after 5 s, then every 5 s.
			new Timer(true).schedule(new APTimerTask(), 5000, 5000);
			Globals.ap_timer_started = true;
		}

		super.loadUrl(Config.getStartUrl());
	}

	@Override
	public void onDestroy() {

		// Matches the single acquire in onCreate for this instance.
		mWakeLock.release();

		super.onDestroy();
	}

	/**
	 * Returns -1, 0 or 1 by comparing dot-separated numeric parts. Example: "1.10" against "1.9"
	 * matches on "1", then compares 10 with 9 as integers and returns 1, where a plain string
	 * comparison would order them the other way. A non-numeric part at the first difference throws
	 * NumberFormatException.
	 */
	private int versionCompare(String str1, String str2) {
		String[] vals1 = str1.split("\\.");
		String[] vals2 = str2.split("\\.");
		int i = 0;
		// set index to first non-equal ordinal or length of shortest version
		// string
		while (i < vals1.length && i < vals2.length
				&& vals1[i].equals(vals2[i])) {
			i++;
		}
		// compare first non-equal ordinal number
		if (i < vals1.length && i < vals2.length) {
			int diff = Integer.valueOf(vals1[i]).compareTo(
					Integer.valueOf(vals2[i]));
			return Integer.signum(diff);
		} else {
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			return Integer.signum(vals1.length - vals2.length);
		}
	}

	/**
	 * Reads the whole file into a string through Globals.convertStreamToString and closes the
	 * stream afterwards.
	 */
	private static String getStringFromFile(String filePath) throws Exception {
		File fl = new File(filePath);
		FileInputStream fin = new FileInputStream(fl);
		String ret = Globals.convertStreamToString(fin);
		// Make sure you close all streams.
		fin.close();
		return ret;
	}

	/**
	 * Reads a raw resource line by line and appends '\n' after each line, so any non-empty result
	 * ends in a newline; returns null on a read error. Callers trim the result before comparing
	 * versions.
	 */
	private static String readTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader bufferedreader = new BufferedReader(inputreader);
		StringBuilder stringBuilder = new StringBuilder();

		String line;
		try {
			while ((line = bufferedreader.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append('\n');
			}
		} catch (IOException e) {
			return null;
		} finally {
			try { bufferedreader.close(); } catch (IOException e) { }
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Narrows to int only when the value fits; any value above 2147483647 or below -2147483648
	 * throws IllegalArgumentException instead of silently wrapping.
	 */
	private static int safeLongToInt(long l) {
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}

	/**
	 * Broadcasts the launcher install-shortcut intent, which opens this activity with ACTION_MAIN.
	 * It is called only while seeding a fresh database.
	 */
	private void createShortcut() {
		Intent shortcutIntent = new Intent(getApplicationContext(),
				MainActivity.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Start Hotspot");
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(getApplicationContext(),
						R.drawable.ic_launcher));
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(intent);

	}

	// Installs the bundled binaries when no version file exists or the bundled version is newer
	private void InstallIfNeed() throws Exception {
		// The installed version file, dataDir/exe/ver.
		File f;
		f = new File(Globals.app_ctx.getApplicationInfo().dataDir + File.separator
				+ "exe" + File.separator + "ver");

		// A directory at this path counts as missing, which leads to a full install.
		if (f.exists() && !f.isDirectory()) {

			// Both sides are trimmed so the trailing newline does not change the split. A
			// reinstall happens only when the bundled version is strictly newer, e.g. bundled
			// "1.2" against installed "1.1" gives 1.
			if (versionCompare(readTextFile(Globals.app_ctx, R.raw.ver).trim(),
					getStringFromFile(
							Globals.app_ctx.getApplicationInfo().dataDir
									+ File.separator + "exe" + File.separator
									+ "ver").trim()) > 0) {

				// Binaries are installed before the version file is rewritten, so if installation
				// throws, the old version stays on disk and the next start tries again.
				AHotSpotPlugin.writeBench();

				AHotSpotPlugin.InstallPbl();

				FileOutputStream fos;
				try {
					fos = new FileOutputStream(
							Globals.app_ctx.getApplicationInfo().dataDir
									+ File.separator + "exe" + File.separator
									+ "ver");
					try {
						// Writes the resource text with its trailing newline; an IOException is
						// ignored, and a missing file then triggers a full install on the next
						// start.
						fos.write(readTextFile(Globals.app_ctx, R.raw.ver)
								.getBytes());
					} finally {
						fos.close();
					}
				} catch (IOException e) {
				}
			}
		} else {

			// The same three steps as the upgrade branch, run when no version file exists.
			AHotSpotPlugin.writeBench();

			AHotSpotPlugin.InstallPbl();

			FileOutputStream fos;
			try {
				fos = new FileOutputStream(Globals.app_ctx
						.getApplicationInfo().dataDir
						+ File.separator
						+ "exe"
						+ File.separator + "ver");
				try {
					fos.write(readTextFile(Globals.app_ctx, R.raw.ver)
							.getBytes());
				} finally {
					fos.close();
				}
			} catch (IOException e) {
			}
		}

	}

}
