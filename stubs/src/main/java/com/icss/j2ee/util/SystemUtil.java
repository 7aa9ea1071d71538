/* Stand-in for outside code: attributes of the current thread. */
package com.icss.j2ee.util;

import java.util.HashMap;
import java.util.Map;

public class SystemUtil {

	private static final ThreadLocal<Map<String, Object>> ATTRIBUTES = ThreadLocal.withInitial(HashMap::new);

	public static Object getCurThreadAttribute(String name) {
		return ATTRIBUTES.get().get(name);
	}

	public static void setCurThreadAttribute(String name, Object value) {
		ATTRIBUTES.get().put(name, value);
	}

	public static void removeCurThreadAttribute(String name) {
		ATTRIBUTES.get().remove(name);
	}

	public static void removeCurThreadAllAttribute() {
		ATTRIBUTES.remove();
	}
}
