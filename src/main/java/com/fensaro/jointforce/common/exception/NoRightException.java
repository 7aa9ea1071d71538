/*
 * An unchecked "no permission" exception. One constructor, rather than carrying a message, writes
 * a script into the response that sends the parent window to the jfusers ultravires page.
 */
package com.fensaro.jointforce.common.exception;

import com.fensaro.jointforce.common.util.PageUtil;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoRightException extends RuntimeException {
	
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	private static final long serialVersionUID = -2920430041004914576L;
	
	public NoRightException() {
        super();
    }

    public NoRightException(String message, Throwable cause) {
        super(message, cause); 
    }

    public NoRightException(String message) {
        super(message);
    }

    public NoRightException(Throwable cause) {
        super(cause);
    }
	
	/**
	 * Creating this exception writes to the response as a side effect, so build it before anything
	 * else has committed the body. If getWriter fails, the error is only logged at info level and
	 * the exception is still created with no message.
	 */
	public NoRightException(HttpServletRequest request,HttpServletResponse response){
		String noRightUrl = PageUtil.parseUrl("${jfusers}/pages/ultravires.jsp",request);
		try{
			PrintWriter out = response.getWriter();
			out.write("<script>window.parent.location.href='"+noRightUrl+"';</script>");
		}catch(Exception e){
			logger.info(e.getMessage());
		}
	}
}
