/*
 * Runs an embedded HTTP server on port 8080 that serves a hotspot login portal and a JSON back end
 * for account and computer admin pages, with all state kept in static fields shared across the
 * app. A POST to /ahslogin checks credentials against the users from ADB. On success it starts
 * traffic rules for the client through an external helper binary and stores the client as a
 * computer. GET admin paths read or change users and computers in ADB, but only when the client IP
 * header is one of the device's own addresses; other requests get the login template with its
 * placeholders filled. ADB, wifiApManager and the templates must be set before the server handles
 * requests, because serve reads them directly.
 */
package com.bradalix.antamediahotspot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;
import com.whitebyte.wifihotspotutils.ClientScanResult;
import com.whitebyte.wifihotspotutils.WifiApManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Globals {

	// Android general variables
	public static Context app_ctx;
	public static Intent intent_setup;
	public static Intent intent_computers;
	public static Intent intent_accounts;
	
	/**
	 * Source of users and computers for serve. Lists are fetched fresh on every request, so an
	 * admin change shows up on the next request.
	 */
	public static BradalixDB ADB;
	public static WifiManager wifiManager;
	public static WifiApManager wifiApManager;

	
	// Application global variables
	public static boolean DB_exists=false;
	/**
	 * Page templates sent by MyHTTPD. hslogin_ may hold %test%, %host%, %ip%, %uri% and %mac%,
	 * hswelcome_ holds %REFEREER% and %test%, and index_ is sent unchanged; while they are still
	 * empty strings those pages come back empty.
	 */
	public static String hslogin_="";
	public static String hswelcome_="";
	public static String index_="";
	public static MyHTTPD server;
	
	/**
	 * Sample table in the same sEcho, iTotalRecords and aaData shape that /computers builds, with
	 * nine columns per row.
	 */
	public static String computers_ = "{\"sEcho\":0,\"iTotalRecords\":\"3\",\"iTotalDisplayRecords\":\"3\",\"aaData\":[[\"Laptop\",\"192.168.1.20\",\"00-B0-D0-86-BB-F7 \",\"USER1\",\"7200\",\"10000\",\"1200\",\"123\",\"101\"],"
																			   + "[\"Mobile\",\"192.168.1.22\",\"00-B0-D0-86-BB-F1\",\"USER2\",\"3600\",\"2000\",\"3564\",\"456\",\"102\"],"
																			   + "[\"Tablet\",\"192.168.1.55\",\"00-B0-D0-86-BB-F4\",\"USER3\",\"5400\",\"3000\",\"7489\",\"789\",\"103\"]]}";
	/**
	 * Sample in the field and value list shape that /get_account returns.
	 */
	public static String account_ = "[{\"field\":\"exists\",\"value\":\"1\"},{\"field\":\"time_hour\",\"value\":\"1\"},{\"field\":\"time_minute\",\"value\":\"51\"}]";

	
	// Access point timer state
	public static boolean ap_timer_pause = true;
	public static boolean ap_timer_started = false;


	public static boolean _rooted = false;
	public static class MyHTTPD extends NanoHTTPD {

		public MyHTTPD() {
			// The port is fixed here; the server listens once the caller starts it.
			super(8080);
		}

		/**
		 * Picks a response by method first and then by URI. Any POST other than /ahslogin, and any
		 * request that matches no path below, falls through to the templated login page. Anything
		 * that is not a POST takes the second branch. msg is a single space and fills every %test%
		 * placeholder.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public Response serve(IHTTPSession session) {

			Method method = session.getMethod();
			String uri = session.getUri();
			Map<String, String> parms = session.getParms();
			Map<String, String> headers = session.getHeaders();
			String msg = " ";

			if (method == Method.POST) {
				if (uri.equals("/ahslogin")) {

					Map<String, String> files = new HashMap<String, String>();
					try {
						// Parses the form body; a failure is only printed, and the lookups below
						// then run on whatever parameters are present.
						session.parseBody(files);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// GET ALL USERS FROM DATABASE
					boolean userFound=false;
					String down="", up="";
					List<User> users = ADB.getAllUsers();
					// Both user name and password are compared ignoring case. The loop has no
					// break, so if several users match, the download and upload rates of the last
					// one win.
					for (User usr : users) {						
						// BE FAIR WITH CAPITAL AND NON-CAPITAL LETTERS
						if ( (usr.getUser().toUpperCase().equals(parms.get("userlogin").toUpperCase())) && (usr.getPassword().toUpperCase().equals(parms.get("userpass").toUpperCase())) ) { 
							down = Integer.toString(usr.getDownload());
							up =  Integer.toString(usr.getUpload()); 
							userFound=true;
						}
					}
					
					if(userFound) {
						String welcome = hswelcome_.replace("%REFEREER%", "http://"+TextUtils.htmlEncode(headers.get("host").trim())+uri);
						welcome = welcome.replace("%test%", msg);
						
						//MAC AND IP OF THIS CLIENT FOR COMPUTERS DATABASE
						String _IP_ = parms.get("ip"); 
						String _MAC_ = parms.get("mac");
						
						// RUN TABLE RULES TO DROP OR ACCEPT TRAFIC
						//IF THIS COMPUTER IS NOT FOUND IN DATABASE WE NEED TO ADD IT SET SOME DEFAULT VALUES
						boolean computerFound=false;
						// A computer counts as known when any stored record has the same user
						// name, ignoring case. IP and MAC are not compared, so a second login by
						// that user adds no rule and no record.
						List<Computers> comp = ADB.getAllComputers();
						
						for (Computers cmp : comp) {							
							if ( cmp.getUser().toUpperCase().equals(parms.get("userlogin").toUpperCase()) ) {
								computerFound=true;
							}
						}
						
						// Rules are started before the record is saved. If doip throws, the error
						// is printed and the record is still added, with zero counters and an
						// upper-cased user name, which is the form /delete_computer compares
						// against.
						if(!computerFound) {
							try {
								doip(_IP_,down,up);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Computers cmp = new Computers("", _IP_, _MAC_, parms.get("userlogin").toUpperCase(), 0, 0, 0, 0, 0);
							ADB.addComputer(cmp);							
						}
						
						return new Response(welcome);
					} else {						
						String loginpage = hslogin_.replace("%test%", msg);
						// Fills the login template after a failed login. %mac% is replaced only
						// when the access point client list has an entry whose IP equals the
						// http-client-ip header; otherwise the placeholder stays in the page.
						if(headers.get("host") != null) loginpage = loginpage.replace("%host%", TextUtils.htmlEncode(headers.get("host").trim()));
						loginpage = loginpage.replace("%ip%", headers.get("http-client-ip").trim());
						loginpage = loginpage.replace("%uri%", TextUtils.htmlEncode(uri));
						if(headers.get("http-client-ip") != null) {
							ArrayList<ClientScanResult> clients = wifiApManager.getClientList(false);
				        	for (ClientScanResult clientScanResult : clients) {
				        		if(clientScanResult.getIpAddr().trim().equals(headers.get("http-client-ip").trim())) {
									loginpage = loginpage.replace("%mac%", clientScanResult.getHWAddr().trim());
				        		}							
							}
						}
						return new Response(loginpage);
					}	
				}
				else {
					// DEFAULT IS LOGIN PAGE					
					String loginpage = hslogin_.replace("%test%", msg);
					if(headers.get("host") != null) loginpage = loginpage.replace("%host%", TextUtils.htmlEncode(headers.get("host").trim()));
					loginpage = loginpage.replace("%ip%", headers.get("http-client-ip").trim());
					loginpage = loginpage.replace("%uri%", TextUtils.htmlEncode(uri));
					if(headers.get("http-client-ip") != null) {
						ArrayList<ClientScanResult> clients = wifiApManager.getClientList(false);
			        	for (ClientScanResult clientScanResult : clients) {
			        		if(clientScanResult.getIpAddr().trim().equals(headers.get("http-client-ip").trim())) {
								loginpage = loginpage.replace("%mac%", clientScanResult.getHWAddr().trim());
			        		}						
						}
					}
					return new Response(loginpage);
				}
			} else {
				
				// /index.html is answered for any client, before the device check.
				if(uri.equals("/index.html")) {					
					return new Response(index_);
				} else {
					
					// fromDevice gates every admin path below. A false result skips them all and
					// ends at the login page.
					if(!fromDevice(headers)) {
						// ADMIN PAGES ANSWER ONLY THE DEVICE ITSELF, A HOTSPOT CLIENT GETS THE LOGIN PAGE BELOW
					} else if(uri.equals("/delete_computer")) {						
						//DELETE COMPUTER
						List<Computers> comp = ADB.getAllComputers();
						for (Computers cmp : comp) {
							if(cmp.getUser().toUpperCase().equals(parms.get("account_name").toUpperCase())) {
								//DELETE Computers FOR INTERNET ACCESS IPTBL
								List<String> cmds =new ArrayList<String>();
								cmds.add("");
								try {
									doDelIPTBL(cmds, cmp.getIpAddr(), "1", "2");
									ADB.deleteComputer(cmp);
								} catch (IOException e) {
									e.printStackTrace();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}											
						return new Response("success");
					} else if( uri.equals("/computers") ) {
						List<Computers> comp = ADB.getAllComputers();
						try {
							// Helper output is split on runs of whitespace into records of 12
							// tokens: token 1 is the counter, 7 the source IP and 8 the
							// destination IP. trim comes first so that leading blanks cannot
							// create an empty first token that would shift every index. With 24
							// tokens, x takes 0 and then 12. A token count that is not a multiple
							// of 12, or a non-numeric counter, throws. The exception is printed,
							// and the table is still built from comp with the updates made so far.
							String cmps=get_computers().trim();
							cmps = cmps.replaceAll("\\s+", "|");
							String []tokens = cmps.split("\\|");											
							for(int x=0; x<tokens.length; x=x+12) {
								for (Computers cmp : comp) {									
									// check if ip source matches token[x+7]
									if(cmp.getIpAddr().equals(tokens[x+7]))  {
										cmp.setUpload(Integer.parseInt(tokens[x+1]));
										ADB.updateComputer(cmp);
									}
									// check if ip dest matches token[x+8]
									if( cmp.getIpAddr().equals(tokens[x+8])) {
										cmp.setDownload(Integer.parseInt(tokens[x+1]));
										ADB.updateComputer(cmp);
									}								
								}							
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Columns per row are device, IP, MAC, user, two fixed zeros, download,
						// upload and a fixed zero.
						String json_resp ="";
						json_resp = json_resp + "{\"sEcho\": "+0+",";
						json_resp = json_resp + "\"iTotalRecords\": \"";
						json_resp = json_resp + Integer.toString(comp.size());
						json_resp = json_resp + "\",";
						json_resp = json_resp + "\"iTotalDisplayRecords\": \"";
						json_resp = json_resp + Integer.toString(comp.size());
						json_resp = json_resp + "\",";
						json_resp = json_resp + "\"aaData\": [";
						int i=0;
						for (Computers cmp : comp) {							
							i++;							
							json_resp = json_resp + "[";													
							json_resp = json_resp + "\"";
							json_resp = json_resp + cmp.getDevice();
							json_resp = json_resp + "\",";
							json_resp = json_resp + "\"";
							json_resp = json_resp + cmp.getIpAddr();
							json_resp = json_resp + "\",";
							json_resp = json_resp + "\"";
							json_resp = json_resp + cmp.getMAC();
							json_resp = json_resp + "\",";
							json_resp = json_resp + "\"";
							json_resp = json_resp + cmp.getUser();
							json_resp = json_resp + "\",";
							json_resp = json_resp + "\"0\",";
							json_resp = json_resp + "\"0\",";
							json_resp = json_resp + "\"";
							json_resp = json_resp + Integer.toString(cmp.getDownload());
							json_resp = json_resp + "\",";
							json_resp = json_resp + "\"";
							json_resp = json_resp + Integer.toString(cmp.getUpload());			
							json_resp = json_resp + "\",";							
							json_resp = json_resp + "\"0\"";
							
							// i counts rows, so only the last row leaves out the trailing comma;
							// with no computers aaData is [].
							if(i<comp.size()) {
								json_resp = json_resp + "],";
							} else {
								json_resp = json_resp + "]";
							}
						}
						json_resp = json_resp + "]}";							
						return new Response(json_resp);
					} else if(uri.equals("/update_account")) {						
						// Returns empty when account_name is blank after trimming. Stored names
						// are compared exactly against the upper-cased parameter, so only names
						// stored in upper case match. success is returned even when no user
						// matched. time, download and upload must parse as int and quota as long,
						// or the parse throws.
						String _stat="empty";					
						if(!parms.get("account_name").trim().equals("")) {
							//update database user 						
							List<User> users = ADB.getAllUsers();
							for (User usr : users) {
								if(usr.getUser().equals(parms.get("account_name").toUpperCase())) {
									usr.setPassword(parms.get("password"));
									usr.setTime(Integer.parseInt(parms.get("time")));
									usr.setQuota(Long.parseLong(parms.get("quota")));
									usr.setDownload(Integer.parseInt(parms.get("download")));
									usr.setUpload(Integer.parseInt(parms.get("upload")));
									ADB.updateUser(usr);
								}
							}
							_stat="success";
						}						
						return new Response(_stat);
					} else if(uri.equals("/get_account")) {
						String json_resp = "[";
						// The literal text null means no account is selected and gives []. A time
						// or quota of -1 is sent as an unlimited flag instead of a value.
						if(!parms.get("account_name").equals("null")) {
							List<User> users = ADB.getAllUsers();
							for (User usr : users) {
								if(usr.getUser().equals(parms.get("account_name").toUpperCase())) {
									json_resp = json_resp + "{\"field\":\"password\",\"value\":\"";
									json_resp = json_resp + usr.getPassword();
									json_resp = json_resp + "\"},";
									if(usr.getTime()==-1) {
										json_resp = json_resp + "{\"field\":\"unlimited_time\",\"value\":\"1\"},";
									} else {										
										// For a time of 90061 s: toDays gives day 1, toHours gives
										// 25 and 25 minus 24 leaves hours 1, toMinutes gives 1501
										// and 1501 minus 25*60 leaves minute 1. The fields are 01,
										// 01, 01, and seconds are dropped here.
										int day = (int)TimeUnit.SECONDS.toDays(usr.getTime());
										long hours = TimeUnit.SECONDS.toHours(usr.getTime()) - (day *24);
										long minute = TimeUnit.SECONDS.toMinutes(usr.getTime()) - (TimeUnit.SECONDS.toHours(usr.getTime())*60);
										json_resp = json_resp + "{\"field\":\"time_day\",\"value\":\"" + String.format("%02d", day) + "\"},";
										json_resp = json_resp + "{\"field\":\"time_hour\",\"value\":\"" + String.format("%02d", hours) + "\"},";
										json_resp = json_resp + "{\"field\":\"time_minute\",\"value\":\"" + String.format("%02d", minute) + "\"},";
									}
									if(usr.getQuota()==-1) {
										json_resp = json_resp + "{\"field\":\"unlimited_quota\",\"value\":\"1\"},";
									} else {
										json_resp = json_resp + "{\"field\":\"quota\",\"value\":\"";
										json_resp = json_resp + usr.getQuota();
										json_resp = json_resp + "\"},";
									}															
									json_resp = json_resp + "{\"field\":\"download\",\"value\":\"";
									json_resp = json_resp + usr.getDownload();
									json_resp = json_resp + "\"},";
									json_resp = json_resp + "{\"field\":\"upload\",\"value\":\"";
									json_resp = json_resp + usr.getUpload();
									json_resp = json_resp + "\"}";
								}
							}							
							json_resp = json_resp + "]";
							return new Response(json_resp);
						}
						return new Response("[]");
					} else if(uri.equals("/accounts")) {
						
						// Each row is name, a fixed 0, IP, status, MAC, time, quota, expiration
						// and last used. A null IP, status or MAC shows as *, and a time, quota or
						// expiration of -1 shows as UNLIMITED.
						List<User> users = ADB.getAllUsers();
						
						String json_resp ="";
						json_resp = json_resp + "{\"sEcho\": "+0+",";
						json_resp = json_resp + "\"iTotalRecords\": \"";
						json_resp = json_resp + Integer.toString(users.size());
						json_resp = json_resp + "\",";
						json_resp = json_resp + "\"iTotalDisplayRecords\": \"";
						json_resp = json_resp + Integer.toString(users.size());
						json_resp = json_resp + "\",";
						json_resp = json_resp + "\"aaData\": [";
						int i=0;
						for (User usr : users) {							
							i++;
							json_resp = json_resp + "[";													
							json_resp = json_resp + "\"";
							json_resp = json_resp + usr.getUser();
							json_resp = json_resp + "\",";
							json_resp = json_resp + "\"0\",";
							if(usr.getIpAddr()!=null) {
								json_resp = json_resp + "\"";
								json_resp = json_resp + usr.getIpAddr();
								json_resp = json_resp + "\",";
							} else {
								json_resp = json_resp + "\"*\",";
							}	
							if(usr.getStatus()!=null) {
								json_resp = json_resp + "\"";
								json_resp = json_resp + usr.getStatus();
								json_resp = json_resp + "\",";
							} else {
								json_resp = json_resp + "\"*\",";
							}
							if(usr.getMAC()!=null) {
								json_resp = json_resp + "\"";
								json_resp = json_resp + usr.getMAC();
								json_resp = json_resp + "\",";
							} else {
								json_resp = json_resp + "\"*\",";
							}													
							if(usr.getTime()==-1) {
								json_resp = json_resp + "\"";
								json_resp = json_resp + "UNLIMITED";
								json_resp = json_resp + "\",";
							} else {
								// The same split as /get_account plus seconds: 90061 s becomes 1d
								// 01:01:01, with seconds 90061 minus 1501*60 giving 1.
								int day = (int)TimeUnit.SECONDS.toDays(usr.getTime());
								long hours = TimeUnit.SECONDS.toHours(usr.getTime()) - (day*24);
								long minute = TimeUnit.SECONDS.toMinutes(usr.getTime()) - (TimeUnit.SECONDS.toHours(usr.getTime())*60);
								long second = TimeUnit.SECONDS.toSeconds(usr.getTime()) - (TimeUnit.SECONDS.toMinutes(usr.getTime())*60);
								json_resp = json_resp + "\"";
								json_resp = json_resp + Integer.toString(day);
								json_resp = json_resp + "d ";
								json_resp = json_resp + String.format("%02d", hours);
								json_resp = json_resp + ":";
								json_resp = json_resp + String.format("%02d", minute);
								json_resp = json_resp + ":";
								json_resp = json_resp + String.format("%02d", second);
								json_resp = json_resp + "\",";
							}
							if(usr.getQuota()==-1) {
								json_resp = json_resp + "\"";
								json_resp = json_resp + "UNLIMITED";
								json_resp = json_resp + "\",";
							} else {
								json_resp = json_resp + "\"";
								json_resp = json_resp + usr.getQuota();								
								json_resp = json_resp + "\",";
							}
							if(usr.getExpiration()!=-1) {
								json_resp = json_resp + "\"";
								// Expiration is an int of Unix seconds; it passes through a string
								// into unixToDate.
								json_resp = json_resp + unixToDate(Integer.toString(usr.getExpiration()));
								json_resp = json_resp + "\",";
							} else {
								json_resp = json_resp + "\"";
								json_resp = json_resp + "UNLIMITED";
								json_resp = json_resp + "\",";
							}																										
							json_resp = json_resp + "\"";
							json_resp = json_resp + usr.getLastUsed();
							json_resp = json_resp + "\"";
							
							if(i<users.size()) {
								json_resp = json_resp + "],";
							} else {
								json_resp = json_resp + "]";
							}
						}
						json_resp = json_resp + "]}";							
						return new Response(json_resp);
					}
					// DEFAULT IS LOGIN PAGE					
					String loginpage = hslogin_.replace("%test%", msg);
					if(headers.get("host") != null) loginpage = loginpage.replace("%host%", TextUtils.htmlEncode(headers.get("host").trim()));
					loginpage = loginpage.replace("%ip%", headers.get("http-client-ip").trim());
					loginpage = loginpage.replace("%uri%", TextUtils.htmlEncode(uri));
					if(headers.get("http-client-ip") != null) {
						ArrayList<ClientScanResult> clients = wifiApManager.getClientList(false);
			        	for (ClientScanResult clientScanResult : clients) {
			        		if(clientScanResult.getIpAddr().trim().equals(headers.get("http-client-ip").trim())) {
								loginpage = loginpage.replace("%mac%", clientScanResult.getHWAddr().trim());
			        		}
						}
					} else {
						return new Response(null);
					}				
					return new Response(loginpage);
				}
			}

		}
	}
	
	// True when the request comes from one of the device's own addresses
	private static boolean fromDevice(Map<String, String> headers) {
		try {
			// getByInetAddress returns null for an address not bound to any local interface. An
			// address that can't be resolved throws, and that counts as not from the device.
			return NetworkInterface.getByInetAddress(InetAddress.getByName(headers.get("http-client-ip"))) != null;
		} catch (IOException e) {
			return false;
		}
	}
	
	/* ================= UNIX SHELL EXECS ================ */
	public static String get_computers() throws Exception {
		// Runs the helper with -s s, writes exit to its stdin and returns all of its stdout as one
		// string for /computers to split into tokens.
		Process p = Runtime.getRuntime().exec("/system/xbin/bradalix -s s");
		BufferedReader reader = new BufferedReader(new 
				InputStreamReader(p.getInputStream()));
		char[] buffer = new char[4096];
		StringBuffer output = new StringBuffer();
		DataOutputStream stdin = new DataOutputStream(p.getOutputStream());
		// Closing stdin after exit gives the helper end of input, so it can finish.
		stdin.writeBytes("exit\n");
		stdin.flush();
		stdin.close();
		// Output is drained before waitFor so that a full pipe cannot leave the helper blocked
		// while this thread waits. read returns -1 at end of stream, which ends the loop.
		while(true) {
			int read=reader.read(buffer);
			if(read<=0){
				break;
			} else {
				output.append(buffer,0,read);
			}
		}
		p.waitFor();
		reader.close();
		// Stderr is never read, only closed.
		p.getErrorStream().close();
		return output.toString();
	}

	/**
	 * Starts the helper with the IP, the download and upload rates and two marks as flags, sends
	 * each cmds entry as one line followed by exit, and returns its stdout. String.valueOf turns a
	 * null argument into the text null rather than failing.
	 */
	public static String doIPTBL(List<String> cmds, String IP, String DOWN, String UP, String MARK1, String MARK2) throws IOException, InterruptedException{
		// each value is passed as its own argument so it cannot add further options
		Process process = Runtime.getRuntime().exec(new String[] { "/system/xbin/bradalix", "-i", String.valueOf(IP), "-d", String.valueOf(DOWN), "-u", String.valueOf(UP), "-m", String.valueOf(MARK1), "-n", String.valueOf(MARK2) });
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		char[] buffer = new char[4096];
		StringBuffer output = new StringBuffer();
		DataOutputStream os = new DataOutputStream(process.getOutputStream());		
		for (String tmpCmd : cmds) {
			os.writeBytes(tmpCmd+"\n");
		}    	
		os.writeBytes("exit\n");  
		os.flush();
		os.close();
		while(true) {
			int read=reader.read(buffer);
			if(read<=0){
				break;
			} else {
				output.append(buffer,0,read);
			}
		}
		process.waitFor();
		reader.close();
		process.getErrorStream().close();
		return output.toString();
	}

	/**
	 * Same pattern as doIPTBL, but with -x and the two marks only, no rates.
	 */
	public static String doDelIPTBL(List<String> cmds, String IP, String MARK1, String MARK2) throws IOException, InterruptedException{
		// each value is passed as its own argument so it cannot add further options
		Process process = Runtime.getRuntime().exec(new String[] { "/system/xbin/bradalix", "-x", String.valueOf(IP), "-m", String.valueOf(MARK1), "-n", String.valueOf(MARK2) });
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		char[] buffer = new char[4096];
		StringBuffer output = new StringBuffer();
		DataOutputStream os = new DataOutputStream(process.getOutputStream());		
		for (String tmpCmd : cmds) {
			os.writeBytes(tmpCmd+"\n");
		}    	
		os.writeBytes("exit\n");  
		os.flush();
		os.close();
		while(true) {
			int read=reader.read(buffer);
			if(read<=0){
				break;
			} else {
				output.append(buffer,0,read);
			}
		}
		process.waitFor();
		reader.close();
		process.getErrorStream().close();
		return output.toString();
	}

	/**
	 * Passes one empty command, so the helper sees a blank line and then exit. The marks are fixed
	 * at 1 and 2, the same pair /delete_computer passes when removing rules.
	 */
	static void doip(String IP, String DOWN, String UP) throws IOException, InterruptedException{
		ArrayList<String> cmds = new ArrayList<String>();
		cmds.add("");
		doIPTBL(cmds, IP, DOWN, UP, "1", "2");
	}

	/**
	 * Lines are appended with no separator, so line breaks are dropped. A read error is swallowed
	 * and the text read so far is returned.
	 */
	public static String readTextResource(int resourceId,  Activity owner) {
		InputStream is = null;
		StringBuffer strBuffer = new StringBuffer();
		try {
			is = owner.getResources().openRawResource(resourceId);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = br.readLine();
			while (line != null) {
				strBuffer.append(line);
				line = br.readLine();
			}
		} catch (IOException e) {
		} finally{
			if (is != null) {
				try { is.close(); } catch (IOException e) { } 
			}
		}

		return strBuffer.toString();
	}

	/**
	 * Joins lines with a newline between them and none at the end. Returns null when the asset
	 * can't be opened or read.
	 */
	public static String loadAssetTextAsString(Context context, String name) {
		BufferedReader in = null;
		try {
			StringBuilder buf = new StringBuilder();
			InputStream is = context.getAssets().open(name);
			in = new BufferedReader(new InputStreamReader(is));

			String str;
			boolean isFirst = true;
			while ( (str = in.readLine()) != null ) {
				if (isFirst)
					isFirst = false;
				else
					buf.append('\n');
				buf.append(str);
			}
			return buf.toString();
		} catch (IOException e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
					// Ignore.
				}
			}
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}
	}
		
	/**
	 * Appends a newline after every line, the last one included, so a single line a gives a
	 * followed by a newline. Closing the reader also closes is.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	      sb.append(line).append("\n");
	    }
	    reader.close();
	    return sb.toString();
	}

	/**
	 * Reads the whole file through convertStreamToString, so the result ends with a newline
	 * whenever the file has any lines.
	 */
	public static String getStringFromFile (String filePath) throws Exception {
	    File fl = new File(filePath);
	    FileInputStream fin = new FileInputStream(fl);
	    String ret = convertStreamToString(fin);
	    //Make sure you close all streams.
	    fin.close();       
	    return ret;
	}
	
    /**
     * Seconds are multiplied by 1000 because format takes milliseconds; 60 becomes 60000 ms, one
     * minute past the epoch. kk prints hours 1 to 24, so midnight shows as 24, and the device's
     * default time zone is used.
     */
    private static String unixToDate(String unix_timestamp) throws ParseException {  
    	long timestamp = Long.parseLong(unix_timestamp) * 1000l;
    	SimpleDateFormat sdf = new SimpleDateFormat("kk:mm, yyyy-MM-dd");
    	return sdf.format(timestamp);
    }  
    
}
