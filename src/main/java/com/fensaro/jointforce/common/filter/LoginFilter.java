/*
 * Makes sure each request that is not excluded carries a logged-in user who agrees with the LTPA
 * token. It checks the existing session user against the token and, on a mismatch or when no user
 * is present, logs in again through the loginService bean. The new user is then stored both in the
 * session and through LoginUtil.setUser. If that login yields no user, the request still
 * continues, with no user stored.
 */
package com.fensaro.jointforce.common.filter;

import com.chinasofti.jf.users.base.UrlExpProcessor;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.fensaro.jointforce.common.model.LTPAToken;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.service.LoginService;
import com.fensaro.jointforce.common.util.LoginUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginFilter implements Filter {
	private static String EXCEPT_PATTERNS = "";
	/**
	 * The processor is static and created once, by the first init.
	 */
	private static UrlExpProcessor urlExpProcessor;
    
    private FilterConfig filterConfig;
	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
       
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        String uri = request.getRequestURI();
        if(urlExpProcessor.match(uri)){
			chain.doFilter(servletRequest, response);
			return;
		}
        UserInfo user = LoginUtil.getUser(request);
        LTPAToken token = LTPAToken.getInstance(request);
        boolean userMatchesToken = false;
        // A token with no jfId, BU id or role counts as matching any session user. With such a
        // token, a user whose jfId is not null goes straight through.
        if(token.getJfId()==null&&token.getBuid()==null&&token.getRole()==null){
        	userMatchesToken = true;
        }else if(user!=null){
        	// The comparison uses the token's ids and role, but takes platform and BU type from
        	// the user itself, so those two fields never cause a mismatch.
        	userMatchesToken = user.equals(token.getJfId(),token.getBuid(),token.getRole(),user.getPlatform(),user.getBuType());
        }
        if(user!=null&&user.getJfId()!=null&&userMatchesToken){
        	chain.doFilter(request, response);
        	return;
        }
		LoginService loginService = (LoginService)BeanFactory.getBean("loginService");
		// The lookup happens on every request that needs a login rather than once in init, so the
		// bean is taken from the framework at the time of use.
		user = loginService.login(request,response,token);
		
		if(user ==  null){
			chain.doFilter(request, response);
			return;
		}else{
          String role = token.getRole();
          // A USER or DEV token role drops any BU id and name the login returned. For example, a
          // token role of "dev" sets the role to "DEV" with a null BU id. Other roles keep what
          // login set.
          if("USER".equalsIgnoreCase(role)){
        	  user.setBuId(null);
        	  user.setBuName(null);
        	  user.setRole("USER");
          }else if("DEV".equalsIgnoreCase(role)){
        	  user.setBuId(null);
        	  user.setBuName(null);
        	  user.setRole("DEV");
          }
        }
		LoginUtil.createSession(request, user);
		LoginUtil.setUser(user);
		chain.doFilter(request, response);
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		// EXCEPT_PATTERNS is rewritten on every init, but the processor keeps the patterns from
		// the first call.
		EXCEPT_PATTERNS = filterConfig.getInitParameter("_except_urlpattern");
		if (urlExpProcessor == null) {
			 urlExpProcessor = new UrlExpProcessor(EXCEPT_PATTERNS);
		}
	}
	@Override
	public void destroy() {
	}

	

}
