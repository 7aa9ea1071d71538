/*
 * Holds one audit record: who acted, under which user id, from which IP, when, which action, its
 * result code and a message. It extends the framework Model entity. Every setter except setActId
 * calls firePropertyChange with the old and new value before assigning. The framework can
 * therefore see each change.
 */
package com.fensaro.jointforce.common.sdk.audit;

import com.chinasofti.ro.bizframework.core.orm.entity.Model;

import java.math.BigDecimal;

/**
 * 审核实体
 *
 */
public class AuditModel extends Model {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes stored in actResult: 1 for success and 0 for failure. Audit maps its boolean result
	 * onto these two values.
	 */
	public static final Integer SUCCEED = new Integer(1);
	public static final Integer FAIL = new Integer(0);

	/**
	 * 主键
	 */
	private Integer actId;
	/**
	 * 操作人
	 */
	private String actor;
	/**
	 * 用户ID
	 */
	private String userid;
	/**
	 * 微联ID
	 */
	private Long jfId;
	/**
	 * 操作结果
	 */
	private Integer actResult;
	/**
	 * 操作动作
	 */
	private String actAction;
	/**
	 * 操作时间
	 */
	private BigDecimal actTime;
	/**
	 * 操作信息
	 */
	private String actMessage;
	/**
	 * 操作IP
	 */
	private String actIp;

	public Integer getActId() {
		return actId;
	}

	/**
	 * Unlike the other setters, this one assigns without firing a property change.
	 */
	public void setActId(Integer actId) {
		this.actId = actId;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		// The old value is read before the assignment so that the event carries both the previous
		// and the new value. Swapping the two lines would report the new value as the old one.
		firePropertyChange("actor", this.actor, actor);
		this.actor = actor;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		firePropertyChange("userid", this.userid, userid);
		this.userid = userid;
	}

	public Long getJfId() {
		return jfId;
	}

	public void setJfId(Long jfId) {
		firePropertyChange("jfId", this.jfId, jfId);
		this.jfId = jfId;
	}

	public Integer getActResult() {
		return actResult;
	}

	public void setActResult(Integer actResult) {
		firePropertyChange("actResult", this.actResult, actResult);
		this.actResult = actResult;
	}

	public String getActAction() {
		return actAction;
	}

	public void setActAction(String actAction) {
		firePropertyChange("actAction", this.actAction, actAction);
		this.actAction = actAction;
	}

	public BigDecimal getActTime() {
		return actTime;
	}

	/**
	 * Audit fills this with System.currentTimeMillis(), so it holds epoch milliseconds as a
	 * BigDecimal.
	 */
	public void setActTime(BigDecimal actTime) {
		firePropertyChange("actTime", this.actTime, actTime);
		this.actTime = actTime;
	}

	public String getActMessage() {
		return actMessage;
	}

	public void setActMessage(String actMessage) {
		firePropertyChange("actMessage", this.actMessage, actMessage);
		this.actMessage = actMessage;
	}

	public String getActIp() {
		return actIp;
	}

	public void setActIp(String actIp) {
		firePropertyChange("actIp", this.actIp, actIp);
		this.actIp = actIp;
	}
	
}
