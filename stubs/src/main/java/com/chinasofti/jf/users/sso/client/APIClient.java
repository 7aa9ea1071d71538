/* Stand-in for the sign-in service's client: logout ends the session and redirects to the SSO server's logout address. */
package com.chinasofti.jf.users.sso.client;

import com.chinasofti.jf.users.sso.client.sso.OAuth2Config;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class APIClient {

	public static void ssoLogout(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		if (session != null)
			session.invalidate();
		response.sendRedirect(new OAuth2Config(null).getSsoServer() + "/logout");
	}
}
