/* Stand-in for outside code: the J2EE library's log, handing on to slf4j with the module name. */
package com.icss.j2ee.log;

import org.slf4j.Logger;

public class Log {

	private final Logger logger;

	Log(Logger logger) {
		this.logger = logger;
	}

	public void debug(String message, String module) {
		logger.debug("[{}] {}", module, message);
	}

	public void error(String message, Throwable e, String module) {
		logger.error("[" + module + "] " + message, e);
	}
}
