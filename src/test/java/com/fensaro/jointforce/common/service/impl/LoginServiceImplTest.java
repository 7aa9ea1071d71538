/*
 * Tests how LoginServiceImpl builds a UserInfo from the user JSON held in the session under
 * _sso_user, together with the token passed in.
 */
package com.fensaro.jointforce.common.service.impl;

import static org.junit.Assert.*;

import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.model.LTPAToken;
import com.fensaro.jointforce.common.model.UserInfo;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class LoginServiceImplTest {

	/**
	 * User 3 has two BUs: 11 as owner with permission 0, and 12 as bum with permission 1.
	 */
	private static final String BU_USER = "{jfId:3,userId:'li',fullName:'李四',email:'li@example.com',mobile:'138',nickName:'',buUser:'true',accountType:'1',"
			+ "bum:[{buId:11,buName:'一部',butype:1,role:'owner',permission:0},{buId:12,buName:'二组',butype:2,role:'bum',permission:1}]}";

	private UserInfo login(String ssoUser, LTPAToken token) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (ssoUser != null)
			request.getSession().setAttribute("_sso_user", JSONObject.fromObject(ssoUser));
		return new LoginServiceImpl().login(request, null, token);
	}

	@Test
	public void adminAndPlainUsers() {
		// accountType 0 without BUs yields an admin with an empty BU list, accountType 1 yields a
		// developer, and no session user gives null.
		UserInfo admin = login("{jfId:1,userId:'root',fullName:'A',email:'',mobile:'',nickName:'',buUser:'false',accountType:'0'}", new LTPAToken());
		assertTrue(admin.isAdmin());
		assertTrue(admin.getBuList().isEmpty());
		UserInfo dev = login("{jfId:2,userId:'dev',fullName:'D',email:'',mobile:'',nickName:'',buUser:'false',accountType:'1'}", new LTPAToken());
		assertTrue(dev.isDEV());
		assertNull(login(null, new LTPAToken()));
	}

	@Test
	public void buUserIsSwitchedToTokenBuOrFirstBu() {
		// An empty token selects the first listed BU. A token naming BU 12 switches to it, taking
		// that BU's role and permission.
		UserInfo first = login(BU_USER, new LTPAToken());
		assertEquals(Long.valueOf(11), first.getBuId());
		assertTrue(first.isOWNER());
		assertEquals(2, first.getBuList().size());

		UserInfo second = login(BU_USER, new LTPAToken(3L, 12L, 2, "二组", "bum"));
		assertEquals(Long.valueOf(12), second.getBuId());
		assertEquals("二组", second.getBuName());
		assertTrue(second.isBUM());
		assertEquals(Integer.valueOf(1), second.getOrderPermission());
	}

	@Test
	public void tokenRoleDevOrUserLeavesTheBu() {
		// A token role of DEV or USER leaves no BU selected and keeps the token's role.
		UserInfo dev = login(BU_USER, new LTPAToken(3L, "DEV"));
		assertNull(dev.getBuId());
		assertTrue(dev.isDEV());
		UserInfo user = login(BU_USER, new LTPAToken(3L, "USER"));
		assertNull(user.getBuId());
		assertTrue(user.isUser());
	}
}
