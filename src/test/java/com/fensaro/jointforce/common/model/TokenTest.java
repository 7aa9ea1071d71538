/*
 * Round-trip tests for the model's AES helper, the login token cookie and the string form of a
 * cached user.
 */
package com.fensaro.jointforce.common.model;

import static org.junit.Assert.*;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TokenTest {

	@Test
	public void aesCryptRoundTripsAndValidates() {
		AESCrypt aes = AESCrypt.getInstance();
		// Encrypting and then decrypting with the same key returns the input, and validate accepts
		// only the matching plaintext.
		String secret = aes.crypt("client;secret;1", "key");
		assertEquals("client;secret;1", aes.decrypt(secret, "key"));
		assertTrue(aes.validate("client;secret;1", secret, "key"));
		assertFalse(aes.validate("client;secret;2", secret, "key"));
	}

	/**
	 * Writes the token as a cookie into a fresh response, then reads it back from a new request
	 * carrying only that cookie, so any field the cookie format loses shows up as a mismatch.
	 */
	static LTPAToken readBack(LTPAToken token) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		token.createToken(new MockHttpServletRequest(), response);
		Cookie cookie = response.getCookie("jointforce");

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(cookie);
		return LTPAToken.getInstance(request);
	}

	@Test
	public void ltpaTokenCookieIsReadBack() {
		LTPAToken token = new LTPAToken(7L, 21L, 1, "研发中心", "owner");
		token.setPlatform(1);
		LTPAToken read = readBack(token);
		assertEquals(Long.valueOf(7), read.getJfId());
		assertEquals(Long.valueOf(21), read.getBuid());
		assertEquals("研发中心", read.getBuName());
		assertEquals("owner", read.getRole());
		assertEquals(Integer.valueOf(1), read.getPlatform());
		// A semicolon inside the BU name must survive the cookie round trip.
		assertEquals("研发;中心", readBack(new LTPAToken(7L, 21L, 1, "研发;中心", "owner")).getBuName());
		assertFalse(read.isExpire());
		// Back-dating the token by three hours must expire it, and a default token starts out
		// expired.
		read.setTime(System.currentTimeMillis() - 3 * 3600 * 1000L);
		assertTrue(read.isExpire());
		assertTrue(new LTPAToken().isExpire());

		MockHttpServletResponse logout = new MockHttpServletResponse();
		read.destroyToken(logout);
		// Logout overwrites the cookie with max age 0 on path "/", so the browser deletes it.
		assertEquals(0, logout.getCookie("jointforce").getMaxAge());
		assertEquals("/", logout.getCookie("jointforce").getPath());
	}

	@Test
	public void ocsUserStringIsReadBack() {
		// Builds a user, turns it into a string with toString and parses that string back through
		// the string constructor.
		OcsUser user = new OcsUser(new OcsUser(5L, "张三", "z@example.com", "139", "pw").toString());
		assertEquals(Long.valueOf(5), user.getJfId());
		assertEquals("张三", user.getFullName());
		assertEquals("z@example.com", user.getEmail());
		assertEquals("139", user.getMobile());
		assertEquals("pw", user.getPassword());
	}
}
