/*
 * Checks a chat-server REST request by comparing a caller-supplied jftoken with an MD5 digest that
 * the server rebuilds from the caller's user id, stored password, a random value and a timestamp.
 * Each of jftoken, jftime, jfuserid and jfrandom is read from a request header first, and from
 * cookies only when that header is absent. validate reads the token and has getJFToken recompute
 * the expected digest. On any mismatch it writes a 401 JSON body through error and returns false.
 * Every method is static and no state is kept besides the logger.
 */
package com.fensaro.jointforce.common.rest;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.fensaro.jointforce.common.exception.RestException;
import com.fensaro.jointforce.common.model.OcsUser;
import com.fensaro.jointforce.common.util.MD5Helper;
import com.fensaro.jointforce.common.util.OcsUserHelper;
import com.fensaro.jointforce.common.util.ParamUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 聊天服务器rest请求的安全校验
 *
 */
public class JetChatRestValidate {

    private static Logger logger = LoggerFactory
            .getLogger(JetChatRestValidate.class);

    public static boolean validate(HttpServletRequest request,HttpServletResponse response) throws IOException {

        // A header that is present but empty still wins over the cookie, and then fails the
        // emptiness check below.
        String jf_token = request.getHeader("jftoken") == null? getValueFromCookie(request,response,"jftoken") : request
                .getHeader("jftoken");
        logger.debug("从header获得的jftoken：" + request.getHeader("jftoken"));
        if (StringUtil.isEmpty(jf_token)) {
            error(request,response ,RestException.REST_REQUEST_INVALID);
            return false;
        }

        // getJFToken returns null whenever the user, its password or a usable time is missing, so
        // a null here also ends in a 401.
        String token = getJFToken(request,response);
        if (token == null || !token.equals(jf_token)) {
            error(request,response, RestException.REST_REQUEST_INVALID);
            return false;
        }
        return true;
    }


    /**
     * Looks in the parsed request cookies first and, if that yields nothing, in the raw Cookie
     * header, then URL-decodes a non-empty value as UTF-8. If decoding throws, a 500 body is
     * written but the undecoded value is still returned to the caller.
     */
    private static String getValueFromCookie(HttpServletRequest request, HttpServletResponse response, String name) {
        String value = ParamUtils.getCookie(request, name);
        if(StringUtil.isEmpty(value)) {
            value = ParamUtils.getCookieFromHeader(request, name);
        }

        try {
            if(StringUtil.isNotEmpty(value)){
                value = URLDecoder.decode(value,"utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            syserror(request, response ,RestException.REST_REQUEST_INVALID);
        }

        logger.debug("从cookie中获得的"+name+":" + value);
        return value;
    }

    private static String getJFToken(HttpServletRequest request,HttpServletResponse response) {
        String jf_time = request.getHeader("jftime") == null?
                getValueFromCookie(request, response,"jftime") :request.getHeader("jftime");

        String jf_userId = request.getHeader("jfuserid") == null?
                getValueFromCookie(request, response,"jfuserid") :request.getHeader("jfuserid");

        OcsUser ouser = OcsUserHelper.getByUserId(jf_userId);
        String jf_random = request.getHeader("jfrandom")==null?
                getValueFromCookie(request, response,"jfrandom") : request.getHeader("jfrandom");

        // 缓存及用户中心都没有该用户或其密码时，无法校验
        if (ouser == null || StringUtil.isEmpty(ouser.getPassword())) {
            return null;
        }
        String jf_psw = ouser.getPassword();
        // jftime与当前时间相差超过一个小时，令牌失效
        try {
            // The window is one hour either way: with jftime 1,000,000 and now 4,700,000, the gap
            // of 3,700,000 exceeds 3,600,000 and the token is refused. A null or non-numeric
            // jftime throws, is caught below and also gives null.
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(jf_time.trim())) > 1000 * 3600) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }


        logger.debug("从header获得的jftime:" + request.getHeader("jftime"));
        logger.debug("从header获得的jf_userId:" + request.getHeader("jfuserid"));
        logger.debug("从header获得的jf_random:" + request.getHeader("jfrandom"));
        logger.debug("从缓存中获得的jf_psw:" + (StringUtil.isEmpty(jf_psw) ? "" : "******"));

        StringBuffer sb = new StringBuffer();
        // The digest input is userId;password;random;time, for example 7;pw;abc;1000, so a client
        // must join the same four values in this order with semicolons for the MD5 results to
        // match.
        sb.append(jf_userId).append(";").append(jf_psw).append(";");
        sb.append(jf_random).append(";").append(jf_time);
        return MD5Helper.encrypt(sb.toString());
    }

    /**
     * Writes a 401 with no-cache headers, a Basic challenge for realm jetchat, and the exception's
     * chat-error JSON; the caller still has to return false itself.
     */
    private static void error(HttpServletRequest request, HttpServletResponse response, RestException e) throws IOException {
        response.addHeader("Cache-Control", "no-store");
        response.addHeader("Pragma", "no-cache");
        response.addHeader("Content-Type", "application/json;charset=UTF-8");
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.addHeader("WWW-Authenticate", "Basic realm=\"jetchat\"");
        response.getWriter().print(e.toChatError());

    }

    private static void syserror(HttpServletRequest request, HttpServletResponse response, RestException e) {
        response.addHeader("Cache-Control", "no-store");
        response.addHeader("Pragma", "no-cache");
        response.addHeader("Content-Type", "application/json;charset=UTF-8");
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        try {
            response.getWriter().print(e.charSystemError());
        } catch (IOException e1) {
            logger.error("写入错误响应失败", e1);
        }
    }

}
