/*
 * Checks that a failed REST validation does not print the jftoken header value to standard error.
 */
package com.fensaro.jointforce.common.rest;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RestValidateTest {

	@Test
	public void sessionTokenIsNotLogged() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("jftoken", "token-4711");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is swapped for a buffer and restored in finally, so later tests keep normal
		// error output even if validate throws.
		System.setErr(new PrintStream(log, true, "UTF-8"));
		try {
			assertFalse(new RestValidate().validate(request, new MockHttpServletResponse()));
		} finally {
			System.setErr(err);
		}
		assertFalse(log.toString("UTF-8").contains("token-4711"));
	}
}
