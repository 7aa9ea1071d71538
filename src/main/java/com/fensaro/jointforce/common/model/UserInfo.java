/*
 * Carries the signed-in user's identity, contact fields, role and currently selected BU, with
 * buList holding every BU the user may switch to. switchBu makes one listed BU current by copying
 * its id, name, type, role and order permission over the old values, and the is* checks then read
 * that role. The five-argument equals compares these values with a token's values.
 */
package com.fensaro.jointforce.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 登录用户信息（保存在Session中）
 */
public class UserInfo implements Serializable {

	/**
	 * A fixed version id lets stored sessions still deserialize after compatible field changes,
	 * instead of failing on a computed id mismatch.
	 */
	private static final long serialVersionUID = 1L;

	public static final Integer PLATFORM_D = 1;

	private Long jfId;
	private String userName;
	private String fullName;
	private String email;
	private String mailbox;
	private String mobile;
	private String nickname;
	private String loginIp;
	private Timestamp loginTime;
	private Integer platform;
	/**
	 * Every is* check calls equalsIgnoreCase on the literal with this as argument, so a null role
	 * makes all of them false and "owner" counts as OWNER.
	 */
	private String role;
	private Long buId;
	private String buName;
	private Integer buType;
	private Integer orderPermission;
	private boolean buUser;
	/**
	 * Never null: it starts empty and setBuList swaps null for an empty list, so switchBu can loop
	 * without a check.
	 */
	private List<Bu> buList = new ArrayList<Bu>();

	public UserInfo() {
	}

	public UserInfo(String role) {
		this.role = role;
	}

	public boolean isDEV() {
		return "DEV".equalsIgnoreCase(role);
	}

	public boolean isUser() {
		return "USER".equalsIgnoreCase(role);
	}

	public boolean isAdmin() {
		return "ADMIN".equalsIgnoreCase(role);
	}

	public boolean isPM() {
		return "PM".equalsIgnoreCase(role);
	}

	public boolean isBUM() {
		return "BUM".equalsIgnoreCase(role);
	}

	public boolean isOWNER() {
		return "OWNER".equalsIgnoreCase(role);
	}

	/**
	 * 切换当前BU：BU信息及角色取自BU列表中该id的BU
	 */
	public void switchBu(Long buId) {
		// Takes the first BU whose id matches, and with no match every field keeps its previous
		// value. Example: list [11 owner permission 0, 12 bum permission 1], switchBu(12) sets
		// buId 12, role bum, orderPermission 1. Each listed BU needs a non-null id, since equals
		// is called on it.
		for (Bu bu : buList) {
			if (bu.getBuId().equals(buId)) {
				this.buId = bu.getBuId();
				this.buName = bu.getBuName();
				this.buType = bu.getButype();
				this.role = bu.getRole();
				this.orderPermission = bu.getPermission();
				return;
			}
		}
	}

	/**
	 * 是否与令牌中的用户、BU、角色一致（一致时无需重新登录）
	 */
	public boolean equals(Long jfId, Long buId, String role, Integer platform, Integer buType) {
		// Role matches ignoring case, and null only equals null; the other four fields use
		// Objects.equals, so two nulls match. This overload leaves Object.equals and hashCode as
		// inherited.
		return Objects.equals(this.jfId, jfId) && Objects.equals(this.buId, buId)
				&& (this.role == null ? role == null : this.role.equalsIgnoreCase(role))
				&& Objects.equals(this.platform, platform) && Objects.equals(this.buType, buType);
	}

	public Long getJfId() {
		return jfId;
	}

	public void setJfId(Long jfId) {
		this.jfId = jfId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public Timestamp getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Timestamp loginTime) {
		this.loginTime = loginTime;
	}

	public Integer getPlatform() {
		return platform;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public Long getBuId() {
		return buId;
	}

	public void setBuId(Long buId) {
		this.buId = buId;
	}

	public String getBuName() {
		return buName;
	}

	public void setBuName(String buName) {
		this.buName = buName;
	}

	public Integer getBuType() {
		return buType;
	}

	public void setBuType(Integer buType) {
		this.buType = buType;
	}

	public Integer getOrderPermission() {
		return orderPermission;
	}

	public void setOrderPermission(Integer orderPermission) {
		this.orderPermission = orderPermission;
	}

	public boolean isBuUser() {
		return buUser;
	}

	public void setBuUser(boolean buUser) {
		this.buUser = buUser;
	}

	public List<Bu> getBuList() {
		return buList;
	}

	public void setBuList(List<Bu> buList) {
		// Stores the given list itself rather than a copy, so the caller's later edits show
		// through.
		this.buList = buList == null ? new ArrayList<Bu>() : buList;
	}
}
