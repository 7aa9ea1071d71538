/*
 * Blocks requests whose parameter values contain listed SQL keywords as whole words.
 * Static-looking URLs are skipped. A blocked request gets a script that sends the parent window to
 * the jfusers request error page, and the chain is not continued.
 */
package com.fensaro.jointforce.common.filter;

import com.chinasofti.jf.users.base.UrlExpProcessor;
import com.fensaro.jointforce.common.util.PageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLInjectFilter implements Filter {
	private String module = "SQLInjectFilter";
	protected Logger log = LoggerFactory.getLogger(SQLInjectFilter.class);
	protected FilterConfig filterConfig;

	@Override
	public void init(FilterConfig config) throws ServletException {
		log.debug("do filter init", module);
        filterConfig = config;

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        
        StringBuffer requestURL = httpRequest.getRequestURL();
	    // The exclusion is built per request and is tested against the full request URL, query
	    // string excluded. The patterns for .mp4, .html, .htm and .gzcss have no $ anchor, unlike
	    // the others.
	    UrlExpProcessor urlExpProcessor = new UrlExpProcessor(
				"\\.css$|\\.js$|\\.jpg$|\\.gif$|\\.png$|\\.gzjs$|\\.gzcss|\\.mp4|\\.html|\\.htm");
	    if(urlExpProcessor.match(requestURL.toString())){
	    	chain.doFilter(request, response);
	    	return;
	    }
	    
	    boolean legalFlag = true;
        // Only the first value of each parameter is checked, as getParameter returns. The loop
        // stops at the first match.
        Enumeration paramNames = httpRequest.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String param = (String) paramNames.nextElement();
            String value = request.getParameter(param);
            log.debug("参数 : "+param, module);
            if (checkSQLString(value)) {
            	log.info("请求中存在非法sql字符！", module);
            	legalFlag = false;
                break;
            }
        }
        if (!legalFlag) {
            showError(httpRequest, httpResponse);
            return;
        }
        chain.doFilter(request, response);
            
	}

	@Override
	public void destroy() {
		log.debug("do filter destroy", module);
	}
	
	/**
	 * The pattern is compiled on each call. \b means a keyword must stand as a whole word: "a or
	 * b" matches, but "orange" and "select1" do not. Matching is case sensitive because no flag is
	 * given.
	 */
	private boolean checkSQLString(String queryStr){
		boolean flag = false;
		String regx = "\\b(or|and|exec|insert|select|delete|drop|update|count|chr|mid|master|truncate|char|declare)\\b";
		Pattern pattern = Pattern.compile(regx);
		Matcher matcher = pattern.matcher(queryStr);
		flag = matcher.find();
		return flag;
	}
	
	/**
	 * The page URL is built from the jfusers base with PageUtil. A failure to get the writer is
	 * only logged, which leaves the response empty.
	 */
	private void showError(HttpServletRequest request,HttpServletResponse response){
		String noRightUrl = PageUtil.parseUrl("${jfusers}/pages/requesterror.jsp",request);
		try{
			PrintWriter out = response.getWriter();
			out.write("<script>window.parent.location.href='"+noRightUrl+"';</script>");
		}catch(Exception e){
			log.info(e.getMessage());
		}
	}
	/**
	 * A standalone check of the keyword test. The sample prints false: "select1" has no word
	 * boundary after "select", and no other listed word stands alone in it.
	 */
	public static  void  main(String[] args){
		String ss = "select1 * from jf_u_users  ";
		SQLInjectFilter sqlInjectFilter = new SQLInjectFilter();
		System.out.println(sqlInjectFilter.checkSQLString(ss));
	}
}
