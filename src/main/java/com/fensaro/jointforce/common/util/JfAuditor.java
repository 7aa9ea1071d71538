/*
 * Records user actions to the framework audit log. audit reads the current servlet request from
 * RequestContextHolder and the logged-in user from LoginUtil, adds the caller's action, message,
 * object and result code, and hands the model to AuditFactory's auditor.
 */
package com.fensaro.jointforce.common.util;

import com.chinasofti.ro.bizframework.modules.audit.AuditFactory;
import com.chinasofti.ro.bizframework.modules.audit.AuditModel;
import com.fensaro.jointforce.common.model.UserInfo;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class JfAuditor {

	protected static Logger logger = LoggerFactory.getLogger(JfAuditor.class);

	/*
	 * 模块定义
	 * */
	public static final String OBJ_ADMIN_SYSPARAMETER = "系统参数";
	/**
	 * 行为定义
	 * */
	public static final String ACT_SYSTEM_SYSPRAADD = "创建系统参数信息";
	public static final String ACT_SYSTEM_SYSPRAEDIT = "编辑系统参数信息";
	public static final String ACT_SYSTEM_SYSPRADEL = "删除系统参数信息";

	/**
	 * Result codes for the actResult argument of audit.
	 */
	public static final int ACT_RESULT_SUCESS = 1;// 成功
	public static final int ACT_RESULT_FAILED = 0;// 失败

	public static void audit(String action, String message, String actObj,
			int actResult) {
		// Every failure is caught and only logged, including a call with no bound request, where
		// getRequestAttributes returns null. Auditing never throws to the business caller.
		try {

			ServletRequestAttributes attrs = (ServletRequestAttributes) RequestContextHolder
					.getRequestAttributes();
			HttpServletRequest request = attrs.getRequest();

			AuditModel audit = new AuditModel();
			audit.setActAction(action);
			audit.setActIp(request.getRemoteAddr());// 请求机器IP
			audit.setActMessage(message);// 详细信息
			
			// LoginUtil.getUser returns null only when no request is available. A session without
			// a login still yields a placeholder UserInfo, so the user branch is taken.
			UserInfo user=LoginUtil.getUser();
			if(user!=null){
				/** 用户登录名 **/
				audit.setUserid(String.valueOf(user.getUserName()));
				/** 用户jfId **/
				audit.setPersonuuid(String.valueOf(user.getJfId()));
				/** 用户姓名 **/
				audit.setActor(user.getFullName());
			}else{
				audit.setActor("Guest");
			}

			audit.setActObj(actObj);
			audit.setActResult(new Integer(actResult));// 业务结果（1成功/0失败）
			// The timestamp is epoch milliseconds held as a BigDecimal.
			audit.setActTime(new BigDecimal(System.currentTimeMillis()));
			AuditFactory.getAuditor().record(audit);
		} catch (Exception e) {
			
			logger.error("记录用户行为审核日志发生异常！"+e.getMessage(),e);
		}
	}

}
