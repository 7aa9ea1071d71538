/*
 * Looks up user records and business-unit data through an injected IDAO, which setDao must supply
 * before any query runs. Most user lookups append one condition to the shared sqlBase prefix,
 * binding either a single value to "=?" or a whole array to "in (?)", and map rows into UserInfo.
 * The two map builders reuse those list lookups to turn rows into jfId/userName pairs. Profile
 * completeness comes from jf_p_profile through sqlCom and is judged against COMPLETE_THRESHOLD.
 * Business-unit queries use named parameters and turn raw result maps into Bu objects, defaulting
 * null columns.
 */
package com.fensaro.jointforce.common.service.impl;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.core.orm.IDAO;
import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.service.UserService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserServiceImpl implements UserService {
	private IDAO dao;

	public void setDao(IDAO dao) {
		this.dao = dao;
	}

	/**
	 * Ends with "and", so every caller appends exactly one condition starting with a space; it
	 * skips rows whose accountstat is 1 and aliases userid to userName for mapping into UserInfo.
	 */
	String sqlBase = "select jfId, userid as userName,fullName,email,mailbox,mobile from  jf_u_users where accountstat != 1 and";
	/**
	 * Ends with "where", so callers append the jfId condition.
	 */
	String sqlCom = "select jfid, complete from  jf_p_profile where ";
	/**
	 * Scores at or above this count as complete, e.g. 90 gives true and 89 gives false.
	 */
	private static final int COMPLETE_THRESHOLD = 90;

	public UserInfo findUser(Long jfId) {
		Object[] args = { jfId };
		String sql = sqlBase + " jfId =?";
		return (UserInfo) dao.createQuery(UserInfo.class, sql, args).first();
	}

	public List<UserInfo> findUsers(List jfList) {
		String sql = sqlBase + " jfId in (?)";
		// The list becomes an array passed as the one argument bound to "in (?)".
		Object[] args = { jfList.toArray() };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	public List<UserInfo> findUsers(Long[] jfList) {
		String sql = sqlBase + " jfId in (?)";
		Object[] args = { jfList };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	public UserInfo findUserByUserId(String userId) {
		Object[] args = { userId };
		String sql = sqlBase + " userId =?";
		return (UserInfo) dao.createQuery(UserInfo.class, sql, args).first();
	}

	public List findUserByUserId(List userIds) {
		String sql = sqlBase + " userId in (?)";
		Object[] args = { userIds.toArray() };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	public List findUserByUserId(String[] userIds) {
		String sql = sqlBase + " userId in (?)";
		Object[] args = { userIds };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	/**
	 * Builds a jfId to userName map from findUsers; no rows gives an empty map, and a repeated
	 * jfId keeps the last row's name.
	 */
	public Map<Long, String> findUserIdByJfId(List jfidList) {
		List userList = findUsers(jfidList);
		Map<Long, String> map = new HashMap<Long, String>();
		if (userList != null && !userList.isEmpty()) {
			UserInfo userInfo;
			// The for loop's update clause runs the put after each body assignment, so each
			// fetched row is added once.
			for (Iterator iter = userList.iterator(); iter.hasNext(); map
					.put(userInfo.getJfId(), userInfo.getUserName()))
				userInfo = (UserInfo) iter.next();

			return map;
		} else {
			return map;
		}
	}

	/**
	 * Reverse of findUserIdByJfId, keyed by userName with jfId values.
	 */
	public Map<String, Long> findJfidByUserId(List useridList) {
		List userList = findUserByUserId(useridList);
		Map<String, Long> map = new HashMap();
		if (userList != null && !userList.isEmpty()) {
			UserInfo userInfo;
			for (Iterator iter = userList.iterator(); iter.hasNext(); map
					.put(userInfo.getUserName(), userInfo.getJfId()))
				userInfo = (UserInfo) iter.next();

			return map;
		} else {
			return map;
		}
	}

	/**
	 * True when at least one active (STATUS = 1) membership row with role 'bum' or 'owner' links
	 * the user to the unit; rows are mapped into UserInfo only to count them.
	 */
	public boolean isBum(Long jfId, Long buId) {
		String sql = "select jfid, buid  from  jf_hr_bu_members where STATUS = 1 and jfid=? and buid =? and role in('bum','owner')";
		Object args[] = { jfId, buId };
		List userList = dao.createQuery(UserInfo.class, sql, args).list();
		if (userList != null && !userList.isEmpty())
			return true;
		else
			return false;
	}

	/**
	 * Unlike findUsers(Long[]), a null array returns null without querying.
	 */
	public List<UserInfo> findUserByjfIds(Long jfids[]) {
		if (jfids == null) {
			return null;
		} else {
			String sql = sqlBase + " jfId in (?)";
			return dao.createQuery(UserInfo.class, sql,
					new Object[] { jfids }).list();
		}
	}

	/**
	 * The same login string fills all four placeholders, so a match on userId, mobile, email or
	 * mailbox returns the first such user.
	 */
	public UserInfo findUserByLoginId(String loginId) {
		String sql = sqlBase
				+ " (userId=? or mobile=? or email=? or mailbox=?)";
		return (UserInfo) dao.createQuery(
				UserInfo.class,
				sql,
				new Object[] { loginId, loginId, loginId, loginId }).first();
	}

	/**
	 * 通过jf_p_profile 获取其完整度。
	 * 
	 */
	public int getCompletement(Long jfId) {
		// Starts at "0" so a missing row or null complete value yields 0.
		String com = "0";
		try {
			String sql = sqlCom + " jfId = ?";
			// A null jfId throws NullPointerException here, which the catch turns into 0.
			Map map = (Map) dao.createQuery(sql, jfId.toString()).first();
			if (map != null && !map.isEmpty() && map.get("complete") != null) {
				// The value is turned into text by concatenation and parsed below, e.g. stored 85
				// becomes "85" then 85.
				com = map.get("complete") + "";
			}

		} catch (Exception e) {
			return 0;
		}
		// Parsing sits outside the try, so a non-numeric complete value throws
		// NumberFormatException to the caller.
		return new Integer(com.toString());

	}

	/**
	 * A null jfId returns false without querying; otherwise e.g. a score of 95 gives true.
	 */
	public boolean isCompleted(Long jfId) {
		if (jfId == null)
			return false;
		int com = getCompletement(jfId);
		if (com >= COMPLETE_THRESHOLD) {
			return true;
		} else {
			return false;
		}
	}

	public Bu findBu(Long jfid, Long buid) {
		// Joins the unit with the user's membership row, filled from the named :buid and :jfid
		// parameters; no row returns null.
		String sql = "SELECT jf_p_bizunit.buid,BU_NAME,butype,jf_hr_bu_members.ROLE,ORDER_PERMISFLAG permission from jf_p_bizunit,jf_hr_bu_members where jf_p_bizunit.BUID=jf_hr_bu_members.BUID and jf_p_bizunit.buid=:buid and jf_hr_bu_members.JFID=:jfid";
		Map param = new HashMap();
		param.put("buid", buid);
		param.put("jfid", jfid);
		Map result = (HashMap) dao.createNamedQuery(sql, param).first();
		if (result != null && !result.isEmpty()) {
			String buName = result.get("BU_NAME") == null ? "" : result.get(
					"BU_NAME").toString();
			// butype and permission are parsed from their text form, with null read as 0; null
			// name or role become "".
			Integer buType = result.get("butype") == null ? 0 : Integer
					.valueOf(result.get("butype").toString()).intValue();
			String role = result.get("ROLE") == null ? "" : result.get("ROLE")
					.toString();
			Integer permission = result.get("permission") == null ? 0 : Integer
					.valueOf(result.get("permission").toString()).intValue();
			// The Bu takes the passed buid, not the column value.
			Bu bu = new Bu(buid, buName, buType.intValue(), role,
					permission.intValue());
			return bu;
		} else {
			return null;
		}
	}

	/**
	 * Returns a map from jfId (Long) to a Boolean complete flag; a null or empty list returns
	 * null.
	 */
	public Map getCompletement(List jfIds) {
		String sql = sqlCom + " jfId in (?)";
		if (jfIds == null || jfIds.isEmpty()) {
			return null;
		} else {
			Object[] args = { jfIds.toArray() };
			List mapList = dao.createQuery(sql, args).list();
			Map userMap = new HashMap();
			for (Iterator iter = mapList.iterator(); iter.hasNext();) {
				Map row = (Map) iter.next();
				// A null or empty complete value counts as 0 and so maps to false.
				String complete = (String) row.get("complete");
				Integer comValue = StringUtil.isNotEmpty(complete) ? new Integer(
						complete) : Integer.valueOf(0);
				// The key is parsed from the jfid column's text, so it matches Long keys from
				// callers.
				userMap.put(new Long(row.get("jfid").toString()),
						(comValue.intValue() >= COMPLETE_THRESHOLD ? true : false));
			}

			return userMap;
		}
	}

	public Bu findBuById(Long buId) {
		// Same mapping as findBu without the membership join, so role is set to "".
		String sql = "SELECT BUID,BU_NAME,BUTYPE,ORDER_PERMISFLAG permission FROM JF_P_BIZUNIT WHERE JF_P_BIZUNIT.BUID = :buId ";
		Map param = new HashMap();
		param.put("buId", buId);
		Map result = (HashMap) dao.createNamedQuery(sql, param).first();
		if (result != null && !result.isEmpty()) {
			String buName = result.get("BU_NAME") == null ? "" : result.get(
					"BU_NAME").toString();
			Integer buType = result.get("BUTYPE") == null ? 0 : Integer
					.valueOf(result.get("BUTYPE").toString()).intValue();
			Integer permission = result.get("permission") == null ? 0
					: Integer.valueOf(result.get("permission").toString())
							.intValue();
			Bu bu = new Bu(buId, buName, buType.intValue(), "",
					permission.intValue());
			return bu;
		} else {
			return null;
		}
	}

	public List findUserByMobile(String mobiles[]) {
		String sql = sqlBase + " MOBILE in (?)";
		Object[] args = { mobiles };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	public List findUserByEmail(String email[]) {
		String sql = sqlBase + " EMAIL in (?)";
		Object[] args = { email };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	public List findUserByMailBox(String email[]) {
		String sql = sqlBase + " MAILBOX IN (?)";
		Object[] args = { email };
		return dao.createQuery(UserInfo.class, sql, args).list();
	}

	/**
	 * Both queries embed jfId into the SQL text and bind no arguments; the result is true only
	 * when the user has at least one officer row with STATUS 0 and at least one share with
	 * SHARE_STATUS 1 in a project with PROJECTSTATUS 1.
	 */
	public boolean findShareByJfid(Long jfId) {
		boolean flag=false;
		Object[] args = new Object[0];
		String busql="SELECT JF_P_BIZUNIT.BUID buid FROM JF_P_BU_OFFICER, JF_P_BIZUNIT WHERE JF_P_BU_OFFICER.BUID = JF_P_BIZUNIT.BUID AND JF_P_BU_OFFICER.STATUS = 0 AND JF_P_BU_OFFICER.JFID = "+jfId+"";
		String projectsql="SELECT JF_PM_PROJECT.PROJECTID FROM JF_PM_PROJECT_SHARE, JF_PM_PROJECT WHERE JF_PM_PROJECT.PROJECTID = JF_PM_PROJECT_SHARE.PROJECTID AND JF_PM_PROJECT.PROJECTSTATUS = 1 AND JF_PM_PROJECT_SHARE.SHARE_STATUS = 1 AND JF_PM_PROJECT_SHARE.JFID = "+jfId+"";
		List bulist = dao.createQuery(UserInfo.class, busql, args).list();
		List projectlist = dao.createQuery(UserInfo.class, projectsql, args).list();
		if(!bulist.isEmpty()&&!projectlist.isEmpty()){
			flag = true;
		}
		return flag;
	}
}
