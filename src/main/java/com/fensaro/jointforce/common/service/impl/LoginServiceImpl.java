/*
 * Builds the logged-in UserInfo from the "_sso_user" JSON object stored in the HTTP session. It
 * reuses the UserInfo that LoginUtil already has for the request, unless that object's jfId
 * differs from the token's. Role and current BU are chosen from accountType, the buUser flag, the
 * "bum" list and the LTPA token. login accepts the result only when it carries a jfId. Exceptions
 * inside findUserInfo are printed, and the object filled so far is returned.
 */
package com.fensaro.jointforce.common.service.impl;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONArray;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.LTPAToken;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.service.LoginService;
import com.fensaro.jointforce.common.util.LoginUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 登录服务接口实现
 * 
 */
public class LoginServiceImpl implements LoginService {

	/**
	 * @param request
	 * @param response
	 * @param token
	 * @return UserInfo
	 */
	@Override
	public UserInfo login(HttpServletRequest request,
			HttpServletResponse response, LTPAToken token) {
		UserInfo userInfo = findUserInfo(request, token);
		// Returns null when there is no SSO session user or the built user lacks a jfId.
		if (null != userInfo && null != userInfo.getJfId()) {
			return userInfo;
		} else {
			return null;
		}
	}

	/**
	 * 根据session中的SSO用户数据组装用户信息
	 * 
	 * @param request
	 * @param token
	 * @return
	 */
	private UserInfo findUserInfo(HttpServletRequest request, LTPAToken token) {
		UserInfo userInfo = LoginUtil.getUser(request);
		try {
			if (userInfo == null) {
				userInfo = new UserInfo();
			}
			// Passing true creates a session if none exists. A new session has no "_sso_user", so
			// the method returns null below.
			HttpSession httpSession = request.getSession(true);
			JSONObject user = (JSONObject) httpSession
					.getAttribute("_sso_user");
			if (null == user || user.isEmpty()) {
				return null;
			}

			Long jfid = user.getLong("jfId");// 微联ID
			if (userInfo != null && token != null) {
				// A cached user with another identity is replaced, so its fields are not carried
				// over. A null token jfId also triggers replacement whenever the cached jfId is
				// set, because equals(null) is false.
				if (null != userInfo.getJfId()
						&& !userInfo.getJfId().equals(token.getJfId())) {
					userInfo = new UserInfo();
				}
			}

			String userName = user.getString("userId"); // 用户名称
			String fullName = user.getString("fullName"); // 全名
			String email = user.getString("email");
			String mobile = user.getString("mobile");

			String buUser = user.getString("buUser");// 判断是否来自BU
			String nickName = user.getString("nickName");
			// Only a case-insensitive "true" marks a BU user; null or any other value means not a
			// BU user.
			userInfo.setBuUser("true".equalsIgnoreCase(buUser));
			// 登录信息
			userInfo.setJfId(jfid);
			userInfo.setUserName(userName);
			userInfo.setFullName(fullName);
			userInfo.setEmail(email);
			userInfo.setMobile(mobile);
			userInfo.setLoginIp(request.getRemoteAddr());
			userInfo.setLoginTime(new Timestamp(System.currentTimeMillis()));
			userInfo.setNickname(nickName);
			userInfo.setPlatform(token != null ? token.getPlatform() : null);
			String accountType = user.getString("accountType");// 0 表示管理员账户
			// Administrators return early, so they get no BU list, buId or order permission.
			if ("0".equals(accountType)) {
				userInfo.setRole("ADMIN");
				return userInfo;
			}

			// 如果不是BU用户，则系统默认角色为“DEV”
			if (!userInfo.isBuUser()) {
				userInfo.setRole("DEV");
			} else {

				// 没有BU列表，默认为普通员工
				JSONArray bumArray = user.getJSONArray("bum");
				if (bumArray.isEmpty()) {
					userInfo.setRole("DEV");
				} else {
					Iterator<JSONObject> iter = bumArray.iterator();
					List buList = new ArrayList();
					while (iter.hasNext()) {
						JSONObject bum = iter.next();
						Bu bu = new Bu(bum.getLong("buId"), bum.getString("buName"),
								bum.getInt("butype"), bum.getString("role"),
								bum.getInt("permission"));
						buList.add(bu);
						// orderPermission comes from the BU whose id equals the token's buid. If
						// none matches it is left unchanged; if several match, the last one wins.
						if (token != null && token.getBuid() != null) {
							if (token.getBuid().equals(bu.getBuId())) {
								userInfo.setOrderPermission(bu.getPermission());
							}
						}
					}
					// BU列表放进去 （用于选择当前BU）
					userInfo.setBuList(buList);
					if (null == buList || buList.isEmpty()) {
						// 没有BU时系统默认角色为“DEV”，即普通员工
						userInfo.setRole("DEV");
					} else {
						LoginUtil.getUser(request);
						if (null != token && token.getRole() != null) {
							// A token role of DEV or USER clears buId and returns without
							// switchBu. The BU list set above is still kept.
							if (token.getRole().equals("DEV")) {
								userInfo.setBuId(null);
								userInfo.setRole(token.getRole());
								return userInfo;

							} else if (token.getRole().equals("USER")) {
								userInfo.setBuId(null);
								userInfo.setRole(token.getRole());
								return userInfo;
							}
						}
						if (null != token && token.getRole() != null) {
							// PM is matched case-insensitively. Any other token role leaves the
							// role already on userInfo.
							if (token.getRole().equalsIgnoreCase("PM")) {
								userInfo.setRole("PM");
							}
						}
						Bu bu = userInfo.getBuList().get(0);
						Long buid;
						// The token's buid wins; otherwise the first BU is used. For example, with
						// bum [{buId:5},{buId:7}] and no token buid, switchBu(5) is called.
						if (null != token && token.getBuid() != null) {
							buid = token.getBuid();
						} else {
							buid = bu.getBuId();
						}
						// buId is set to the token's value, possibly null, before switchBu
						// receives the chosen id.
						userInfo.setBuId(token != null ? token.getBuid() : null);
						userInfo.switchBu(buid);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 获取json中某个key的值 容错如果没有这个key或者为空的时候进行赋值defaultValue
	 * 
	 * @param key
	 * @param obj
	 * @param defaultValue
	 * @return
	 */
	private String getJsonValue(String key, JSONObject obj, String defaultValue) {
		// Falls back to defaultValue when the key is missing or its value is blank. For example,
		// {"a":"  "} with default "x" gives "x".
		String value = "";
		if (obj.containsKey(key)) {
			value = obj.getString(key);
			if (StringUtil.isBlank(value)) {
				value = defaultValue;
			}
		} else {
			value = defaultValue;
		}
		return value;
	}
}
