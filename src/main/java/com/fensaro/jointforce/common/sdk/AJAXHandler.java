/*
 * Holds a code, a message and a list for a REST reply and serialises them into one JSON object,
 * with code 0 meaning success and 1 meaning failure.
 */
package com.fensaro.jointforce.common.sdk;

import com.fensaro.jointforce.common.util.ToJsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.util.JSONUtils;

/**
 * 描述 ：协同平台 Rest接口返回的 ajax消息体
 *
 */
public class AJAXHandler {
    String code;

    final static String CODE_SUCCEED = "0";

    final static String CODE_FAIL = "1";

    /**
     * 消息
     */
    String message;

    /**
     * list数据
     */
    List data;

    public AJAXHandler(List data) {
        super();
        this.code = CODE_SUCCEED;
        this.message = "成功";
        this.data = data;
    }

    /**
     * Failure reply carrying the exception's message and an empty list, so data is never null.
     */
    public AJAXHandler(Exception e) {
        super();
        this.code = CODE_FAIL;
        this.message = e.getMessage();
        this.data = new ArrayList();
    }

    public AJAXHandler(boolean succeed, String msg) {
        super();
        this.code = succeed ? CODE_SUCCEED : CODE_FAIL;
        this.message = msg;
        this.data = new ArrayList();
    }

    public String toJson(boolean asObject, String columns) {
        StringBuffer json = new StringBuffer();
        // Produces {"code":"0","succeed":"true","message":...,"data":...}. succeed is the string
        // true only for code 0, and a null message is quoted as the text null.
        String succeed = CODE_SUCCEED.equals(code)?"true":"false";
        json.append("{\"code\":\"").append(code).append("\",\"succeed\":\"").append(succeed).append("\",\"message\":")
                .append(JSONUtils.quote(String.valueOf(message))).append(",\"data\":");
        json.append(ToJsonUtil.toJson4List(data, asObject, columns));
        json.append("}");

        return json.toString();
    }

    public String toJson(String columns) {
        return toJson(true, columns);
    }

    public String toJson() {
        return toJson(true, null);
    }

}
