/*
 * Builds an MD5 digest over userId, password, a random value and a time joined by semicolons. It
 * keeps the random value and the time so the digest can be rebuilt. The first constructor draws
 * four random digits and takes the current time. The second takes both as arguments, so equal
 * inputs give an equal token.
 */
package com.fensaro.jointforce.common.model;

import com.fensaro.jointforce.common.util.MD5Helper;

import java.util.Random;

public class RestToken{

	private String token;
	private String random;
	private String userId;
	private long time;
		
	public RestToken(String userId, String password){
		StringBuffer sb = new StringBuffer();		
		String random = random();		
		Long time = System.currentTimeMillis();
		sb.append(userId).append(";").append(password).append(";");
		sb.append(random).append(";").append(time);
		this.token = MD5Helper.encrypt(sb.toString());
		this.random = random;
		this.userId = userId;
		this.time = time;
	}
	
	public RestToken(String userId, String password,Long time,String random){
		StringBuffer sb = new StringBuffer();		
		sb.append(userId).append(";").append(password).append(";");
		sb.append(random).append(";").append(time);
		this.token = MD5Helper.encrypt(sb.toString());
		this.random = random;
		this.userId = userId;
		this.time = time;
	}
	
	/**
	 * Each of the four rounds appends one digit from 0 to 9, giving for example "0371".
	 */
	private static String random(){
		int min=0;
		int max=9;
		String ran="";
		for(int i=0;i<4;i++){		    
			Random rand = new Random();
		    int tmp = Math.abs(rand.nextInt());
		    ran =ran + (tmp % (max - min + 1) + min);
		}
		return ran;
	}
	
	public String getToken() {
		return token;
	}

	public String getRandom() {
		return random;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public Long getTime() {
		return time;
	}
}
