/*
 * Stand-in for wifihotspotutils' ClientScanResult, which no registry serves: one client of the
 * access point, as the kernel's ARP table gives it.
 */
package com.whitebyte.wifihotspotutils;

public class ClientScanResult {

	private final String ipAddr;
	private final String hwAddr;

	public ClientScanResult(String ipAddr, String hwAddr) {
		this.ipAddr = ipAddr;
		this.hwAddr = hwAddr;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public String getHWAddr() {
		return hwAddr;
	}
}
