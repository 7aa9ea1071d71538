/*
 * Stand-in for outside code: the framework's MVC dispatcher. It maps /{name}[/{action}] to
 * {Name}Controller in the package it is given (action index when none), fills the method's
 * parameters from the request parameters of the same names, and runs the configured interceptor
 * around each call. At start-up it puts the "webConfig" Map into the ServletContext.
 */
package com.chinasofti.ro.bizframework.core.mvc;

import com.chinasofti.ro.bizframework.core.mvc.Interceptor.AbstractInterceptor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DispatcherServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private String controllerPackage;
	private AbstractInterceptor interceptor;

	@Override
	public void init() throws ServletException {
		controllerPackage = getInitParameter("package");
		try {
			interceptor = (AbstractInterceptor) Class.forName(getInitParameter("interceptor")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ServletException(e);
		}
		getServletContext().setAttribute("webConfig", new HashMap<String, Object>());
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String[] path = request.getRequestURI().substring(request.getContextPath().length()).replaceAll("^/+|/+$", "").split("/");
		String name = controllerPackage + "." + Character.toUpperCase(path[0].charAt(0)) + path[0].substring(1) + "Controller";
		String action = path.length > 1 ? path[1] : "index";
		Controller controller;
		Method method = null;
		try {
			controller = (Controller) Class.forName(name).getDeclaredConstructor().newInstance();
			for (Method m : controller.getClass().getMethods()) {
				if (m.getName().equals(action))
					method = m;
			}
		} catch (ReflectiveOperationException e) {
			controller = null;
		}
		if (method == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		controller.bind(request, response);
		try {
			if (!interceptor.beforeInvoker(request, response))
				return;
			method.invoke(controller, arguments(method, request));
			interceptor.afterInvoker(request, response);
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			interceptor.catchInvoker(request, response, cause);
			throw new ServletException(cause);
		} finally {
			interceptor.finallyCompletion(request, response);
		}
	}

	private static Object[] arguments(Method method, HttpServletRequest request) {
		Parameter[] parameters = method.getParameters();
		Object[] args = new Object[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			String value = request.getParameter(parameters[i].getName());
			Class<?> type = parameters[i].getType();
			if (value == null || value.isEmpty())
				args[i] = null;
			else if (type == Long.class)
				args[i] = Long.valueOf(value);
			else if (type == Integer.class)
				args[i] = Integer.valueOf(value);
			else
				args[i] = value;
		}
		return args;
	}
}
