package com.fensaro.jointforce.common.sdk.audit;

import com.chinasofti.ro.bizframework.modules.audit.AuditFactory;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.util.LoginUtil;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录日志
 */
public class Audit {
	
	/**
	 * Records user actions through the framework auditor.
	 */
	private static Logger logger = LoggerFactory.getLogger(Audit.class);
	
	/**
	 * 记录当前登录用户的操作行为，用户未登录时只输出警告
	 * 
	 * @param request
	 *            请求
	 * @param actAction
	 *            操作动作
	 * @param actResult
	 *            操作结果
	 * @param actMessage
	 *            操作信息
	 * @param module
	 *            模块（未使用）
	 */
	public static void audit(HttpServletRequest request,
			String actAction, boolean actResult, String actMessage, String module) {
		// Nothing is recorded when no user is logged in or the user has no jfId; only a warning is
		// logged. module is never used.
		UserInfo userInfo = LoginUtil.getUser(request);
		if(userInfo == null || userInfo.getJfId() == null){
			logger.warn("记录行为审核时，用户不在");
			return;
		}
		audit(request, userInfo.getFullName(),
				userInfo.getUserName(), userInfo.getJfId(), actResult, actAction,
				actMessage);
	}

	/**
	 * 使用请求的来源地址记录操作行为
	 * 
	 * @param request
	 *            请求
	 * @param actor
	 *            操作人
	 * @param userid
	 *            操作用户
	 * @param jfId
	 *            用户ID
	 * @param actResult
	 *            操作结果
	 * @param actAction
	 *            操作动作
	 * @param actMessage
	 *            操作信息
	 */
	private static void audit(HttpServletRequest request, String actor, String userid,
			Long jfId, boolean actResult, String actAction, String actMessage) {
		// The IP is the request's remote address as seen by this server.
		audit(request.getRemoteAddr(), actor, userid, jfId, actResult, actAction, actMessage);
	}
	
	/**
	 * 
	 * @param ip 地址
	 * @param actor 操作人
	 * @param userid 操作用户
	 * @param jfId 用户ID（未写入记录）
	 * @param actResult 操作结果
	 * @param actAction 操作动作
	 * @param actMessage 操作信息
	 */
	private static void audit(String ip, String actor, String userid,
			Long jfId, boolean actResult, String actAction, String actMessage) {
		AuditModel audit = new AuditModel();
		audit.setActor(actor);
		audit.setUserid(userid);
		audit.setActIp(ip);
		// Epoch milliseconds wrapped in a BigDecimal, e.g. 1000 for one second past the epoch.
		audit.setActTime(BigDecimal.valueOf(System.currentTimeMillis()));
		audit.setActAction(actAction);  
		// The boolean is stored as 1 for success and 0 for failure. jfId is accepted but never set
		// on the model.
		audit.setActResult(actResult ? AuditModel.SUCCEED : AuditModel.FAIL);
		audit.setActMessage(actMessage);
		AuditFactory.getAuditor().record(audit);
	}
	
}
