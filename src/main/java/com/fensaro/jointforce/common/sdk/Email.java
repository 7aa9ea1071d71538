/*
 * Describes one outgoing mail and sends it through the mail REST API. The mail can be addressed to
 * a free-form email address, to lists of user ids as recipients and copy recipients, or to both.
 * The constructors only fill fields. send checks that a recipient, a title and content exist,
 * turns each id list into a comma-separated string, adds only non-empty values as request
 * parameters and returns the service's JSON reply.
 */
package com.fensaro.jointforce.common.sdk;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.exception.JFException;
import com.fensaro.jointforce.common.util.RestAPIClient;
import com.fensaro.jointforce.common.util.RestAPIUrls;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Email {
    protected static Logger logger = LoggerFactory.getLogger(Email.class);
    /**
     * email参数的key
     */
    private static final String param_email = "email";

    /**
     * 普通邮件收件人的参数的key
     */
    private static final String param_to = "mailto";

    /**
     * 普通邮件抄送人的参数的key
     */
    private static final String param_cc = "mailcc";

    /**
     * 参数题目的key
     */
    private static final String param_title = "title";

    /**
     * 参数内容的key
     */
    private static final String param_content = "content";

    /**
     * 普通邮件的接信人，发送时用逗号 ','分隔
     */
    List<Long> mailTo;

    /**
     * 普通邮件的抄送人，发送时用逗号 ','分隔
     */
    List<Long> mailCC;

    /**
     * 指定的email地址，可能不是系统注册用户
     */
    String email;

    /**
     * 邮件 标题
     */
    String title;

    /**
     * 邮件的内容，可能是 文字，也可能是 html
     */
    String content;

    /**
     * 只发送给某个普通的email用户
     *
     * @param email
     * @param title
     * @param content
     */
    public Email(String email, String title, String content) {
        super();
        this.email = email;
        this.title = title;
        this.content = content;
    }

    /**
     * 只发送给信管中的某个用户
     *
     * @param jfId
     * @param title
     * @param content
     */
    public Email(Long jfId, String title, String content) {
        super();
        this.mailTo = new ArrayList<Long>();
        this.mailTo.add(jfId);
        this.title = title;
        this.content = content;
    }

    /**
     * 只发送给信管中的用户
     *
     * @param mailTo
     * @param title
     * @param content
     */
    public Email(List<Long> mailTo, String title, String content) {
        super();
        // The caller's list is stored as given rather than copied, so later changes to it show up
        // in what send uses.
        this.mailTo = mailTo;
        this.title = title;
        this.content = content;
    }

    /**
     * @param mailTo    ：邮件的接信人
     * @param mailCC    ：邮件的抄送人
     * @param title     ：邮件标题
     * @param content   ：内容
     */
    public Email(List<Long> mailTo, List<Long> mailCC, String title, String content) {
        super();
        this.mailTo = mailTo;
        this.mailCC = mailCC;
        this.title = title;
        this.content = content;
    }

    /**
     * 发送邮件，邮件 的收件人/或邮箱,title,邮件正文，不能为空<br/>
     *
     * @return JSONObject 接口返回的结果
     */
    public JSONObject send() throws JFException {
        // A recipient counts as given when either the address is non-empty or mailTo holds at
        // least one id; mailCC alone is not enough.
        if (StringUtil.isEmpty(this.email) && (this.mailTo == null || this.mailTo.isEmpty())) {
            throw new JFException("请先指定接信人");
        }
        if (StringUtil.isEmpty(this.title) || StringUtil.isEmpty(this.content)) {
            throw new JFException("请填 写邮件的标题和内容");
        }

        RestAPIClient client = RestAPIClient.getInstance();
        if (!StringUtil.isEmpty(this.email)) {
            client.parameter(param_email, this.email);
        }
        if (this.mailTo != null && !this.mailTo.isEmpty()) {
            // List.toString gives [1, 2, 3]; dropping the first and last characters and then all
            // spaces turns it into 1,2,3. A null element would appear as the text null in that
            // string.
            String toStr = mailTo.toString();
            toStr = toStr.substring(1, toStr.length() - 1);

            toStr = toStr.replaceAll(" ", "");
            client.parameter(param_to, toStr);
        }

        if (this.mailCC != null && !this.mailCC.isEmpty()) {
            String toStr = mailCC.toString();
            toStr = toStr.substring(1, toStr.length() - 1);

            toStr = toStr.replaceAll(" ", "");
            client.parameter(param_cc, toStr);
        }
        if (!StringUtil.isEmpty(this.title)) {
            client.parameter(param_title, this.title);
        }
        if (!StringUtil.isEmpty(this.content)) {
            client.parameter(param_content, this.content);

        }

        // The endpoint address is looked up under the key api.sent.mail, and the reply is returned
        // without being inspected.
        JSONObject json = client.call(RestAPIUrls.getApiUrl("api.sent.mail"));

        return json;
    }

}
