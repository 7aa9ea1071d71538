/* Stand-in for outside code: the framework's audit record. */
package com.chinasofti.ro.bizframework.modules.audit;

import com.chinasofti.ro.bizframework.core.orm.entity.Model;

import java.math.BigDecimal;

public class AuditModel extends Model {

	private static final long serialVersionUID = 1L;

	private String actAction;
	private String actIp;
	private String actMessage;
	private String userid;
	private String personuuid;
	private String actor;
	private String actObj;
	private Integer actResult;
	private BigDecimal actTime;

	public String getActAction() {
		return actAction;
	}

	public void setActAction(String actAction) {
		this.actAction = actAction;
	}

	public String getActIp() {
		return actIp;
	}

	public void setActIp(String actIp) {
		this.actIp = actIp;
	}

	public String getActMessage() {
		return actMessage;
	}

	public void setActMessage(String actMessage) {
		this.actMessage = actMessage;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getActObj() {
		return actObj;
	}

	public void setActObj(String actObj) {
		this.actObj = actObj;
	}

	public Integer getActResult() {
		return actResult;
	}

	public void setActResult(Integer actResult) {
		this.actResult = actResult;
	}

	public BigDecimal getActTime() {
		return actTime;
	}

	public void setActTime(BigDecimal actTime) {
		this.actTime = actTime;
	}
}
