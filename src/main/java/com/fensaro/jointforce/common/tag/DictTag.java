/*
 * JSP tag that prints a dictionary URL into the page. The base URL is read from the "dicturl" key
 * of the jfurls bundle, resolved against the current request by PageUtil.parseUrl, and cached in a
 * static field shared by every tag instance. doStartTag then adds "/bizdict/" for non-tree types,
 * the code, and an optional type query, and still includes the tag body.
 */
package com.fensaro.jointforce.common.tag;

import com.chinasofti.ro.bizframework.core.libs.StringUtil;
import com.fensaro.jointforce.common.util.PageUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * @ClassName: DictTag
 * @Description: Jsp自定义字典标签类
 * 
 */
public class DictTag extends TagSupport {
    protected String type; /* 字典类型，tree:树型字典，否则是普通字典 */

    protected String code; /* 字典标识编码 */

    private static final String BUNDLE_NAME = "jfurls"; //$NON-NLS-1$

    private static final String DICTURL_KEY = "dicturl"; //$NON-NLS-1$

    /**
     * Loaded when the class initializes, so a missing bundle fails class loading rather than
     * returning null.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    /**
     * Shared across instances and requests, so the first resolved URL is reused; a null from
     * initDictUrl leaves it empty and it is retried next time.
     */
    private static String dictBaseUrl = null;

    @Override
    public int doStartTag() throws JspException {
        dictBaseUrl = StringUtil.isEmpty(dictBaseUrl) ? initDictUrl()
                : dictBaseUrl;

        JspWriter out = null;
        try {
            out = pageContext.getOut();

            String url = dictBaseUrl;
            // With base B and code "sex": no type gives "B/bizdict/sex", type "list" gives
            // "B/bizdict/sex?type=list", and type "tree" gives "Bsex?type=tree".
            if (StringUtil.isEmpty(type) || !type.equals("tree")) {
                url = url + "/bizdict/";
            }
            url = url + code;
            url = url + ((StringUtil.isNotEmpty(type)) ? ("?type=" + type) : "");

            out.print(url);
        } catch (Exception e) {
            // Write errors are only printed; the body is still included.
            e.printStackTrace();
        }
        return EVAL_BODY_INCLUDE;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private void init() {
        // Clears the attributes so a reused tag instance starts with no type or code.
        type = null;
        code = null;
    }

    /**
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    @Override
    public void release() {
        super.release();
        this.init();
    }

    /**
     * 
     * @Title: initDictUrl
     * @Description 初始化字典地址
     */
    private String initDictUrl() {
        try {
            String url = RESOURCE_BUNDLE.getString(DICTURL_KEY).trim();
            url = PageUtil.parseUrl(url, (HttpServletRequest) pageContext
                    .getRequest());
            return url;
        } catch (MissingResourceException e) {
            // A missing dicturl key yields null, leaving the cache empty.
            return null;
        }
    }
}
