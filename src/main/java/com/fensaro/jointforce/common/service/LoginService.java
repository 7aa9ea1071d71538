package com.fensaro.jointforce.common.service;

import com.fensaro.jointforce.common.model.LTPAToken;
import com.fensaro.jointforce.common.model.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录服务接口
 * 
 */
public interface LoginService {

	/**
	 * @param request
	 * @param response
	 * @param token
	 * @return 登录用户信息，无有效用户时为null
	 */
	public UserInfo login(HttpServletRequest request,
			HttpServletResponse response, LTPAToken token);

}
