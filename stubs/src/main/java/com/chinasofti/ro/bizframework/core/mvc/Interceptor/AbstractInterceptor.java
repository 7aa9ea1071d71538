/* Stand-in for outside code: the framework's controller interceptor base; the dispatcher calls these hooks around each controller call. */
package com.chinasofti.ro.bizframework.core.mvc.Interceptor;

import com.chinasofti.ro.bizframework.core.exceptions.InterceptorException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractInterceptor {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	public boolean beforeInvoker(HttpServletRequest request, HttpServletResponse response) throws InterceptorException {
		return true;
	}

	public void afterInvoker(HttpServletRequest request, HttpServletResponse response) throws InterceptorException {
		logger.debug("after " + request.getRequestURI());
	}

	public void catchInvoker(HttpServletRequest request, HttpServletResponse response, Throwable ex) {
		logger.error("controller failed: " + request.getRequestURI(), ex);
	}

	public void finallyCompletion(HttpServletRequest request, HttpServletResponse response) {
		logger.debug("done " + request.getRequestURI());
	}
}
