/*
 * Asks the jfsaas REST service with a GET whether a business unit shares contacts, returning true
 * only when the reply's resultcode is 1; a null reply or any other code gives false.
 */
package com.fensaro.jointforce.common.sdk;

import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.util.PageUtil;
import com.fensaro.jointforce.common.util.RestAPIClient;

public class BizunitConfig {

    /**
     * 获取某种业务是否共享联系人
     * @param buId
     * @return
     */
    public static boolean hasShareContact(Long buId){
        boolean flag = false;
        String url = PageUtil.parseUrl("${jfsaas}/api/bu/bizunit/hasShareContact/") + buId;
        RestAPIClient client = new RestAPIClient();
        client.setPost(false);
        JSONObject json = client.call(url);
        if(json!=null && "1".equals(json.getString("resultcode"))){
            flag = true;
        }
        return flag;
    }
}
