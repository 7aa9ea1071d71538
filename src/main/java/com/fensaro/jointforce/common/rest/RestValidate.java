/*
 * Authorises an incoming REST request in one of two ways: by an encrypted sig header bound to a
 * client id, or, when sig is absent, by handing off to the jftoken check in JetChatRestValidate.
 * For the sig path, readPublicKey looks up the client's shared secret in a JSON list held in the
 * system cache or in a classpath resource. validateSignature then decrypts sig with that secret
 * and checks its contents and its age. Each rejection writes a 401 JSON body through error and
 * returns false.
 */
package com.fensaro.jointforce.common.rest;

import com.chinasofti.ro.bizframework.core.cache.BizCache;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.core.libs.DateTimeUtil;
import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONArray;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.exception.RestException;
import com.fensaro.jointforce.common.model.AESCrypt;
import com.fensaro.jointforce.common.util.CacheUtil;
import com.fensaro.jointforce.common.util.MD5Helper;
import com.fensaro.jointforce.common.util.ParamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestValidate {
	public static final String trusty_app_Key = "trusty_app";
	private static Logger logger = LoggerFactory.getLogger(RestValidate.class);

	/**
	 * 验证分两种模式，先使用sig通用验证，如果其中的sig参数没有值，则验证jftoken
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	public boolean validate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String sig = request.getHeader("sig");
		logger.debug("从header中获取的sig:" + sig);
		String client = request.getHeader("client");
		logger.debug("从header中获取的client:" + client);
		String jf_token = request.getHeader("jftoken") == null? getValueFromCookie(request, "jftoken") :request
				.getHeader("jftoken");
		logger.debug("jftoken:" + jf_token);

		// Without a sig, a jftoken from a header or cookie is the only other accepted credential;
		// with neither, the request is refused here.
		if (StringUtil.isEmpty(sig)) {
			if (StringUtil.isNotEmpty(jf_token)) {
				logger.debug("从header中获取的jf_token:" + jf_token);
				return JetChatRestValidate.validate(request, response);
			}
			this.error(request, response, RestException.REST_REQUEST_INVALID);
			return false;
		}

		if (StringUtil.isEmpty(client) || StringUtil.isEmpty(sig)) {
			this.error(request, response, RestException.REST_REQUEST_INVALID);
			return false;
		}

		try {
			// An unknown client yields a null secret, which validateSignature rejects. An
			// UnsupportedEncodingException from it is not caught here and leaves validate as an
			// IOException.
			String secrect = this.readPublicKey(client);

			validateSignature(sig, client, secrect);

		} catch (RestException e) {
			this.error(request, response, e);
			return false;
		}
		return true;
	}

	public void error(HttpServletRequest request, HttpServletResponse response, RestException e) throws IOException {
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		response.addHeader("Cache-Control", "no-store");
		response.addHeader("Pragma", "no-cache");
		response.addHeader("Content-Type", "application/json;charset=UTF-8");
		response.getWriter().print(e.toChatError());
	}

	// 读取公钥：先从缓存读取，缓存中没有则读取public_key文件
	@SuppressWarnings({ "unchecked" })
	private String readPublicKey(String client) throws RestException {
		BizCache ocsCache = (BizCache) BeanFactory.getBean("jfsysCache");
		// The cache entry key is CacheUtil's prefix plus trusty_app, and its value is read as a
		// JSON string.
		String tempString = (ocsCache.get(CacheUtil.getPrefix() + trusty_app_Key) == null) ? null : ocsCache.get(CacheUtil.getPrefix()+trusty_app_Key).toString();

		logger.debug("trusty_app:" + trusty_app_Key);

		if (tempString == null) {
			InputStream in = null;
			try {
				in = this.getClass().getClassLoader().getResourceAsStream("public_key");
				BufferedReader bufferReader = new BufferedReader(new InputStreamReader(in));
				tempString = bufferReader.readLine();
				bufferReader.close();
			} catch (Exception e) {
				throw RestException.REST_NO_PUBLICFILE;
			}
		}

		if (StringUtil.isNotBlank(tempString)) {
			// Expects an array such as [{"client":"app1","secrect":"..."}]; the first entry whose
			// client matches wins, and its secrect is returned trimmed.
			JSONArray json = JSONArray.fromObject(tempString);
			for (int i = 0; i < json.size(); i++) {
				JSONObject jk = (JSONObject) json.get(i);
				if (jk.getString("client") != null && client != null && client.equals(jk.getString("client"))) {
					return jk.getString("secrect").trim();
				}
			}
		}

		return null;
	}

	private void validateSignature(String sig, String client, String secrect) throws RestException, UnsupportedEncodingException {
		if (StringUtil.isEmpty(sig) || StringUtil.isEmpty(secrect)) {
			throw RestException.REST_REQUEST_INVALID;
		}

		// 解析请求签名
		AESCrypt aes = AESCrypt.getInstance();
		if (sig.contains("%")) {
			// The AES key is the MD5 of the client secret. A sig containing a percent sign is
			// treated as URL-encoded and decoded before decryption.
			sig = aes.decrypt(URLDecoder.decode(sig, "utf-8"), MD5Helper.encrypt(secrect));
		} else {
			sig = aes.decrypt(sig, MD5Helper.encrypt(secrect));
		}

		if (StringUtil.isEmpty(sig)) {
			throw RestException.REST_REQUEST_INVALID;
		}

		// 验证签名是否正确
		String[] signs = sig.split(";");
		if (signs.length < 3) {
			throw RestException.REST_REQUEST_INVALID;
		}
		String clientId = signs[0];
		String clientSecret = signs[1];
		String time = signs[2];

		Long timediff;
		try {
			timediff = DateTimeUtil.nowMillis() - Long.valueOf(time.trim());
		} catch (NumberFormatException e) {
			throw RestException.REST_REQUEST_INVALID;
		}

		// 判断签名是否正确
		if (clientId.equals(client) && clientSecret.equals(secrect) && (timediff >= 0 && timediff <= 1000 * 60 * 1)) {
			return;
		} else {
			throw RestException.REST_REQUEST_INVALID;
		}
	}

	/**
	 * Unlike the chat validator's version, this one does not URL-decode the cookie value.
	 */
	private static String getValueFromCookie(HttpServletRequest request, String name) {
		String value = ParamUtils.getCookie(request, name);
		if(StringUtil.isEmpty(value)) {
			value = ParamUtils.getCookieFromHeader(request, name);
		}

		return value;
	}
}
