/*
 * Sends real HTTP requests to the portal that MainActivity starts, and checks the pages, JSON
 * answers, database rows and the firewall helper's rules file. One test instead calls the server's
 * serve method directly with a forged session. Each test starts from cleared globals, a deleted
 * rules file and a newly set-up activity, so the seeded accounts, such as USER1 with password 123,
 * are the only data. The rules file holds one line per opened address, and several tests compare
 * it byte for byte.
 */
package com.bradalix.antamediahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job through the real server on port 8080, the real database and the firewall helper. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	/** The firewall helper's state file (stubs/bradalix). */
	private static final File RULES = new File("/tmp/bradalix.rules");
	/**
	 * A lower-case name logs into the seeded USER1; ip and mac are what the portal records for the
	 * computer.
	 */
	private static final String LOGIN = "userlogin=user1&userpass=123&ip=127.0.0.5&mac=aa:bb:cc:dd:ee:ff";

	@Before
	public void start() {
		Globals.ADB = null;
		Globals.DB_exists = false;
		// Cleared so that a value left by an earlier test cannot change this test's pages.
		Globals.hslogin_ = "";
		RULES.delete();
		// Setup seeds the database and starts the server that request() reaches.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void anyOtherPageGivesTheFilledLoginPage() throws IOException {
		String page = request("GET", "/some/page", null);
		// Any unknown path, by GET or POST, gets the login page filled with the Host header, the
		// client's address and the requested path, with no %test% placeholder left.
		assertTrue(page.contains("<h1>Welcome to localhost:8080</h1>"));
		assertTrue(page.contains("name=\"ip\" value=\"127.0.0.1\""));
		assertTrue(page.contains("You asked for /some/page"));
		assertFalse(page.contains("%test%"));
		assertTrue(request("POST", "/other", "").contains("You asked for /other"));
		// The echoed path is HTML-escaped, so & becomes &amp;.
		assertTrue(request("GET", "/tom&jerry", null).contains("You asked for /tom&amp;jerry</p>"));
	}

	@Test
	public void loginOpensTheFirewallOnceAndAWrongPasswordGivesTheLoginPage() throws IOException {
		String wrong = request("POST", "/ahslogin", "userlogin=user1&userpass=124&ip=127.0.0.5&mac=m");
		assertTrue(wrong.contains("action=\"/ahslogin\""));
		// A wrong password gives the login form back and writes no rule.
		assertFalse(RULES.exists());

		String welcome = request("POST", "/ahslogin", LOGIN);
		assertTrue(welcome.contains("<a href=\"http://localhost:8080/ahslogin\">"));
		// The rule line carries the address and the account's download of 700 and upload of 60,
		// followed by 1 2 0 0.
		assertEquals("127.0.0.5 700 60 1 2 0 0\n", new String(Files.readAllBytes(RULES.toPath())));
		List<Computers> computers = Globals.ADB.getAllComputers();
		assertEquals(1, computers.size());
		assertEquals("USER1", computers.get(0).getUser());
		assertEquals("aa:bb:cc:dd:ee:ff", computers.get(0).getMAC());

		// the account's next login, from another address, opens nothing more and links to its own host
		assertTrue(request("POST", "http://127.0.0.1:8080/ahslogin", "userlogin=USER1&userpass=123&ip=127.0.0.6&mac=m")
				.contains("<a href=\"http://127.0.0.1:8080/ahslogin\">"));
		// The name typed in upper case still matches the account, and the computer count stays at
		// one.
		assertEquals(1, Globals.ADB.getAllComputers().size());
		assertEquals("127.0.0.5 700 60 1 2 0 0\n", new String(Files.readAllBytes(RULES.toPath())));
	}

	@Test
	public void statusPageIsTheStartPage() throws IOException {
		// The portal serves the app's start page, which defines the _CountConnected function that
		// the timer calls.
		assertTrue(request("GET", "/index.html", null).contains("function _CountConnected(n)"));
	}

	@Test
	public void accountsListsEachAccount() throws Exception {
		JSONArray rows = new org.json.JSONObject(request("GET", "/accounts", null)).getJSONArray("aaData");
		assertEquals(4, rows.length());
		JSONArray user1 = rows.getJSONArray(0);
		assertEquals("USER1", user1.getString(0));
		// Column 5 shows the account's 3600 seconds as 0d 01:00:00; column 7 holds a time and date
		// in the form HH:mm, yyyy-MM-dd.
		assertEquals("0d 01:00:00", user1.getString(5));
		assertEquals("3564822856", user1.getString(6));
		assertTrue(rows.getJSONArray(0).getString(7).matches("\\d\\d:\\d\\d, \\d{4}-\\d\\d-\\d\\d"));
		// The UNLIMITED account, the fourth row, shows * and UNLIMITED where the other accounts
		// show limits.
		assertEquals("[\"UNLIMITED\",\"0\",\"*\",\"*\",\"*\",\"UNLIMITED\",\"UNLIMITED\",\"UNLIMITED\",\"0\"]",
				rows.getString(3));
	}

	@Test
	public void getAccountGivesFieldsOrNothing() throws IOException {
		// The 3600 seconds split into day 00, hour 01 and minute 00, each with two digits, and the
		// name matches regardless of case.
		assertEquals("[{\"field\":\"password\",\"value\":\"123\"},{\"field\":\"time_day\",\"value\":\"00\"},"
				+ "{\"field\":\"time_hour\",\"value\":\"01\"},{\"field\":\"time_minute\",\"value\":\"00\"},"
				+ "{\"field\":\"quota\",\"value\":\"3564822856\"},{\"field\":\"download\",\"value\":\"700\"},"
				+ "{\"field\":\"upload\",\"value\":\"60\"}]", request("GET", "/get_account?account_name=user1", null));
		assertTrue(request("GET", "/get_account?account_name=unlimited", null)
				.contains("{\"field\":\"unlimited_time\",\"value\":\"1\"},{\"field\":\"unlimited_quota\",\"value\":\"1\"}"));
		// An unknown name, here "null", gives an empty array.
		assertEquals("[]", request("GET", "/get_account?account_name=null", null));
	}

	@Test
	public void updateAccountStoresTheValuesUnlessTheNameIsBlank() throws IOException {
		// 93784 seconds is 1 day (86400) plus 2 hours (7200) plus 3 minutes (180) plus 4 seconds,
		// which reads back as 01, 02 and 03 with the seconds dropped.
		assertEquals("success", request("GET",
				"/update_account?account_name=user2&password=abc&time=93784&quota=3564822856&download=100&upload=50", null));
		assertEquals("[{\"field\":\"password\",\"value\":\"abc\"},{\"field\":\"time_day\",\"value\":\"01\"},"
				+ "{\"field\":\"time_hour\",\"value\":\"02\"},{\"field\":\"time_minute\",\"value\":\"03\"},"
				+ "{\"field\":\"quota\",\"value\":\"3564822856\"},{\"field\":\"download\",\"value\":\"100\"},"
				+ "{\"field\":\"upload\",\"value\":\"50\"}]", request("GET", "/get_account?account_name=USER2", null));
		// A blank name, here a single space, is answered with "empty".
		assertEquals("empty", request("GET",
				"/update_account?account_name=%20&password=x&time=1&quota=1&download=1&upload=1", null));
	}

	@Test
	public void computersTakesEachComputersTrafficFromTheFirewall() throws IOException {
		request("POST", "/ahslogin", LOGIN);
		// Overwrites the helper's rule line so its last two fields hold the counters 1234 and
		// 5678.
		Files.write(RULES.toPath(), "127.0.0.5 700 60 1 2 1234 5678\n".getBytes());
		// /computers reports the last field, 5678, before 1234, and stores 5678 as the computer's
		// download.
		assertEquals("{\"sEcho\": 0,\"iTotalRecords\": \"1\",\"iTotalDisplayRecords\": \"1\",\"aaData\": "
				+ "[[\"null\",\"127.0.0.5\",\"aa:bb:cc:dd:ee:ff\",\"USER1\",\"0\",\"0\",\"5678\",\"1234\",\"0\"]]}",
				request("GET", "/computers", null));
		assertEquals(5678, Globals.ADB.getAllComputers().get(0).getDownload());
	}

	@Test
	public void deleteComputerClosesTheFirewallAndForgetsTheComputer() throws IOException {
		request("POST", "/ahslogin", LOGIN);
		assertEquals("success", request("GET", "/delete_computer?account_name=user1", null));
		// Deleting by account name empties the rules file and the computers table.
		assertEquals("", new String(Files.readAllBytes(RULES.toPath())));
		assertEquals(0, Globals.ADB.getAllComputers().size());
	}

	@Test
	public void adminPagesAnswerOnlyTheDeviceAndAHotspotClientGetsTheLoginPage() throws IOException {
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("host", "localhost:8080");
		// NanoHTTPD puts the socket's remote address under http-client-ip; here it is an address
		// other than the device's.
		headers.put("http-client-ip", "198.51.100.7");
		final Map<String, String> parms = new HashMap<String, String>();
		parms.put("account_name", "user1");
		// The proxy answers getMethod with GET, getUri with /get_account, getHeaders with the map
		// above, and every other call with the parameter map.
		IHTTPSession client = (IHTTPSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IHTTPSession.class }, (proxy, m, args) -> m.getName().equals("getMethod") ? Method.GET
						: m.getName().equals("getUri") ? "/get_account" : m.getName().equals("getHeaders") ? headers : parms);
		String page = new String(Globals.server.serve(client).getData().readAllBytes());
		// Although the path is an admin page, this client gets the login page naming that path.
		assertTrue(page.contains("You asked for /get_account"));
	}

	private static String request(String method, String path, String form) throws IOException {
		// A full http: URL is used as given, so a test can choose the Host header; any other path
		// goes to localhost:8080.
		HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http:") ? path : "http://localhost:8080" + path).openConnection();
		c.setRequestMethod(method);
		// A non-null form is sent as an urlencoded body; null sends no body.
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes());
			}
		}
		// For an error status, HttpURLConnection throws IOException here, which fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes());
		}
	}
}
