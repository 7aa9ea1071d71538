/*
 * Picks a cache key prefix for the running environment by matching the "jointforce" entry of the
 * context_path resource bundle against known portal addresses. OcsUserHelper puts this prefix in
 * front of its keys, so each environment keeps its own entries in a shared cache.
 */
package com.fensaro.jointforce.common.util;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;

import java.util.ResourceBundle;

/**
 * 用于生成缓存使用的key
 */
public class CacheUtil {
	
	private static final String DEV_KEY_PREFIX = "dev_";
	private static final String RC_KEY_PREFIX = "rc_";
	private static final String PRO_KEY_PREFIX = "product_";
	private static final String LOCAL_KEY_PREFIX = "local_";
	private static final String TEST_KEY_PREFIX = "test_"; 
	
	/**
	 * Loaded once when the class initialises; if no context_path bundle is on the classpath,
	 * getBundle throws and the class cannot be used.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("context_path");
	
	/**
     * 获取当前KEY前缀
     * 
     * @return 当前KEY前缀 
     */
	public static String getPrefix()
	{
		// The checks run in this fixed order, so a value that matches several addresses takes the
		// first match; a value that matches none falls back to the local prefix.
		if(isDev())
		{
			return DEV_KEY_PREFIX;
		}else if(isProduct())
		{
			return PRO_KEY_PREFIX;
		}else if(isRc())
		{
			return RC_KEY_PREFIX;
		}else if(isTest())
		{
			return TEST_KEY_PREFIX;
		}else{
			return LOCAL_KEY_PREFIX;
		}
	}
	private static boolean isDev()
	{
		// getString throws MissingResourceException when the key is absent, so every check needs
		// the entry to exist.
		String value = RESOURCE_BUNDLE.getString("jointforce");
		if(StringUtil.isNotBlank(value))
		{
			if(value.contains("https://dev.portal.example"))
			{
				return true;
			}
		}
		return false;
	}
	private static boolean isProduct()
	{
		String value = RESOURCE_BUNDLE.getString("jointforce");
		if(StringUtil.isNotBlank(value))
		{
			if(value.contains("https://www.portal.example"))
			{
				return true;
			}
		}
		return false;
	}
	private static boolean isRc()
	{
		String value = RESOURCE_BUNDLE.getString("jointforce");
		if(StringUtil.isNotBlank(value))
		{
			if(value.contains("https://rc.portal.example"))
			{
				return true;
			}
		}
		return false;
	}
	private static boolean isTest()
	{
		String value = RESOURCE_BUNDLE.getString("jointforce");
		if(StringUtil.isNotBlank(value))
		{
			// Both test hosts map to the same prefix.
			if(value.contains("https://test.portal.example") || value.contains("https://test2.portal.example"))
			{
				return true;
			}
		}
		return false;
	}
}
