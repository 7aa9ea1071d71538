/*
 * Drives the running application on localhost:8080 over HTTP as a browser would, after
 * Fixtures.load() has put the test data in place. Tests sign in through the SSO endpoint with
 * signIn, then read the rendered header page or call REST and chat URLs with headers built by sig
 * and chatHeaders. The cookie store of each instance's HttpClient carries the session and token
 * cookies between requests. JUnit 4 makes a new instance per test method, so no test starts signed
 * in.
 */
package com.fensaro.jointforce.common.web;

import static org.junit.Assert.*;

import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.Fixtures;
import com.fensaro.jointforce.common.model.AESCrypt;
import com.fensaro.jointforce.common.sdk.SystemMessage;
import com.fensaro.jointforce.common.util.MD5Helper;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/** The filters, the controller, the page and the tag in Jetty, as the build starts it. */
public class PortalIT {

	static final String BASE = "http://localhost:8080";
	/**
	 * jfId 9001 with units 8001 (butype 1, owner) and 8002 (butype 2, bum). The header tests
	 * expect 8001 to be shown after sign-in and 8002 to be offered as the switch target.
	 */
	static final String SSO_USER = "{jfId:9001,userId:'wang',fullName:'王五',email:'wang@example.com',mobile:'139',nickName:'',buUser:'true',accountType:'1',"
			+ "bum:[{buId:8001,buName:'一号企业',butype:1,role:'owner',permission:0},{buId:8002,buName:'小组',butype:2,role:'bum',permission:1}]}";

	/**
	 * The client does not follow redirects by default, so tests can read Location and Set-Cookie
	 * from the redirect response itself.
	 */
	private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeClass
	public static void data() throws Exception {
		Fixtures.load();
	}

	static HttpResponse<String> send(HttpClient client, HttpRequest.Builder request) throws Exception {
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<String> get(String path, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path));
		if (headers.length > 0)
			request.headers(headers);
		return send(browser, request);
	}

	/** Signs in at the SSO stand-in and opens the page it sends the browser to. */
	String signIn() throws Exception {
		HttpResponse<String> login = get("/sso/login?user=" + URLEncoder.encode(SSO_USER, "UTF-8"));
		// Location must begin with BASE, since only that many characters are cut off to get the
		// path.
		return get(login.headers().firstValue("Location").get().substring(BASE.length())).body();
	}

	static String sig(String client, String secret, long time) throws Exception {
		// The input is client, secret and millisecond time joined by semicolons, encrypted by
		// AESCrypt under the MD5 of local-common-secret, then URL-encoded.
		String input = client + ";" + secret + ";" + time;
		return URLEncoder.encode(AESCrypt.getInstance().crypt(input, MD5Helper.encrypt("local-common-secret")), "utf-8");
	}

	static String[] chatHeaders(String password) {
		return chatHeaders("wang", password, System.currentTimeMillis());
	}

	static String[] chatHeaders(String user, String password, long time) {
		// Header names and values alternate. The random part is fixed at 4711, and jftoken is the
		// MD5 of, for example, wang;pw1;4711; followed by the time.
		return new String[] { "jfuserid", user, "jfrandom", "4711", "jftime", String.valueOf(time), "jftoken", MD5Helper.encrypt(user + ";" + password + ";4711;" + time) };
	}

	@Test
	public void signInRendersTheHeader() throws Exception {
		String page = signIn();
		assertTrue(page.contains("<div id=\"login\">一号企业</div>"));
		assertTrue(page.contains("<a id=\"home\" href=\"http://localhost:8080/api/saas/market/index?m=b01\">"));
		assertTrue(page.contains("m=b01'") && page.contains("id='b06s03'") && !page.contains("m=b04'"));
		assertTrue(page.contains("switch?role=0&b=1&buid=8002\">小组</a>") && page.contains("switch?role=1\">王五</a>"));
		assertTrue(page.contains("href=\"http://localhost:8080/bbs/sso/index.php?timestamp="));
		assertTrue(page.contains("<a id=\"dict\" href=\"http://localhost:8080/dict/bizdict/sex\">"));
		assertTrue(get("/header.jsp").body().contains("<div id=\"login\">一号企业</div>"));
	}

	@Test
	public void switchThroughTheTokenCookie() throws Exception {
		signIn();
		// The switch redirects to the header page and sets a new jointforce cookie, which the next
		// page's unit name and menu follow.
		HttpResponse<String> team = get("/api/users/login/switch?role=0&b=1&buid=8002");
		assertEquals("http://localhost:8080/header.jsp", team.headers().firstValue("Location").get());
		assertTrue(team.headers().firstValue("Set-Cookie").get().startsWith("jointforce="));
		String page = get("/header.jsp").body();
		assertTrue(page.contains("<div id=\"login\">小组</div>") && page.contains("m=c01'"));
		get("/api/users/login/switch?role=1");
		page = get("/header.jsp").body();
		assertTrue(page.contains("<div id=\"login\">王五</div>") && page.contains("id='d05s04'"));
		assertTrue(page.contains("<div id=\"switch\"></div>"));
	}

	@Test
	public void logoutEndsTheSignIn() throws Exception {
		signIn();
		// Logout redirects to the SSO logout and expires the cookie with Max-Age=0, so the next
		// page renders for a visitor.
		HttpResponse<String> logout = get("/logout");
		assertEquals(302, logout.statusCode());
		assertEquals("http://localhost:8080/sso/logout", logout.headers().firstValue("Location").get());
		assertTrue(logout.headers().firstValue("Set-Cookie").get().contains("Max-Age=0"));
		assertTrue(get("/header.jsp").body().contains("<div id=\"login\">访客</div>"));
	}

	@Test
	public void messageCountForUserAndVisitor() throws Exception {
		assertEquals("{\"data\":0}", get("/logout/msgNum").body());
		signIn();
		// Non-digits are stripped, so {"data":3} gives 3. The final check, made without jfId,
		// expects this count plus the two messages sent to 9001, so the jfId parameter must not
		// change whose messages are counted.
		long before = Long.parseLong(get("/logout/msgNum?jfId=1").body().replaceAll("\\D", ""));
		JSONObject stored = new SystemMessage(9001L, "你有新任务", "/task/1", "system", "任务").sendNormalMessage();
		assertEquals("sys", stored.getString("type"));
		assertEquals("你有新任务", stored.getString("content"));
		new SystemMessage(9001L, "待办", "/task/2", "system").send2DoMessage();
		assertEquals("{\"data\":" + (before + 2) + "}", get("/logout/msgNum").body());
	}

	@Test
	public void restFilterChecksSignatures() throws Exception {
		String url = "/api/saas/api/bu/bizunit/hasShareContact/8001";
		long now = System.currentTimeMillis();
		assertEquals("{\"resultcode\":\"1\"}", get(url, "client", "jointforce-common", "sig", sig("jointforce-common", "local-common-secret", now)).body());
		HttpResponse<String> refused = get(url);
		assertEquals(401, refused.statusCode());
		assertEquals("{\"resultcode\":\"-401\",\"error\":\"Invalid token\"}", refused.body());
		assertEquals(401, get(url, "client", "jointforce-common", "sig", sig("jointforce-common", "guessed", now)).statusCode());
		// 120000 ms is two minutes, and a signature that old is refused, as are a wrong secret and
		// an unknown client.
		assertEquals(401, get(url, "client", "jointforce-common", "sig", sig("jointforce-common", "local-common-secret", now - 120000)).statusCode());
		assertEquals(401, get(url, "client", "stranger", "sig", sig("stranger", "local-common-secret", now)).statusCode());
		assertEquals(200, get(url, chatHeaders("pw1")).statusCode());
	}

	@Test
	public void chatFilterChecksTheToken() throws Exception {
		HttpResponse<String> admitted = get("/chat/room", chatHeaders("pw1"));
		assertEquals(200, admitted.statusCode());
		assertTrue(admitted.body().contains("\"user\":\"wang\""));
		assertEquals(401, get("/chat/room", chatHeaders("wrong")).statusCode());
		assertEquals(401, get("/chat/room", chatHeaders("nobody", "", System.currentTimeMillis())).statusCode());
		// A token whose time is two hours old is refused.
		assertEquals(401, get("/chat/room", chatHeaders("wang", "pw1", System.currentTimeMillis() - 2 * 3600 * 1000L)).statusCode());
	}

	@Test
	public void sqlKeywordsAreRefused() throws Exception {
		// An SQL pattern like 1 or 1=1 in a parameter yields the request error page, while the
		// lone word order still renders the header.
		assertTrue(get("/header.jsp?q=" + URLEncoder.encode("1 or 1=1", "UTF-8")).body().contains("/pages/requesterror.jsp"));
		assertTrue(get("/header.jsp?q=order").body().contains("<div id=\"login\">"));
	}
}
