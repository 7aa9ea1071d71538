/* Stand-in for outside code: the J2EE library's checked exception base. */
package com.icss.j2ee.util;

public class ExceptionBase extends Exception {

	private static final long serialVersionUID = 1L;

	private Throwable exception;
	private String message;

	public ExceptionBase(String message) {
		super(message);
	}

	public ExceptionBase(Throwable e) {
		super(e);
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public Throwable getException() {
		return exception;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message != null ? message : super.getMessage();
	}
}
