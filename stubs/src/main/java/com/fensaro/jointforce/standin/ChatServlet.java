/* Stand-in for the chat server's resource behind JetChatRestFilter: answers who the admitted client is. */
package com.fensaro.jointforce.standin;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChatServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Map<String, Object> result = result(true);
		result.put("user", request.getHeader("jfuserid"));
		json(response, result);
	}
}
