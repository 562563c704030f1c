/*
 * Stand-in for wifihotspotutils' WifiApManager, which no registry serves, and for the device's
 * access point behind it: the radio's state is kept here (off at first), and the clients are read
 * from the kernel's ARP table. It sends no packet to any address.
 */
package com.whitebyte.wifihotspotutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class WifiApManager {

	private static final String NO_MAC = "00:00:00:00:00:00";
	private boolean enabled;

	public WifiApManager(Context context) {
	}

	public boolean isWifiApEnabled() {
		return enabled;
	}

	public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
		this.enabled = enabled;
		return true;
	}

	/** One result per ARP row with a MAC address; onlyReachables keeps the rows flagged 0x2. */
	public ArrayList<ClientScanResult> getClientList(boolean onlyReachables) {
		ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
		try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
			br.readLine(); // column names
			String line;
			while ((line = br.readLine()) != null) {
				// IP address, HW type, Flags, HW address, Mask, Device
				String[] fields = line.trim().split(" +");
				if (fields.length >= 4 && fields[3].contains(":") && !fields[3].equals(NO_MAC)
						&& (!onlyReachables || fields[2].equals("0x2"))) {
					result.add(new ClientScanResult(fields[0], fields[3]));
				}
			}
		} catch (IOException e) {
		}
		return result;
	}
}
