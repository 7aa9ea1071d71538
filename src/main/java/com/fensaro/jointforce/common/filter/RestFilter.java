/*
 * A servlet filter that lets URIs matching the configured exception patterns through and runs all
 * other requests through a new RestValidate. It also owns the shutdown of the memcached client
 * when the filter is destroyed.
 */
package com.fensaro.jointforce.common.filter;

import com.chinasofti.jf.users.base.UrlExpProcessor;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.fensaro.jointforce.common.rest.RestValidate;
import com.fensaro.jointforce.common.service.MemcachedManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.spy.memcached.MemcachedClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestFilter implements Filter {
	private static UrlExpProcessor urlExpProcessor;
	private static String EXCEPT_PATTERNS = "";
	private static Logger logger = LoggerFactory.getLogger(RestFilter.class);
	@Override
	public void init(FilterConfig config) {
		// Patterns are read only on the first init because the processor is static and shared by
		// every instance of this filter.
		if (urlExpProcessor == null) {
			EXCEPT_PATTERNS = config.getInitParameter("_except_urlpattern");
			urlExpProcessor = new UrlExpProcessor(EXCEPT_PATTERNS);
		}

	}

	/**
	 * Shutting down the client from the memcachedManager bean here means any use of that client
	 * after this filter is destroyed finds it closed. Failures are printed and then ignored, so
	 * container shutdown continues.
	 */
	@Override
	public void destroy() {
		try {
			MemcachedManager memcachedManager = (MemcachedManager)BeanFactory.getBean("memcachedManager");
			MemcachedClient mc = memcachedManager.getMemcachedClient();
			
			if(mc != null) {
				mc.shutdown();
				logger.debug("缓存连接已经销毁.............");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
		String uri = request.getRequestURI();
		if(urlExpProcessor.match(uri)){
			chain.doFilter(request, response);
			return;
		}
		// A fresh validator is made per request, so no validator state is carried between
		// requests.
		RestValidate validate = new RestValidate();
		boolean flag = validate.validate(request,response);
		// A false result stops the chain. The request then never reaches the resource, and the
		// reply is whatever the validator put in the response.
		if(flag){
			chain.doFilter(request, response);
			return;
		}
		
	}
	

}
