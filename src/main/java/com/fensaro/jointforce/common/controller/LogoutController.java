/*
 * Handles logout and the unread-message count for the signed-in user. Logout clears the local
 * token and user first, then hands off to the SSO client. The count forwards to a REST API and
 * echoes its JSON reply.
 */
package com.fensaro.jointforce.common.controller;

import com.chinasofti.jf.users.sso.client.APIClient;
import com.chinasofti.jf.users.sso.client.sso.SSO;
import com.chinasofti.ro.bizframework.core.mvc.Controller;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.model.LTPAToken;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.util.LoginUtil;
import com.fensaro.jointforce.common.util.PageUtil;
import com.fensaro.jointforce.common.util.RestAPIClient;
import com.fensaro.jointforce.common.util.RestAPIUrls;

import java.io.IOException;

public class LogoutController extends Controller {

	public void index(){
		new LTPAToken().destroyToken(response());
		LoginUtil.destoryUser(request());
		// The jfusers logout URL is resolved up front but is only used if the SSO logout throws an
		// IOException.
		String url = PageUtil.parseUrl("${jfusers}/logout",request());
		SSO.getAPIClient();
		try {
			APIClient.ssoLogout(request(), response());
		} catch (IOException e) {
			redirectToUrl(url);
		}
	}
	
	/**
	 * The jfId argument is ignored: it is always overwritten from the session user. With no user,
	 * the reply is {"data":0} and no remote call is made.
	 */
	public void msgNum(Long jfId){
		UserInfo user=LoginUtil.getUser(request());
		StringBuffer sb = new StringBuffer();
		if(user==null){
			sb.append("{\"data\":0}");
			renderJSON(sb.toString());
			return;
		}
		// A BU manager is counted by BU id, and anyone else by their own jfId. If the chosen id is
		// null, the API is called with no jfId parameter.
		jfId=user.isBUM()?user.getBuId():user.getJfId();
		RestAPIClient cli=RestAPIClient.getInstance();
		String api = RestAPIUrls.getApiUrl("api.msg.msgnum");
		if(jfId!=null){
			cli.parameter("jfId", jfId.toString());
		}
		JSONObject json = cli.call(api);
		renderJSON(json.toString());
	}
}
