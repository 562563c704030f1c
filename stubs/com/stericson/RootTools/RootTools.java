/*
 * Stand-in for RootTools' root check, which no registry serves: asks su to run id and answers
 * whether that ran as uid 0.
 */
package com.stericson.RootTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RootTools {

	public static boolean isAccessGiven() {
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "su", "-c", "id" });
			p.getOutputStream().close();
			String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			return p.waitFor() == 0 && line != null && line.startsWith("uid=0(");
		} catch (Exception e) {
			return false;
		}
	}
}
