/*
 * Binds the current request and response through SystemUtil before each controller call, and
 * clears what was stored for the thread once the call completes. The after and catch hooks only
 * defer to the parent class.
 */
package com.fensaro.jointforce.common;

import com.chinasofti.jf.users.base.util.SystemUtil;
import com.chinasofti.ro.bizframework.core.exceptions.InterceptorException;
import com.chinasofti.ro.bizframework.core.mvc.Interceptor.AbstractInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ControllerInterceptor extends AbstractInterceptor {

	@Override
	public void afterInvoker(HttpServletRequest request,
			HttpServletResponse response) throws InterceptorException {
		super.afterInvoker(request, response);
	}

	/**
	 * beforeInvoker always returns true, so it never blocks a call. Its only job is the bind,
	 * which must happen before the controller runs so the controller can reach the request through
	 * SystemUtil.
	 */
	public boolean beforeInvoker(HttpServletRequest request,
			HttpServletResponse response) throws InterceptorException {
		SystemUtil.bind(request, response);
		return true;
	}

	@Override
	public void catchInvoker(HttpServletRequest request,
			HttpServletResponse response, Throwable ex) {
		super.catchInvoker(request, response, ex);
	}

	@Override
	public void finallyCompletion(HttpServletRequest request,
			HttpServletResponse response) {
		// This clear is placed in finallyCompletion so it runs whether the call succeeded or
		// threw. Without it, what was bound for one request would stay on a reused thread and be
		// seen by the next request.
		SystemUtil.removeCurThreadAllAttribute();
		super.finallyCompletion(request, response);
	}

}
