/* Stand-in support: what the stand-ins of the platform's other services share. */
package com.fensaro.jointforce.standin;

import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.core.orm.JdbcDAO;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public abstract class StandInServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static JdbcDAO dao() {
		return (JdbcDAO) BeanFactory.getBean("dao");
	}

	/** The path below the servlet's mapping, without the leading slash. */
	protected static String path(HttpServletRequest request) {
		return request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
	}

	/** The named request parameters that were sent, in order. */
	protected static Map<String, String> parameters(HttpServletRequest request, String... names) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String name : names) {
			if (request.getParameter(name) != null)
				values.put(name, request.getParameter(name));
		}
		return values;
	}

	protected static void json(HttpServletResponse response, Object value) throws IOException {
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(JSONObject.fromObject(value).toString());
	}

	protected static Map<String, Object> result(boolean found) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("resultcode", found ? "1" : "0");
		return result;
	}
}
