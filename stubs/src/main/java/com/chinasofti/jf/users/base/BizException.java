/* Stand-in for outside code: the user center's business exception. */
package com.chinasofti.jf.users.base;

public class BizException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	protected String error;
	protected String errorCode;
	protected String errorDescription;

	public BizException(String message) {
		super(message);
	}
}
