/* Stand-in for outside code: the framework's string helpers, with only the members this project calls. */
package com.chinasofti.ro.bizframework.core.libs;

import java.nio.charset.StandardCharsets;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}

	/** Replaces every literal occurrence of search. */
	public static String replace(String text, String search, String replacement) {
		if (isEmpty(text) || isEmpty(search) || replacement == null)
			return text;
		return text.replace(search, replacement);
	}

	public static String encodeBase64(String text) {
		return new String(Base64.encode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/** Throws IllegalArgumentException when the text is not Base64. */
	public static String decodeBase64(String text) {
		return new String(Base64.decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}
}
