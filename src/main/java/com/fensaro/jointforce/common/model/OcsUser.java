/*
 * Serializable user record that round-trips through a semicolon-separated string. toString writes
 * jfId, full name, email, mobile and password in that order, escapes the name and password with
 * ParamUtils, and appends the current time. The Object constructor splits that string back and
 * unescapes the same two fields.
 */
package com.fensaro.jointforce.common.model;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.fensaro.jointforce.common.util.ParamUtils;

import java.io.Serializable;

public class OcsUser implements Serializable{

    private static final long serialVersionUID = 1L;
    
	private Long jfId;  
	
	private String fullName;
	
	private String email;
	
	private String mobile;

	private String password;

	public Long getJfId() {
		return jfId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setJfId(Long jfId) {
		this.jfId = jfId;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public String toString(){
	      StringBuffer jvalue = new StringBuffer();
	      // Blank fields are written empty so positions stay fixed. For example, jfId 7 and mobile
	      // 123 with the rest blank give 7;;;123;; followed by the time.
	      jvalue.append( jfId == null ? "" : jfId);
	      jvalue.append( ";");
	      jvalue.append( (StringUtil.isBlank(fullName) ? "" : ParamUtils.escapeField(fullName)) );
	      jvalue.append( ";");
	      jvalue.append( (StringUtil.isBlank(email) ? "" : email) );
	      jvalue.append( ";");
	      jvalue.append( (StringUtil.isBlank(mobile) ? "" : mobile) );
	      jvalue.append(";");	      
	      jvalue.append( (StringUtil.isBlank(password) ? "" : ParamUtils.escapeField(password)) );
	      jvalue.append(";");	      
	      jvalue.append(System.currentTimeMillis());
	      return jvalue.toString();   
	}
	
	public OcsUser(Long jfId,String fullName,String email,String mobile,String password){
		this.jfId = jfId;
		this.fullName = fullName;
		this.email = email;
		this.mobile = mobile;
		this.password = password;		
	}
	
	/**
	 * A null argument leaves all fields null. The trailing time keeps split from dropping empty
	 * trailing fields, so indexes 1 to 4 exist for a string made by toString.
	 */
	public OcsUser(Object obj){
	      if(obj!=null){
	    	  String users[] = obj.toString().split(";");
	    	  // An empty first part gives a null jfId; any other text must parse as a long.
	    	  this.jfId = (users[0]==null || users[0].isEmpty())?null:Long.valueOf(users[0]);
	    	  this.fullName = ParamUtils.unescapeField(users[1]);
	    	  this.email = users[2];
	    	  this.mobile = users[3];
	    	  this.password = ParamUtils.unescapeField(users[4]);
	      }	      
	}
}
