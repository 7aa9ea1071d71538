/*
 * Carries a signed-in user's identity and default unit in an encrypted cookie. createToken joins
 * the fields with semicolons in a fixed order, appends the current time, encrypts the string with
 * DESCrypt and writes it as a one-hour cookie. getInstance reverses this: it reads the cookie,
 * then a cookie from the header, then the session user as fallbacks. toString produces the same
 * encrypted form, and isExpire judges age from the time read back. The field order in createToken,
 * toString and getInstance must stay in step.
 */
package com.fensaro.jointforce.common.model;

import com.chinasofti.jf.users.sso.client.DESCrypt;
import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.fensaro.jointforce.common.util.LoginUtil;
import com.fensaro.jointforce.common.util.ParamUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LTPAToken implements Serializable
{
   public static Logger logger = LoggerFactory.getLogger(LTPAToken.class);   
   private static final long serialVersionUID = 1L;
   
   /**
    * This cookie name is used for reading, writing and removing the token.
    */
   private final static String TOKEN_NAME = "jointforce";
   
   //JF id
   private Long jfId;
   
   //默认团队id
   private Long buid;
   //默认团队类型
   private Integer buType;
   //默认团队名称
   private String buName;
   //用户在默认团队中的角色
   private String role;
   
   private Integer platform;
   
   //客户端注册的应用信息
   private String clientId;
   
   private String secret;
   
   private String identifier;
      
   private Long time;
   
   public LTPAToken(){}
   public LTPAToken( Long jfId, Long buid, Integer buType, String buName, String role )
   {
      this.jfId = jfId;
      this.buid = buid;
      this.buType = buType;
      this.buName = buName;
      this.role = role;
   }
   
   public LTPAToken( Long jfId, Long buid, Integer buType, String buName, String role,String clientId, String secret, String identifier )
   {
	  this.jfId = jfId;
	  this.buid = buid;
      this.buType = buType;
      this.buName = buName;
      this.role = role;
      this.clientId = clientId;
      this.secret = secret;
      this.identifier = identifier;
   }
   
   /**
    * A null userInfo leaves every field null.
    */
   public LTPAToken(UserInfo userInfo){
	   if(userInfo==null){
		   return;
	   }
	   this.jfId = userInfo.getJfId();
       this.buid = userInfo.getBuId();
       this.buType = userInfo.getBuType();
       this.buName = userInfo.getBuName();
       this.role = userInfo.getRole();
       this.platform=userInfo.getPlatform();
   }
   
   public LTPAToken(Long jfId,String role){
	   this.jfId = jfId;
       this.role = role;
   }
   
   /**
    * With no cookie value, the result is built from the logged-in user, or is an empty token whose
    * jfId is null. If decryption fails, the same empty token is returned.
    */
   public static LTPAToken getInstance(HttpServletRequest request){
	  LTPAToken token = new LTPAToken();
	  String tokenCookieValue = ParamUtils.getCookie(request, TOKEN_NAME);
	  if(StringUtil.isEmpty(tokenCookieValue)){
		  tokenCookieValue = ParamUtils.getCookieFromHeader(request, TOKEN_NAME);
		  if(StringUtil.isEmpty(tokenCookieValue)){
			  UserInfo user = LoginUtil.getUser(request); 
			  if(user!=null && user.getJfId()!=null){
			     token = new LTPAToken( user.getJfId(), user.getBuId(), user.getBuType(), user.getBuName(), user.getRole());
			  }
			  return token;			  
		  }
	  }
	  
	  try {
		tokenCookieValue = DESCrypt.decrypt(tokenCookieValue);
	  } catch (Exception ex){
		ex.printStackTrace();
		return token;
	  }
	  // The layout is jfId;buid;buType;buName;role;clientId;secret;identifier;platform;time. Empty
	  // fields become null, except that buName becomes "" and an empty time becomes the current
	  // time.
	  String[] params = tokenCookieValue.split( ";" );
	  
      Long jfId = StringUtil.isEmpty( params[0] ) ? null : new Long( params[0] );
      Long buId = StringUtil.isEmpty( params[1] ) ? null : new Long( params[1] );
      Integer buType = StringUtil.isEmpty( params[2] ) ? null : new Integer( params[2] );
      String buName = null;
      try {
		  // The name is re-read as UTF-8 from its ISO-8859-1 bytes and then unescaped; if that
		  // throws, buName stays null.
		  buName = StringUtil.isEmpty( params[3] ) ? "" : ParamUtils.unescapeField(new String( params[3].getBytes( "ISO8859-1" ), "UTF-8" ));
      }catch (UnsupportedEncodingException e) {
		e.printStackTrace();
      }
      String role = StringUtil.isEmpty( params[4] ) ? null : params[4];
      
      String clientId = null;
      String secret = null;
      String identifier = null;
      Long time = 0L;
      Integer platform=null;
      
      // Ten parts put platform at index 8 and time at index 9. Any other count is read as the
      // nine-part layout, with time at index 8 and no platform.
      if(params.length==10){
    	  clientId = StringUtil.isEmpty( params[5] ) ? null : params[5];
          secret = StringUtil.isEmpty( params[6] ) ? null: params[6];
          identifier = StringUtil.isEmpty(params[7])?null:params[7];
          platform = StringUtil.isEmpty(params[8])?null:Integer.valueOf(params[8]);
          time = StringUtil.isEmpty( params[9] ) ? System.currentTimeMillis() : Long.valueOf(params[9]);
      }else{
    	//如果不存在platform信息
          clientId = StringUtil.isEmpty( params[5] ) ? null : params[5];
          secret = StringUtil.isEmpty( params[6] ) ? null: params[6];
          identifier = StringUtil.isEmpty(params[7])?null:params[7];
          time = StringUtil.isEmpty( params[8] ) ? System.currentTimeMillis() : Long.valueOf(params[8]);
      }
      
      
      token = new LTPAToken( jfId, buId, buType, buName, role,clientId,secret,identifier );
      // Time and platform are set after construction because the eight-argument constructor leaves
      // them unset.
      token.setTime(time);
      token.setPlatform(platform);
      return token;
   }
   
   public void createToken(HttpServletRequest request,HttpServletResponse response){
	   	   
	   StringBuffer cookieValue = new StringBuffer();
	   // Nulls are written as empty strings so that every field keeps its position for
	   // getInstance.
	   cookieValue.append( jfId == null ? "" : jfId).append(";");
	   cookieValue.append( buid == null ? "" : buid).append(";");
	   cookieValue.append( buType == null ? "" : buType).append(";");
       cookieValue.append( buName == null ? "" :  ParamUtils.escapeField(buName)).append(";");
       cookieValue.append( role == null ? "" : role).append(";");
       cookieValue.append( clientId == null ? "" : clientId).append(";");
       cookieValue.append( secret == null ? "" : secret).append(";");
       cookieValue.append( identifier == null ? "" : identifier).append(";");
       cookieValue.append( platform == null ? "" : platform).append(";");  
       
       // The issue time goes last; getInstance reads it back as the token's time.
       cookieValue.append(System.currentTimeMillis());	   
       String value ="";
	   try {
		value = DESCrypt.encrypt(cookieValue.toString());
	   } catch (Exception e) {
		   logger.error(e.getMessage());
	   }
	   // Max age is 60*60 seconds, one hour, at path "/". If encryption threw, the cookie is
	   // written with an empty value.
	   ParamUtils.addCookie(request, response, TOKEN_NAME, value, "/", 60*60, false);
   }
   
   public void destroyToken(HttpServletResponse response){
	   //设置cookie为失效
	   ParamUtils.removeCookie(response, TOKEN_NAME, "");
   }
   
   
   public String getClientId()
   {
      return clientId;
   }
   public void setClientId( String clientId )
   {
      this.clientId = clientId;
   }
   public String getSecret()
   {
      return secret;
   }
   public void setSecret( String secret )
   {
      this.secret = secret;
   }
   public Long getJfId()
   {
      return jfId;
   }
   public Long getBuid()
   {
      return buid;
   }
   public String getBuName()
   {
      return buName;
   }
   public String getRole()
   {
      return role;
   }
   public Integer getBuType()
   {
      return buType;
   }
   public String getIdentifier()
   {
      return identifier;
   }
   public void setIdentifier( String identifier )
   {
      this.identifier = identifier;
   }
   
   public Long getTime()
   {
      return time;
   }

   public void setTime( Long time )
   {
      this.time = time;
   }

   public Integer getPlatform()
   {
      return platform;
   }
   public void setPlatform( Integer platform )
   {
      this.platform = platform;
   }

   /**
    * Builds the same string as createToken, with a fresh timestamp, and returns it encrypted
    * instead of writing a cookie.
    */
   public String toString()
   {
      StringBuffer cookieValue = new StringBuffer();
      cookieValue.append( jfId == null ? "" : jfId).append(";");
      cookieValue.append( buid == null ? "" : buid).append(";");
      cookieValue.append( buType == null ? "" : buType).append(";");
      cookieValue.append( buName == null ? "" :  ParamUtils.escapeField(buName)).append(";");
      cookieValue.append( role == null ? "" : role).append(";");
      cookieValue.append( clientId == null ? "" : clientId).append(";");
      cookieValue.append( secret == null ? "" : secret).append(";");
      cookieValue.append( identifier == null ? "" : identifier).append(";");
      cookieValue.append( platform == null ? "" : platform).append(";"); 
      cookieValue.append(System.currentTimeMillis());	
      return DESCrypt.encrypt(cookieValue.toString()) ;
   }

   public boolean isExpire()
   {
      // A token without a jfId, such as the empty one from getInstance, counts as expired.
      if(this==null || this.getJfId()==null){
         return true;
      }
      // Counts whole hours elapsed, rounded down; time must have been set first, as getInstance
      // does.
      long time = (System.currentTimeMillis() - this.getTime())/(1000*3600);
      //大于一个小时失效
      if( time>1){
         return true;
      }
      
      
      return false;
   }
   
   
}
