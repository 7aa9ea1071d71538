/*
 * Looks up service URLs by key in the jfurls bundle, which is loaded once when the class
 * initializes, and returns each value trimmed and passed through PageUtil.parseUrl.
 */
package com.fensaro.jointforce.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * restful api url配置处理类
 * 读取jfurls.properties
 */
public class RestAPIUrls {
	private static ResourceBundle apiBundle = ResourceBundle.getBundle("jfurls");
	
	/**
	 * 用户修改密码
	 */
	public static final String CHANGE_PWD = "api.change.pwd";
	/**
	 * 用户修改头像
	 */
	public static final String CHANGE_PIC = "api.change.userpic";
	/**
	 * 用户信息
	 */
	public static final String GET_USER_INFO = "api.get.userinfo";
	
	/**
	 * 根据key读取接口url
	 * @param key
	 * @return
	 */
	public static String getApiUrl(String key){
		try
		{
			// A missing key returns null instead of throwing.
			String value = apiBundle.getString(key).trim();
			value = PageUtil.parseUrl(value);
			return value;
		}
		catch(MissingResourceException e)
		{
			return null;
		}

	}
}
