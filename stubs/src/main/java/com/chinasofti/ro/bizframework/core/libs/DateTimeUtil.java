/* Stand-in for outside code: the framework's clock helper. */
package com.chinasofti.ro.bizframework.core.libs;

public class DateTimeUtil {

	public static long nowMillis() {
		return System.currentTimeMillis();
	}
}
