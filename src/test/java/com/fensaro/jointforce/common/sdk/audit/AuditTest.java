/*
 * Integration tests for audit logging against the fixture database. Each test writes an entry
 * under a unique action name, then reads back the newest jf_t_audit row for that action. signedIn
 * places a DEV user in a new session, and unbind clears the thread-bound request and Spring's
 * request attributes after every test, so a bound request cannot leak into the next test.
 */
package com.fensaro.jointforce.common.sdk.audit;

import static org.junit.Assert.*;

import com.chinasofti.jf.users.base.util.SystemUtil;
import com.fensaro.jointforce.common.Fixtures;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.util.JfAuditor;
import com.fensaro.jointforce.common.util.LoginUtil;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AuditTest {

	private static Map row(String action) {
		// Sorting by actId descending returns the newest matching row, or null when there is none,
		// as the visitor case expects.
		return (Map) Fixtures.dao().createQuery("select * from jf_t_audit where actAction=? order by actId desc", action).first();
	}

	private static MockHttpServletRequest signedIn() {
		UserInfo user = new UserInfo("DEV");
		user.setJfId(9001L);
		user.setUserName("wang");
		user.setFullName("王五");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("127.0.0.9");
		LoginUtil.createSession(request, user);
		return request;
	}

	@After
	public void unbind() {
		SystemUtil.removeCurThreadAllAttribute();
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void auditWritesARowForTheSignedInUser() {
		// nanoTime makes the action unique, so rows left by earlier runs in the same database
		// cannot match.
		String action = "audit-" + System.nanoTime();
		Audit.audit(signedIn(), action, true, "改了资料", null);
		Map row = row(action);
		assertEquals("王五", row.get("actor"));
		assertEquals("wang", row.get("userid"));
		assertEquals("127.0.0.9", row.get("actIp"));
		assertEquals(1, ((Number) row.get("actResult")).intValue());

		String visitor = "visitor-" + System.nanoTime();
		// A request without a signed-in session must write no row.
		Audit.audit(new MockHttpServletRequest(), visitor, false, "", null);
		assertNull(row(visitor));
	}

	@Test
	public void jfAuditorReadsTheBoundRequest() {
		MockHttpServletRequest request = signedIn();
		// JfAuditor takes no request argument, so the request is first bound both to Spring's
		// holder and to SystemUtil.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		SystemUtil.bind(request, new MockHttpServletResponse());
		String action = "jf-" + System.nanoTime();
		JfAuditor.audit(action, "参数", JfAuditor.OBJ_ADMIN_SYSPARAMETER, JfAuditor.ACT_RESULT_FAILED);
		Map row = row(action);
		// The jfId is stored as text, and the failed result is stored as 0.
		assertEquals("9001", row.get("personuuid"));
		assertEquals(JfAuditor.OBJ_ADMIN_SYSPARAMETER, row.get("actObj"));
		assertEquals(0, ((Number) row.get("actResult")).intValue());
	}
}
