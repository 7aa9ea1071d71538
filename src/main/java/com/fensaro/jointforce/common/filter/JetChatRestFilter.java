/*
 * A servlet filter for chat REST calls. It wraps every request in an SSOWrapper, lets URIs
 * matching the configured exception patterns through, and sends everything else through
 * JetChatRestValidate.
 */
package com.fensaro.jointforce.common.filter;

import com.chinasofti.jf.users.base.UrlExpProcessor;
import com.chinasofti.jf.users.sso.client.sso.SSOWrapper;
import com.fensaro.jointforce.common.rest.JetChatRestValidate;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JetChatRestFilter implements Filter {
	/**
	 * This field is static and is built only by the first init. Later filter instances reuse the
	 * first instance's _except_urlpattern.
	 */
	private static UrlExpProcessor urlExpProcessor;
	private static String EXCEPT_PATTERNS = "";

	@Override
	public void init(FilterConfig config) {
		if (urlExpProcessor == null) {
			EXCEPT_PATTERNS = config.getInitParameter("_except_urlpattern");
			urlExpProcessor = new UrlExpProcessor(EXCEPT_PATTERNS);
		}

	}

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		// The wrapper is created before the exclusion check, so excluded and validated requests
		// alike reach the rest of the chain wrapped.
		SSOWrapper ssoWrapper = new SSOWrapper((HttpServletRequest)servletRequest);
       HttpServletRequest request = ssoWrapper;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
       
		String uri = request.getRequestURI();
		if(urlExpProcessor.match(uri)){
			chain.doFilter(request, response);
			return;
		}
		// When validation returns false, the chain is not continued. The request ends here, and
		// the response holds only what the validator wrote.
		boolean flag = JetChatRestValidate.validate(request,response);
		if(flag){
			chain.doFilter(request, response);
			return;
		}
		
	}
	

}
