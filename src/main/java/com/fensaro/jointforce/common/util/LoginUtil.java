/*
 * Stores and reads the logged-in UserInfo under the single name jf_login_user in two separate
 * places: the HTTP session and a per-thread attribute store. The session accessors create a
 * session if none exists. getUser(request) substitutes a placeholder built with "USER" instead of
 * returning null. destoryUser clears both stores.
 */
package com.fensaro.jointforce.common.util;

import com.chinasofti.jf.users.base.util.SystemUtil;
import com.fensaro.jointforce.common.model.UserInfo;

import javax.servlet.http.HttpServletRequest;

public class LoginUtil{

	
	public static final String LOGIN_USER = "jf_login_user";
	
	/**
	 * 获取当前Session里的用户信息
	 * */
	public static UserInfo getUser(HttpServletRequest request){
		// getSession(true) creates a session if there is none, so even a read can start a new
		// session.
		UserInfo userInfo = (UserInfo) (request.getSession(true).getAttribute(LOGIN_USER));
		if(userInfo == null)
		{
			userInfo = new UserInfo("USER");
		}
		return userInfo;
	}
	
	/**
	 * 设置用户Session信息
	 * */
	public static void createSession(HttpServletRequest request,UserInfo userInfo){
		request.getSession(true).setAttribute(LOGIN_USER, userInfo);
	}
	
	/*
	 * 获取当前线程中的userInfo实例
	 * */
	public static UserInfo getUser(){
		// Null here means no request is bound to the current thread, and callers must handle that
		// null.
		HttpServletRequest request = SystemUtil.request();
		if(request == null){
			return null;
		}
		return getUser(request);
	}

	/**
	 * 获取当前Session中的用户工号
	 * */
	public static String getUserId(HttpServletRequest request) {
		UserInfo userInfo=getUser(request);
		if(userInfo==null){
			return null;
		}
		return userInfo.getUserName();
	}
	
	/**
	 * 获取当前Session中的用户姓名
	 * */
	public static String getUserFullName(HttpServletRequest request) {
		UserInfo userInfo=getUser(request);
		if(userInfo==null)
		{
			return null;
		}
		return userInfo.getFullName();
	}
	
	/**
	 * 获取当前Session中的用户缩写名称
	 * */
	public static String getUserShowName(HttpServletRequest request) {
		UserInfo userInfo=getUser(request);
		if(userInfo==null)
		{
			return null;
		}
		// When a BU id is set, the BU name is shown in place of the person's full name.
		if(userInfo.getBuId()!=null)
		{
			return userInfo.getBuName();
		}
		return userInfo.getFullName();
	}
	
	/**
	 * 获取当前线程attribute中的用户信息
	 * */
	public static UserInfo getUserInfo() {
	
		// Reads only the thread store filled by setUser and never falls back to the session.
		return (UserInfo)com.icss.j2ee.util.SystemUtil.getCurThreadAttribute(LOGIN_USER);
	}
	
	/**
	 * 设置当前线程attribute属性
	 * */
	public static void setUser(UserInfo userInfo) {
		com.icss.j2ee.util.SystemUtil.setCurThreadAttribute(LOGIN_USER, userInfo);
	}
	

	/**
	 * 清除当前线程及Session中的用户信息
	 * */
	public static void destoryUser(HttpServletRequest request){
		// Both stores are cleared so that neither getUserInfo nor getUser(request) still sees the
		// old user.
		com.icss.j2ee.util.SystemUtil.removeCurThreadAttribute(LOGIN_USER);
		request.getSession(true).removeAttribute( LOGIN_USER );
	}
	
}
