/* Stand-in for outside code: the framework's controller base; the dispatcher binds the request and response before each call. */
package com.chinasofti.ro.bizframework.core.mvc;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Controller {

	private HttpServletRequest request;
	private HttpServletResponse response;

	public void bind(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest request() {
		return request;
	}

	public HttpServletResponse response() {
		return response;
	}

	public void renderJSON(String json) {
		try {
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(json);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void redirectToUrl(String url) {
		try {
			response.sendRedirect(url);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
