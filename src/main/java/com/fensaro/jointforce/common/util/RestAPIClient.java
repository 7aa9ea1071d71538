/*
 * Sends HTTP calls to configured services through Commons HttpClient 3 and keeps the last
 * response. Callers add pairs with parameter(), then api() turns them into a form POST body, a GET
 * query string or, in byRest mode, URL path segments. It signs the request with sig and client
 * headers, runs it, and stores the body as text and parsed JSON for string() and json(). Failures
 * are caught and kept in errorMessage rather than thrown. The parameter list is emptied after
 * every api() call.
 */
package com.fensaro.jointforce.common.util;

import com.chinasofti.jf.users.sso.client.sso.OAuth2Config;
import com.chinasofti.ro.bizframework.core.libs.DateTimeUtil;
import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.model.AESCrypt;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于微服务调用
 */
public class RestAPIClient implements Serializable {

	/**
	 * Properties file that every signature method loads again on each call to get the client id
	 * and secret.
	 */
	private static final String defaultConfigFileName = "OAuth2-config.properties";

	private static final long serialVersionUID = -1032683699557448833L;

	/**
	 * 查询参数
	 */
	private List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	/**
	 * post方式返回的json对象
	 */
	private JSONObject responseOutJSON;
	/**
	 * post方式返回的字符串
	 */
	private String responseOutString;

	private static Logger logger = LoggerFactory.getLogger(RestAPIClient.class);

	/**
	 * Reset to null when api() starts and set to the exception message on any failure, so null
	 * means the last api() call succeeded.
	 */
	private String errorMessage;
	
	/**
	 * True gives a form POST and false gives a GET with a query string; ignored while byRest is
	 * set.
	 */
	private boolean usingPost  = true;
	
	private boolean byRest = false;

	public void setPost(boolean usingPost)
	{
		this.usingPost = usingPost;
	}
	public String getErrorMessage() {
		return errorMessage;
	}

	public static RestAPIClient getInstance() {
		return new RestAPIClient();
	}

	/**
	 * 添加参数
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public RestAPIClient parameter(String key, String value) {
		// A pair whose key or value StringUtil.isEmpty flags is dropped without error, so calls
		// can still be chained.
		if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
			return this;
		} else {
			// Key and value are trimmed; duplicates are kept in insertion order, which sets the
			// segment order in byRest mode.
			parameters.add(new NameValuePair(key.trim(), value.trim()));
			logger.debug("RestApiClien key=" + key.trim() + ",value=" + value.trim());
		}
		return this;
	}

	/**
	 * 
	 * @param apiPath url
	 * @return restapiclient
	 */
	public RestAPIClient api(String apiPath) {
		// Cleared first so a message from an earlier call cannot outlive a successful one.
		errorMessage = null;
		long startTime = System.currentTimeMillis();
		try {
			StringBuilder url = new StringBuilder();
			url.append(apiPath);

			HttpMethodBase httpMethod = null;
			if(byRest)
			{
				int len = parameters.size();
				for (int i = 0; i < len; i++) {
					url.append("/");
					NameValuePair kv = parameters.get(i);
					try {

						url.append(URLEncoder.encode(kv.getValue() == null ? "" : kv.getValue(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						url.append(kv.getValue());
					}
				}
				httpMethod = new PostMethod(url.toString());
			}
			else if(usingPost)
			{
				httpMethod = new PostMethod(url.toString());
				// Makes the form body go out encoded as UTF-8.
				httpMethod.getParams().setParameter("http.protocol.content-charset", "UTF-8");
				((PostMethod) httpMethod).setRequestBody(parameters.toArray(new NameValuePair[0]));
			}
			else 
			{
				// The first pair gets "?" and later pairs get "&"; names are appended as given and
				// values are URL-encoded. Example: ("a","1") and ("b","x y") give apiPath +
				// "?a=1&b=x+y".
				int len = parameters.size();
				for (int i = 0; i < len; i++) {
					url.append(i == 0 ? "?" : "&");
					NameValuePair kv = parameters.get(i);
					url.append(kv.getName()).append("=");
					try {

						url.append(URLEncoder.encode(kv.getValue() == null ? "" : kv.getValue(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						url.append(kv.getValue());
					}
				}
				String apiURL = url.toString();
				logger.debug("api url:"+apiURL);		
				httpMethod = new GetMethod(apiURL);
			}
			// Every mode gets the sig and client headers before the request runs.
			this.signature2Request(httpMethod);
			// 每次调用都新建连接，读完响应后关闭
			HttpClient httpClient = new HttpClient(new SimpleHttpConnectionManager(true));
			int statusCode = httpClient.executeMethod(httpMethod);
			// The body is read into a string before releaseConnection, because the connection is
			// released right after.
			String out = httpMethod.getResponseBodyAsString();
			httpMethod.releaseConnection();
			logger.trace("api out:" + out);
			// A 404 reports the full URL, including any query; any other non-200 status uses the
			// response body as the message.
			if (statusCode == HttpStatus.SC_NOT_FOUND) {
				throw new Exception("不能处理的请求:" + url.toString());
			} else if (statusCode != HttpStatus.SC_OK) {
				throw new Exception(out);
			} else {
				responseOutString = out;
				// Any exception from parsing lands in the catch below like other failures.
				responseOutJSON = JSONObject.fromObject(out);
				// A 200 reply with a non-empty errorDescription counts as a failure, but string()
				// and json() still return this body because they were stored just above.
				if(!responseOutJSON.optString("errorDescription").equals("")){
					throw new Exception(responseOutJSON.optString("errorDescription"));
				}
				return this;
			}
		} catch (Exception e) {
			// responseOutString and responseOutJSON are not reset. After a failure that occurs
			// before they are stored, json() returns whatever the previous call left, or null on a
			// fresh instance.
			errorMessage = e.getMessage();
			logger.error("api error",e);

		} finally {
			// Runs on success and failure alike, so the next call starts with no parameters.
			parameters.clear();
			logger.debug("API('" + apiPath + "')调用耗时:" + (System.currentTimeMillis() - startTime));
		}
		return this;
	}

	public String string() {
		return this.responseOutString;
	}

	public JSONObject json() {
		return this.responseOutJSON;
	}

	/**
	 * 调用指定微服务
	 * 
	 * @param apiPath
	 * @return
	 */
	public JSONObject call(String apiPath) {
		// The result can be null or left over from an earlier call; check getErrorMessage() to
		// tell.
		this.api(apiPath);
		return this.json();
	}
	/**
	 * 辅助方法，
	 * @param key
	 * @return
	 */
	public JSONObject call4RestApiUrls(String key)
	{
		// An unknown key gives a null url from RestAPIUrls.getApiUrl.
		String url = RestAPIUrls.getApiUrl(key);
		this.api(url);
		return this.json();
	}

	/**
	 * 默认用post方式
	 * @param url
	 * @return
	 */
	public JSONObject callByRest(String url) {
		// byRest holds for this call only; later api() or call() on this instance use usingPost.
		this.byRest = true;
		this.api(url);
		this.byRest = false;
		return this.json();
	}
	/**
	 * 辅助方法，
	 * @param key
	 * @return
	 */
	public JSONObject callByRest4RestApiUrls(String key)
	{
		return this.callByRest(RestAPIUrls.getApiUrl(key));
	}
	
	/**
	 * Parameters:
	 * sig:AES(clientId;clientSecret;当前时间,MD5(clientSecret))
	 * client:clientId
	 * @return
	 */
	public String getSignature(){
		// Returns "sig=<encoded cipher>&client=<clientId>" as a query fragment, or null on
		// IOException; api() does not use it.
		try {
			OAuth2Config config = new OAuth2Config(defaultConfigFileName);
			String clientId = config.getClientId();
			String clientSecret = config.getClientSecret();
			AESCrypt aes = AESCrypt.getInstance();
			StringBuffer signature = new StringBuffer();

			// The current time in milliseconds makes each signature different; the AES key is the
			// MD5 of the client secret.
			String input = clientId + ";" + clientSecret + ";" + DateTimeUtil.nowMillis();
			signature.append("sig=").append(
					URLEncoder.encode(aes.crypt(input, MD5Helper.encrypt(clientSecret)),
							"utf-8"));
			signature.append("&client=").append(clientId);
			return signature.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * 把签名和clientId添加到请求参数中
	 * @param httpMethod
	 */
	public void setSignature2Param(HttpMethodBase httpMethod){
		// The argument is only checked for null. The sig and client pairs go into this client's
		// parameter list, so they are sent with the next api() call and cleared afterwards.
		try {
			OAuth2Config config = new OAuth2Config(defaultConfigFileName);
			String clientId = config.getClientId();
			String clientSecret = config.getClientSecret();
			AESCrypt aes = AESCrypt.getInstance();

			String input = clientId + ";" + clientSecret + ";" + DateTimeUtil.nowMillis();
			String sig = URLEncoder.encode(aes.crypt(input, MD5Helper.encrypt(clientSecret)),
							"utf-8");
			if(httpMethod != null){
				parameters.add(new NameValuePair("sig",sig));
				parameters.add(new NameValuePair("client",clientId));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 把签名和clientId添加到httpMethod的请求头中
	 * @param httpMethod
	 */
	public void signature2Request(HttpMethodBase httpMethod){
		// Called by api() for every request. On IOException the request goes out without these
		// headers, and only a stack trace is printed.
		try {
			OAuth2Config config = new OAuth2Config(defaultConfigFileName);
			String clientId = config.getClientId();
			String clientSecret = config.getClientSecret();
			AESCrypt aes = AESCrypt.getInstance();

			String input = clientId + ";" + clientSecret + ";" + DateTimeUtil.nowMillis();
			String sig = URLEncoder.encode(aes.crypt(input, MD5Helper.encrypt(clientSecret)),
							"utf-8");
			if(httpMethod != null){
				logger.debug("向header中增加sig");
				httpMethod.addRequestHeader("sig",sig);
				logger.debug("向header中增加client:"+clientId);
				httpMethod.addRequestHeader("client",clientId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 把签名和clientId添加到请求头中(httppost)，使用HttpComponent时调用
	 * @param httppost
	 */
	public void signature2Httppost(HttpPost httppost){
		// Same signing scheme as signature2Request, for HttpComponents POST objects; a null
		// request gets nothing.
		try {
			OAuth2Config config = new OAuth2Config(defaultConfigFileName);
			String clientId = config.getClientId();
			String clientSecret = config.getClientSecret();
			AESCrypt aes = AESCrypt.getInstance();

			String input = clientId + ";" + clientSecret + ";" + DateTimeUtil.nowMillis();
			String sig = URLEncoder.encode(aes.crypt(input, MD5Helper.encrypt(clientSecret)),
							"utf-8");
			if(httppost != null){
				httppost.addHeader("sig",sig);
				httppost.addHeader("client",clientId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把签名和clientId添加到请求头中，使用HttpComponent时调用(httpGet)
	 * @param httpget
	 */
	public void signature2HttGet(HttpGet httpget){
		// Same signing scheme for HttpComponents GET objects.
		try {
			OAuth2Config config = new OAuth2Config(defaultConfigFileName);
			String clientId = config.getClientId();
			String clientSecret = config.getClientSecret();
			AESCrypt aes = AESCrypt.getInstance();

			String input = clientId + ";" + clientSecret + ";" + DateTimeUtil.nowMillis();
			String sig = URLEncoder.encode(aes.crypt(input, MD5Helper.encrypt(clientSecret)),
							"utf-8");
			if(httpget != null){
				httpget.addHeader("sig",sig);
				httpget.addHeader("client",clientId);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
