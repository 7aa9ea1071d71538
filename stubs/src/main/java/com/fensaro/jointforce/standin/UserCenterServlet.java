/*
 * Stand-in for the platform's user center (jfusers): user information from jf_u_users, and the
 * role or unit switch, which sets the token cookie for the session's user and returns to the portal.
 */
package com.fensaro.jointforce.standin;

import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.LTPAToken;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.util.LoginUtil;
import com.fensaro.jointforce.common.util.PageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserCenterServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (!path(request).equals("userinfo/getUserInfoByUserId")) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Map user = (Map) dao().createQuery("select jfId, fullName, email, mobile, password from jf_u_users where userid=?",
				request.getParameter("userid")).first();
		json(response, user == null ? new HashMap() : user);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		UserInfo user = LoginUtil.getUser(request);
		if (!path(request).equals("login/switch")) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (user.getJfId() == null) {
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		LTPAToken token = new LTPAToken(user.getJfId(), "USER");
		String buid = request.getParameter("buid");
		for (Bu bu : user.getBuList()) {
			if ("0".equals(request.getParameter("role")) && bu.getBuId().toString().equals(buid))
				token = new LTPAToken(user.getJfId(), bu.getBuId(), bu.getButype(), bu.getBuName(), bu.getRole());
		}
		token.createToken(request, response);
		response.sendRedirect(PageUtil.parseUrl("${jointforce}/header.jsp"));
	}
}
