/* Stand-in for outside code: the framework's interceptor exception. */
package com.chinasofti.ro.bizframework.core.exceptions;

public class InterceptorException extends Exception {

	private static final long serialVersionUID = 1L;

	public InterceptorException(String message, Throwable cause) {
		super(message, cause);
	}
}
