/* Stand-in for outside code: the sign-in client's OAuth2 error. */
package com.chinasofti.jf.users.sso;

public class OAuth2Exception extends Exception {

	private static final long serialVersionUID = 1L;

	private final String error;
	private final String errorCode;
	private final String errorDescription;

	public OAuth2Exception(String error, String errorCode, String errorDescription) {
		super(errorDescription);
		this.error = error;
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public String getError() {
		return error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
