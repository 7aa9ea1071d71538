/* Stand-in for the platform's mail service: records the mails posted to it in memory. */
package com.fensaro.jointforce.standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MailServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	private static final List<Map<String, String>> MAILS = new CopyOnWriteArrayList<Map<String, String>>();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (!path(request).equals("send")) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Map<String, String> mail = parameters(request, "email", "mailto", "mailcc", "title", "content");
		MAILS.add(mail);
		json(response, mail);
	}
}
