/* Stand-in for the sign-in service (SSO): login puts the SSO user it is given into the session; logout ends the session. */
package com.fensaro.jointforce.standin;

import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.util.PageUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SsoServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (path(request).equals("login") && request.getParameter("user") != null) {
			request.getSession(true).setAttribute("_sso_user", JSONObject.fromObject(request.getParameter("user")));
			response.sendRedirect(PageUtil.parseUrl("${jointforce}/header.jsp"));
		} else if (path(request).equals("logout")) {
			HttpSession session = request.getSession(false);
			if (session != null)
				session.invalidate();
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write("signed out");
		} else {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doGet(request, response);
	}
}
