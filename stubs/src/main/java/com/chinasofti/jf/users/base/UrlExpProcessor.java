/* Stand-in for outside code: matches a URL against a regular expression; a null or empty pattern matches nothing. */
package com.chinasofti.jf.users.base;

import java.util.regex.Pattern;

public class UrlExpProcessor {

	private final Pattern pattern;

	public UrlExpProcessor(String regex) {
		this.pattern = (regex == null || regex.trim().isEmpty()) ? null : Pattern.compile(regex.trim());
	}

	public boolean match(String text) {
		return pattern != null && text != null && pattern.matcher(text).find();
	}
}
