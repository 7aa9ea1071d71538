/*
 * Carries a REST error as three inherited fields (error, errorCode, errorDescription) and renders
 * them as small JSON strings. Two shared instances cover an invalid request (401) and a missing
 * public_key file (404). The constructor that takes a generic exception copies those fields from
 * an OAuth2Exception, and otherwise maps the error to a system error with code 500.
 */
package com.fensaro.jointforce.common.exception;

import com.chinasofti.jf.users.base.BizException;
import com.chinasofti.jf.users.sso.OAuth2Exception;

import java.io.Serializable;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.util.JSONUtils;

public class RestException extends BizException implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final RestException REST_REQUEST_INVALID = new RestException("REST_REQUEST_INVALID",HttpServletResponse.SC_UNAUTHORIZED,"请求参数不合法");
	public static final RestException REST_NO_PUBLICFILE = new RestException("REST_NO_PUBLICFILE",HttpServletResponse.SC_NOT_FOUND,"缺少public_key文件");
	
	/**
	 * errorCode is stored as text, so 401 becomes "401".
	 */
	public RestException(String error,int errorCode,String errorDescription){
		super(errorDescription);
		this.error = error;
		this.errorCode = String.valueOf(errorCode);
		this.errorDescription = errorDescription;
	}
	
	/**
	 * Only the description is set here, so error stays at whatever the parent gives it. toJson
	 * then renders it through String.valueOf, which yields "null" for a null field.
	 */
	public RestException(String errorDescription){
		super(errorDescription);
		this.errorDescription = errorDescription;
	}
	
	/**
	 * For a non-OAuth2 cause, error becomes "system_error", errorCode becomes "500", and the
	 * description is the cause's message.
	 */
	public RestException(Exception e){
		super(e.getMessage());
		if(e instanceof OAuth2Exception){
			OAuth2Exception e2 = (OAuth2Exception)e;
			this.error = e2.getError();
			this.errorCode = e2.getErrorCode();
			this.errorDescription = e2.getErrorDescription();
		}else{
			this.error = "system_error";
			this.errorCode = String.valueOf(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			this.errorDescription = e.getMessage();
		}
		
	}

	/**
	 * The resultcode is always "-401" whatever errorCode holds. JSONUtils.quote adds the quotes
	 * and escapes both text fields. For example, REST_NO_PUBLICFILE renders as
	 * {"resultcode":"-401","message":"error","error":"REST_NO_PUBLICFILE","errorDescription":...}.
	 */
	public String toJson(){
		StringBuffer json = new StringBuffer("{");
		json.append("\"resultcode\":\"").append(-401).append("\"");
		json.append(",\"message\":\"").append("error\"");
		json.append(",\"error\":").append(JSONUtils.quote(String.valueOf(this.error)));
		json.append(",\"errorDescription\":").append(JSONUtils.quote(String.valueOf(this.errorDescription)));
		json.append("}");
		return json.toString();
	}

	/**
	 * Returns fixed text that does not depend on this exception's fields.
	 */
	public String toChatError(){
		StringBuffer json = new StringBuffer("{");
		json.append("\"resultcode\":\"").append("-401").append("\"");
		json.append(",\"error\":\"").append("Invalid token").append("\"");
		json.append("}");
		return json.toString();
	}
	public String charSystemError(){
		StringBuffer json = new StringBuffer("{");
		json.append("\"resultcode\":\"").append("-500").append("\"");
		json.append(",\"error\":\"").append("system error").append("\"");
		json.append("}");
		return json.toString();
	}
}
