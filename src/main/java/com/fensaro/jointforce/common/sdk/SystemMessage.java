/*
 * Builds a system message for one receiver, with optional sender, type codes and subject, and
 * posts it to the message REST endpoint. Each constructor stores its arguments and resolves the
 * base URL from the "api.sent.msg" key of RestAPIUrls. Each public send method appends its own
 * suffix to that base and hands the full URL to send. send copies the fields into RestAPIClient
 * parameters and posts them. A caller constructs the message, then calls one send method.
 */
package com.fensaro.jointforce.common.sdk;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.util.RestAPIClient;
import com.fensaro.jointforce.common.util.RestAPIUrls;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemMessage {

	private Logger logger = LoggerFactory.getLogger(SystemMessage.class);
	
	private String subject;
	
	/**
	 * 接收人
	 */
	private Long receiver;

	/**
	 * 发送人
	 */
	private Long sender;

	/**
	 * 消息类型
	 */
	private Integer msgFor;

	/**
	 * 消息子类型
	 */
	private Integer msgFortype;

	/**
	 * 发送给消息收件箱的消息内容
	 */
	private String message;

	/**
	 * 消息内容中的超级链接跳转
	 */
	private String href;

	/**
	 * 消息发送接口地址
	 */
	private String url;

	/**
	 * 来自模块
	 */
	private String fromModule;

	/**
	 * 发送给指定人
	 * 
	 * @param receiver
	 *            接收人
	 * @param message
	 *            消息内容
	 * @param href
	 *            超级链接
	 * @param fromModule
	 *            来自模块
	 * @param subject
	 *            消息主题
	 */
	public SystemMessage(Long receiver, String message, String href, String fromModule, String subject) {
		this.subject = subject;
		this.receiver = receiver;
		this.message = message;
		this.href = href;
		this.url = RestAPIUrls.getApiUrl("api.sent.msg");
		this.fromModule = fromModule;
	}

	/**
	 * 发送给指定人
	 * 
	 * @param receiver
	 *            接收人
	 * @param message
	 *            消息内容
	 * @param href
	 *            超级链接
	 * @param fromModule
	 *            来自模块
	 */
	public SystemMessage(Long receiver, String message, String href, String fromModule) {
		// Leaves subject null, so send omits the subject parameter. msgFor and msgFortype also
		// stay null, so they are not sent either.
		this.receiver = receiver;
		this.message = message;
		this.href = href;
		this.url = RestAPIUrls.getApiUrl("api.sent.msg");
		this.fromModule = fromModule;
	}
	
	public SystemMessage(Long receiver, Integer msgFor, Integer msgFortype, String message, String href, String fromModule, String subject) {
		this.receiver = receiver;
		this.msgFor = msgFor;
		this.msgFortype = msgFortype;
		this.message = message;
		this.href = href;
		this.url = RestAPIUrls.getApiUrl("api.sent.msg");
		this.fromModule = fromModule;
		this.subject = subject;
	}
	
	public SystemMessage(Long receiver, Long sender, Integer msgFor, Integer msgFortype, String message, String href, String fromModule, String subject) {
		this.receiver = receiver;
		this.sender = sender;
		this.msgFor = msgFor;
		this.msgFortype = msgFortype;
		this.message = message;
		this.href = href;
		this.fromModule = fromModule;
		this.subject = subject;
		this.url = RestAPIUrls.getApiUrl("api.sent.msg");
	}

	/**
	 * 普通系统消息
	 */
	public JSONObject sendNormalMessage() {
		// The suffix is appended with no separator, so any trailing "/" must already be part of
		// the configured base URL.
		String apiUrl = url + "sys";
		return send(apiUrl);
	}

	/**
	 * 待办消息
	 */
	public JSONObject send2DoMessage() {
		String apiUrl = url + "2do";
		return send(apiUrl);
	}
	
	/**
	 * 重要通知
	 */
	public JSONObject sendImportantMessage(){
		String apiUrl = url + "important";
		return send(apiUrl);
	}

	/**
	 * The url parameter shadows the field; it is the full URL with its suffix, not the base URL.
	 */
	private JSONObject send(String url) {
		RestAPIClient apiClient = RestAPIClient.getInstance();
		// receiver is required here: a null receiver throws NullPointerException before any
		// request is made.
		apiClient.parameter("receiverid", receiver.toString());
		// Optional numeric fields are sent only when set. The constructors without msgFor and
		// sender leave these null, so the server sees no such parameters.
		if (sender != null)
			apiClient.parameter("senderid", (sender + ""));
		if (msgFor != null)
			apiClient.parameter("msgFor", (msgFor + ""));
		if (msgFortype != null)
			apiClient.parameter("msgFortype", (msgFortype + ""));
		apiClient.parameter("href", href);
		apiClient.parameter("content", message);
		apiClient.parameter("fromModule", fromModule);
		// subject is added only when it is not empty, so both null and "" leave the parameter out.
		if(StringUtil.isNotEmpty(subject))
			apiClient.parameter("subject", subject);
		apiClient.setPost(true);
		logger.info("消息发送： "+"URL： "+url+" ; receiverid : "+receiver+" ; senderid : "+sender+" ; msgFor : "+msgFor+" ; msgFortype : "+msgFortype+" ; href : "+href+" ; content : "+message+" ; fromModule : "+fromModule	+" ; subject : "+subject);
		// Returns the JSON result of the POST call, after the log line above has recorded every
		// field.
		return apiClient.call(url);
	}

}
