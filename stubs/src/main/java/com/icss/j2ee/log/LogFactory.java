/* Stand-in for outside code: the J2EE library's log factory, handing on to slf4j. */
package com.icss.j2ee.log;

import org.slf4j.LoggerFactory;

public class LogFactory {

	private static final LogFactory FACTORY = new LogFactory();

	public static LogFactory getFactory() {
		return FACTORY;
	}

	public Log getInstance(Class type) {
		return new Log(LoggerFactory.getLogger(type));
	}
}
