/*
 * An application checked exception that records its cause or message on the ExceptionBase parent
 * in addition to passing it up through super.
 */
package com.fensaro.jointforce.common.exception;

import com.icss.j2ee.util.ExceptionBase;

public class JFException extends ExceptionBase {


	private static final long serialVersionUID = -2190473713213810043L;

	public JFException(String message, Throwable e) {
		super(message);
		setException(e);
	}

	public JFException(Throwable e) {
		super(e);
		setException(e);
	}

	public JFException(String message ) {
		super( message );
		setMessage(message);
	}
	

}
