/*
 * Keeps user records from the jfusers service in the shared jfsysCache, keyed by CacheUtil's
 * environment prefix plus the user id. getByUserId reads through the cache: on a miss it queries
 * the service and stores the result. The update methods fetch a record through getByUserId, change
 * one field and write the whole record back with addByUserId. Values are written as the OcsUser's
 * toString form and rebuilt with the OcsUser(Object) constructor, so those two must stay
 * compatible.
 */
package com.fensaro.jointforce.common.util;

import com.chinasofti.ro.bizframework.core.cache.BizCache;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.model.OcsUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OcsUserHelper {

	private static Logger logger = LoggerFactory.getLogger(OcsUserHelper.class); 

	/**
	 * 根据用户ID从缓存中获取用户信息，缓存中没有时重新查询并写入缓存
	 * 
	 * @param userid
	 * @return
	 */
	public static OcsUser getByUserId(String userid) {

		// 获取缓存
		BizCache ocsCache = (BizCache) BeanFactory.getBean("jfsysCache");

		//生成OCS缓存KEY
		String keyPrefix = CacheUtil.getPrefix();
		
		// The id may already carry the prefix, since the update methods pass prefix plus id. The
		// indexOf check prevents doubling it: with prefix dev_, both 42 and dev_42 give the key
		// dev_42.
		String key = userid;

		if (StringUtil.isNotEmpty(key)) {
			if(key.indexOf(keyPrefix) == -1){
				key = keyPrefix + userid;
			}
			// 查询OCS缓存数据
			Object value = ocsCache.get(key);
			if (value != null) {
				return new OcsUser(value);
			} else {
				logger.debug("缓存中的帐号信息为空************");
				// jfusers只认不带前缀的用户ID
				OcsUser user = OcsUserHelper.getUser(userid.startsWith(keyPrefix) ? userid.substring(keyPrefix.length()) : userid);
				logger.debug("缓存中的帐号信息为空,重新查询帐号信息："+user);
				// Only users with a jfId are cached. Otherwise null is returned and the next call
				// queries the service again.
				if (user != null && user.getJfId() != null) {
					// addByUserId adds the prefix only if it is missing, so the raw userid can be
					// passed.
					OcsUserHelper.addByUserId(userid, user);
					logger.debug("向缓存中增加用户信息："+user);
					return user;
				}
			}
		}
		return null;
	}

	
	/**
	 * 从jfusers系统中获取用户基本信息
	 * 
	 * @param userid
	 * @return
	 */
	private static OcsUser getUser(String userid) {
		if(StringUtil.isNotEmpty(userid)){
			RestAPIClient rest  = RestAPIClient.getInstance();
			String uri = PageUtil.parseUrl("${jfusers}/userinfo/getUserInfoByUserId");
			rest.setPost(true);
			rest.parameter("userid", userid);//工号查询
			JSONObject json = rest.call(uri);
			// An empty or null JSON reply is treated as user not found.
			if (json.isEmpty() || json.isNullObject()) {
				return null;
			}
			Long jfid = json.getLong("jfId");
			String fullName = json.getString("fullName");
			String email = json.getString("email");
			String password = json.getString("password");
			String mobile = json.getString("mobile");
			// Values are passed in this order: jfid, fullName, email, mobile, password.
			OcsUser user = new OcsUser(jfid,fullName,email,mobile,password);
			return user;
		}
		return null;
	}

	
	/**
	 * 修改USER 用缓存新值
	 * 
	 * @param userid
	 * @param ocs
	 * @return
	 */
	public static OcsUser modifyByUserId(String userid, OcsUser ocs) {
		String keyPrefix = CacheUtil.getPrefix();
		if (StringUtil.isNotBlank(keyPrefix + userid)) {
			BizCache ocsCache = (BizCache) BeanFactory.getBean("jfsysCache");
			// Overwrites any value already held under the key.
			ocsCache.set(keyPrefix + userid, ocs.toString());
		}
		return ocs;
	}

	/**
	 * 删除缓存数据
	 * 
	 * @param userid
	 */
	public static void deleteByUserId(String userid) {
		String keyPrefix = CacheUtil.getPrefix();
		if (StringUtil.isNotBlank(keyPrefix + userid)) {
			BizCache ocsCache = (BizCache) BeanFactory.getBean("jfsysCache");
			// Removes only the cache entry; the next getByUserId reloads the user from jfusers.
			ocsCache.delete(keyPrefix + userid);
		}
	}

	/**
	 * 新增或修改用户信息至缓存中
	 * 
	 * @param userid
	 * @param ocs
	 * @return
	 */
	public static OcsUser addByUserId(String userid, OcsUser ocs) {
		String keyPrefix = CacheUtil.getPrefix();
		// The prefix is added only when the id does not already contain it. An empty id gets no
		// prefix and fails the blank check, so nothing is stored.
		if(StringUtil.isNotEmpty(userid) && userid.indexOf(keyPrefix) == -1){
			userid = keyPrefix + userid;
		}
		if (StringUtil.isNotBlank(userid)) {
			BizCache ocsCache = (BizCache) BeanFactory.getBean("jfsysCache");
			ocsCache.set(userid, ocs.toString());
		}
		return ocs;
	}

	/**
	 * 修改缓存中的密码
	 * 
	 * @param userid
	 * @param password
	 */
	public static void updatePassword(String userid, String password) {
		String keyPrefix = CacheUtil.getPrefix();
		if (StringUtil.isNotBlank(keyPrefix + userid)) {
			// getByUserId keeps the prefixed id as the key and strips the prefix for any service
			// lookup. If the user is neither cached nor found, nothing is updated.
			OcsUser user = OcsUserHelper.getByUserId(keyPrefix + userid);
			if (user != null) {
				user.setPassword(password);
				OcsUserHelper.addByUserId(keyPrefix + userid, user);
			}
		}
	}

	/**
	 * 更新缓存中的EMAIL
	 * 
	 * @param userid
	 * @param email
	 */
	public static void updateEmail(String userid, String email) {
		String keyPrefix = CacheUtil.getPrefix();
		if (StringUtil.isNotBlank(keyPrefix + userid)) {
			OcsUser user = OcsUserHelper.getByUserId(keyPrefix + userid);
			if (user != null) {
				// Same read-modify-write as updatePassword: the whole cached record is rewritten
				// with the new email.
				user.setEmail(email);
				OcsUserHelper.addByUserId(keyPrefix + userid, user);
			}
		}
	}

	/**
	 * 更新缓存中MOBILE
	 * 
	 * @param userid
	 * @param mobile
	 */
	public static void updateMobile(String userid, String mobile) {
		String keyPrefix = CacheUtil.getPrefix();
		if (StringUtil.isNotBlank(keyPrefix + userid)) {
			OcsUser user = OcsUserHelper.getByUserId(keyPrefix + userid);
			if (user != null) {
				// Same read-modify-write as updatePassword: the whole cached record is rewritten
				// with the new mobile.
				user.setMobile(mobile);
				OcsUserHelper.addByUserId(keyPrefix + userid, user);
			}
		}
	}

	/**
	 * 更新缓存中的名称
	 * @param userid
	 * @param fullName
	 */
	public static void updateName(String userid, String fullName) {
		String keyPrefix = CacheUtil.getPrefix();
		if (StringUtil.isNotBlank(keyPrefix + userid)) {
			OcsUser user = OcsUserHelper.getByUserId(keyPrefix + userid);
			if (user != null) {
				// Same read-modify-write as updatePassword: the whole cached record is rewritten
				// with the new name.
				user.setFullName(fullName);
				OcsUserHelper.addByUserId(keyPrefix + userid, user);
			}
		}
	}
}
