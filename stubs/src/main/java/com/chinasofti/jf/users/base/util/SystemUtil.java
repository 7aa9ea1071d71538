/* Stand-in for outside code: holds the request and response of the current thread. */
package com.chinasofti.jf.users.base.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SystemUtil {

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();
	private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<HttpServletResponse>();

	public static void bind(HttpServletRequest request, HttpServletResponse response) {
		REQUEST.set(request);
		RESPONSE.set(response);
	}

	public static HttpServletRequest request() {
		return REQUEST.get();
	}

	public static void removeCurThreadAllAttribute() {
		REQUEST.remove();
		RESPONSE.remove();
		com.icss.j2ee.util.SystemUtil.removeCurThreadAllAttribute();
	}
}
