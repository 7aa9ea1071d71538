/* Stand-in for outside code: the sign-in client's request wrapper. */
package com.chinasofti.jf.users.sso.client.sso;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SSOWrapper extends HttpServletRequestWrapper {

	public SSOWrapper(HttpServletRequest request) {
		super(request);
	}
}
