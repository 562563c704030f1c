package com.bradalix.antamediahotspot;

import android.os.Build;
import android.util.Log;

import com.bradalix.hotspot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the app's data folder: the temporary folder, the bundled binaries in exe/ and a copy of
 * the device's default firewall rules.
 */
public class AHotSpotPlugin {

	private static final String TAG = "AHotSpotPlugin";

	// APTimerTask reads tmp/comp_count.txt
	static void setTempDir() {
		new File(Globals.app_ctx.getApplicationInfo().dataDir, "tmp").mkdirs();
	}

	static void writeBench() throws IOException {
		install(R.raw.abench, "abench");
	}

	// The binary built for the device's first ABI, or the plain one when none is bundled for it
	static void InstallPbl() throws IOException {
		int resId = Globals.app_ctx.getResources().getIdentifier(
				"bradalix_srv_" + Build.SUPPORTED_ABIS[0].replace('-', '_'), "raw",
				Globals.app_ctx.getPackageName());
		install(resId != 0 ? resId : R.raw.bradalix_srv, "bradalix_srv");
	}

	// A failure is only logged
	static void SaveDefIpt() {
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "su", "-c", "iptables-save" });
			p.getOutputStream().close();
			String rules = Globals.convertStreamToString(p.getInputStream());
			if (p.waitFor() != 0) {
				Log.e(TAG, "iptables-save exited with " + p.exitValue());
				return;
			}
			OutputStream out = new FileOutputStream(new File(
					Globals.app_ctx.getApplicationInfo().dataDir, "def_ipt"));
			try {
				out.write(rules.getBytes());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot save the default firewall rules", e);
		}
	}

	// Copies the raw resource to exe/<name> and marks it executable
	private static void install(int resId, String name) throws IOException {
		File exe = new File(Globals.app_ctx.getApplicationInfo().dataDir, "exe");
		exe.mkdirs();
		File f = new File(exe, name);
		InputStream in = Globals.app_ctx.getResources().openRawResource(resId);
		OutputStream out = new FileOutputStream(f);
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
		if (!f.setExecutable(true)) {
			throw new IOException("cannot mark " + f + " executable");
		}
	}
}
