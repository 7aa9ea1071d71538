/* Stand-in for the platform's message service: stores the messages posted to it in memory and counts them per receiver. */
package com.fensaro.jointforce.standin;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MessageServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	private static final List<Map<String, String>> MESSAGES = new CopyOnWriteArrayList<Map<String, String>>();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = path(request);
		if (path.matches("send/(sys|2do|important)")) {
			Map<String, String> message = parameters(request, "receiverid", "senderid", "msgFor", "msgFortype", "href", "content", "fromModule", "subject");
			message.put("type", path.substring("send/".length()));
			MESSAGES.add(message);
			json(response, message);
		} else if (path.equals("num")) {
			String receiver = request.getParameter("jfId");
			long count = MESSAGES.stream().filter(m -> receiver != null && receiver.equals(m.get("receiverid"))).count();
			json(response, Collections.singletonMap("data", count));
		} else {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}
}
