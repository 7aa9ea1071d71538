/*
 * Static helpers for reading and writing servlet cookies, escaping semicolon-separated field
 * values and appending URL parameters.
 */
package com.fensaro.jointforce.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求参数与Cookie工具类
 */
public class ParamUtils {

	/**
	 * 获取Cookie值，没有时为null
	 */
	public static String getCookie(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null)
			return null;
		for (Cookie cookie : cookies) {
			// name must be non-null, and the first cookie with that name wins.
			if (name.equals(cookie.getName()))
				return cookie.getValue();
		}
		return null;
	}

	/**
	 * 从请求头Cookie中解析Cookie值
	 */
	public static String getCookieFromHeader(HttpServletRequest request, String name) {
		String header = request.getHeader("Cookie");
		if (header == null)
			return null;
		// Each pair is split at its first '=', so "k=a=b" yields "a=b". eq > 0 skips pairs with no
		// name or no '=', and both sides are trimmed.
		for (String pair : header.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equals(name))
				return pair.substring(eq + 1).trim();
		}
		return null;
	}

	/**
	 * 添加Cookie，没有response时不写
	 */
	public static void addCookie(HttpServletRequest request, HttpServletResponse response, String name, String value, String path, int maxAge, boolean secure) {
		if (response == null)
			return;
		Cookie cookie = new Cookie(name, value);
		cookie.setPath(path);
		cookie.setMaxAge(maxAge);
		cookie.setSecure(secure);
		response.addCookie(cookie);
	}

	/**
	 * 使Cookie失效
	 */
	public static void removeCookie(HttpServletResponse response, String name, String domain) {
		Cookie cookie = new Cookie(name, "");
		// Max age 0 asks the browser to drop the cookie. It only matches one stored with path "/"
		// and, when a domain is given, that same domain.
		cookie.setPath("/");
		cookie.setMaxAge(0);
		if (domain != null && !domain.isEmpty())
			cookie.setDomain(domain);
		response.addCookie(cookie);
	}

	/**
	 * 转义分号分隔的字段值：%写作%25，;写作%3B
	 */
	public static String escapeField(String value) {
		// '%' must be escaped first, or the '%' of a fresh %3B would turn into %253B. Example:
		// "a;b%" becomes "a%3Bb%25".
		return value.replace("%", "%25").replace(";", "%3B");
	}

	/**
	 * 还原escapeField转义的字段值
	 */
	public static String unescapeField(String value) {
		// Order matters: a literal "%3B" is escaped as "%253B", which this turns back into "%3B".
		// Replacing %25 first would instead produce ";".
		return value.replace("%3B", ";").replace("%25", "%");
	}

	/**
	 * 向URL追加参数，值做URL编码
	 */
	public static String addParam2URL(String url, String name, String value) {
		try {
			// Uses '&' once the URL already has a '?'. The name is not encoded, and URLEncoder
			// turns spaces into '+'.
			return url + (url.contains("?") ? "&" : "?") + name + "=" + URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
