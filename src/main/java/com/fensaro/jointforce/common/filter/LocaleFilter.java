/*
 * Fixes the request language and publishes it in three places before the rest of the chain runs:
 * the JSTL fmt session locale, request attributes, and the shared webConfig map in the servlet
 * context. The Spring LocaleContextHolder is reset after the chain returns.
 */
package com.fensaro.jointforce.common.filter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

public class LocaleFilter extends OncePerRequestFilter {


	@Override
	public void doFilterInternal(HttpServletRequest request,
			HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpSession session = request.getSession(true);
		Map config = (Map) getServletContext().getAttribute("webConfig");
		// The theme parameter is read here, but skinName is not used later in this method.
		String skinName = request.getParameter("theme");
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		if (locale == null)
			locale = request.getLocale();
		// Locale.SIMPLIFIED_CHINESE renders as "zh_CN". So the lang attribute becomes "_zh_CN" and
		// the language attribute becomes "zh_CN".
		String language = locale.toString();
		final String fmtSession = "javax.servlet.jsp.jstl.fmt.locale.session";
		// The session attribute is rewritten only when it is missing or differs, which avoids a
		// write on every request.
		if (session.getAttribute(fmtSession) == null || !language.equals(session.getAttribute(fmtSession).toString()))
			session.setAttribute(fmtSession, language);
		request.setAttribute("lang", "_" + language);
		request.setAttribute("language", language);
		// webConfig is a single map shared across the application, so this put affects every later
		// reader, not just this request.
		config.put("language", language);	
		
		chain.doFilter(request, response);
		LocaleContextHolder.setLocaleContext(null);
	}

	
	
}
