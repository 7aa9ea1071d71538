/*
 * Tests the HTML and URLs that PageUtil builds for menus and for role and BU switching, driven by
 * the session user's role, order permission and BU list. It also covers settings-based URLs, the
 * no-right redirect and the dictionary tag. Menu checks include the closing quote, so "m=b07'"
 * cannot match the "m=b0703'" link.
 */
package com.fensaro.jointforce.common.util;

import static org.junit.Assert.*;

import com.fensaro.jointforce.common.exception.NoRightException;
import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.tag.DictTag;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PageUtilTest {

	/**
	 * Fixed units 8001, 8003 and 8002. The tests expect 8002 to render the c01 team menus.
	 */
	static final Bu FIRM = new Bu(8001L, "一号企业", 1, "owner", 0);
	static final Bu OTHER_FIRM = new Bu(8003L, "Jointforce", 1, "bum", 1);
	static final Bu TEAM = new Bu(8002L, "小组", 2, "bum", 0);

	/** A BU user switched to the given unit, or in the personal space with role USER when buId is null. */
	static UserInfo user(Long buId, String role, Integer permission, Bu... bus) {
		UserInfo user = new UserInfo("USER");
		user.setJfId(9001L);
		user.setUserName("wangwu");
		user.setFullName("王五");
		// buUser is set only when units are given, and the units are copied into a mutable list.
		user.setBuUser(bus.length > 0);
		user.setBuList(new ArrayList<Bu>(Arrays.asList(bus)));
		if (buId != null) {
			// The role and permission arguments then override the chosen unit's own values, so one
			// unit can be tried under several roles. An unlisted buId leaves the BU fields null
			// but still sets the role.
			user.switchBu(buId);
			user.setRole(role);
			user.setOrderPermission(permission);
		}
		return user;
	}

	static MockHttpServletRequest request(UserInfo user) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		LoginUtil.createSession(request, user);
		return request;
	}

	static String menus(UserInfo user) {
		return PageUtil.getMenusHtml(request(user), new MockHttpServletResponse());
	}

	@Test
	public void ownerMenusFollowOrderPermission() {
		// Permission 0 shows b01, b02 and b06 but not b03 or b04. Permission 1 swaps in b03 and
		// the b04s03 entry, and the first menu follows the same split.
		String plain = menus(user(8001L, "owner", 0, FIRM));
		assertTrue(plain.contains("m=b01'") && plain.contains("m=b02'") && plain.contains("m=b06'"));
		assertFalse(plain.contains("m=b03'") || plain.contains("m=b04'"));
		String broker = menus(user(8001L, "owner", 1, FIRM));
		assertTrue(broker.contains("m=b03'") && broker.contains("id='b04s03'"));
		assertFalse(broker.contains("m=b01'") || broker.contains("m=b02'"));
		assertEquals("http://localhost:8080/api/saas/market/index?m=b01", PageUtil.getFirstMenu(user(8001L, "owner", 0, FIRM)));
		assertEquals("http://localhost:8080/portal/market?m=b03", PageUtil.getFirstMenu(user(8001L, "owner", 1, FIRM)));
	}

	@Test
	public void buMenusForBumAndPm() {
		// bum sees b0703 while pm does not, even at permission 1 where pm gains b07. A bum in the
		// team unit gets c01 menus, and its first menu points there.
		String bum = menus(user(8001L, "bum", 0, FIRM));
		assertTrue(bum.contains("m=b0703'") && bum.contains("m=b01'"));
		assertFalse(menus(user(8001L, "pm", 0, FIRM)).contains("m=b0703'"));
		String contractor = menus(user(8001L, "pm", 1, FIRM));
		assertTrue(contractor.contains("m=b07'"));
		assertFalse(contractor.contains("m=b0703'"));
		String team = menus(user(8002L, "bum", 0, TEAM));
		assertTrue(team.contains("m=c01'"));
		assertEquals("http://localhost:8080/api/saas/team/index?m=c01", PageUtil.getFirstMenu(user(8002L, "bum", 0, TEAM)));
	}

	@Test
	public void personalAndDeveloperMenus() {
		// A null buId skips switchBu and the role argument, so the user stays USER until it is set
		// to DEV here.
		UserInfo dev = user(null, null, null);
		dev.setRole("DEV");
		String devMenus = menus(dev);
		// d05s04 appears only once the user has a unit, and a bare USER has no first menu at all.
		assertTrue(devMenus.contains("m=d05'") && !devMenus.contains("d05s04"));
		assertFalse(devMenus.contains("m=035'"));
		assertEquals("http://localhost:8080/api/users/me/profile?m=d05", PageUtil.getFirstMenu(dev));
		assertTrue(menus(user(null, null, null, FIRM)).contains("id='d05s04'"));
		assertNull(PageUtil.getFirstMenu(new UserInfo("USER")));
	}

	@Test
	public void roleLinksAndSwitches() {
		UserInfo owner = user(8001L, "owner", 0, FIRM, OTHER_FIRM, TEAM);
		// The current unit 8001 gets no switch link. Team units add b=1, the personal link uses
		// role=1 and the full name, and the list ends with the logout link.
		String roles = PageUtil.getRoleHtml(request(owner), null);
		assertFalse(roles.contains("buid=8001"));
		assertTrue(roles.contains("http://localhost:8080/api/users/login/switch?role=0&buid=8003\">Jointforce<"));
		assertTrue(roles.contains("switch?role=0&b=1&buid=8002\">小组<"));
		assertTrue(roles.contains("switch?role=1\">王五<"));
		assertTrue(roles.endsWith("<a href=\"/logout\"><i class='logout619'></i>退出</a></li>"));

		// A bum on 8003 with permission 1 gets only a personal-space link, and a user in the
		// personal space gets "".
		String switched = PageUtil.switchRole(owner);
		assertTrue(switched.startsWith("<a href=\"http://localhost:8080/api/users/login/switch?buid=8001&role=0\" id=\"switchrole\">"));
		assertTrue(switched.contains("buid=8003&role=0\"><span class=\"menu_personal_bum\"></span>Jointforce</a></li></ul>"));
		assertEquals("<a href=\"http://localhost:8080/api/users/login/switch?role=1\" id=\"switchrole\">我自己</a>",
				PageUtil.switchRole(user(8003L, "bum", 1, FIRM, OTHER_FIRM)));
		assertEquals("", PageUtil.switchRole(user(null, null, null, FIRM)));

		// switchBu is empty when the only unit is the current one.
		assertTrue(PageUtil.switchBu(request(owner)).contains("buid=8003"));
		assertEquals("", PageUtil.switchBu(request(user(8001L, "owner", 0, FIRM))));
	}

	@Test
	public void namesAndUnits() {
		UserInfo owner = user(8001L, "owner", 0, FIRM, OTHER_FIRM, TEAM);
		// The owner gets the full unit name. The bum on 8003 gets its first three characters plus
		// "***", and so does a DEV with no full name, using the user name. A nickname then fills a
		// null full name.
		assertEquals("一号企业", PageUtil.getLoginName(owner));
		assertEquals("一号企业", PageUtil.getLoginFullName(owner));
		assertEquals("Joi***", PageUtil.getLoginName(user(8003L, "bum", 1, OTHER_FIRM)));
		UserInfo dev = user(null, null, null);
		dev.setRole("DEV");
		dev.setFullName(null);
		assertEquals("wan***", PageUtil.getLoginName(dev));
		dev.setNickname("小王");
		assertEquals("小王", PageUtil.getLoginFullName(dev));

		// getTeamBuid gives 8002 for a user on 8003 with the team listed. getFirstBuid gives 8003
		// when it follows the current team, and null when the team is the only unit.
		assertEquals(Long.valueOf(8001), PageUtil.getTeamBuid(owner));
		assertEquals(Long.valueOf(8002), PageUtil.getTeamBuid(user(8003L, "bum", 1, OTHER_FIRM, TEAM)));
		assertEquals(Long.valueOf(8003), PageUtil.getFirstBuid(user(8002L, "bum", 0, TEAM, OTHER_FIRM)));
		assertNull(PageUtil.getFirstBuid(user(8002L, "bum", 0, TEAM)));
	}

	@Test
	public void urlsFromSettings() {
		assertEquals("http://localhost:8080/api/msg/send/", RestAPIUrls.getApiUrl("api.sent.msg"));
		assertNull(RestAPIUrls.getApiUrl("api.missing"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServerName("portal.local");
		assertEquals("http://portal.local/x", PageUtil.parseUrl("${JFSERVER}/x", request));
		assertEquals(PageUtil.ENV_LOCAL, PageUtil.getEnvironment());
	}

	@Test
	public void noRightWritesARedirectScript() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Just constructing the exception writes the redirect script into the response.
		new NoRightException(new MockHttpServletRequest(), response);
		assertEquals("<script>window.parent.location.href='http://localhost:8080/api/users/pages/ultravires.jsp';</script>",
				response.getContentAsString());
	}

	@Test
	public void dictTagLinks() throws Exception {
		MockPageContext page = new MockPageContext(new MockServletContext());
		DictTag tag = new DictTag();
		tag.setPageContext(page);
		tag.setCode("sex");
		tag.doStartTag();
		// release clears the first run's state so the tag can be reused. Both outputs land in the
		// same response back to back, with no separator.
		tag.release();
		tag.setType("tree");
		tag.setCode("area");
		tag.doStartTag();
		assertEquals("http://localhost:8080/dict/bizdict/sexhttp://localhost:8080/dictarea?type=tree",
				((MockHttpServletResponse) page.getResponse()).getContentAsString());
	}

	@Test
	public void unitListedTwiceIsOfferedOnce() {
		String menu = PageUtil.switchBu(request(user(8001L, "owner", 0, FIRM, OTHER_FIRM, OTHER_FIRM)));
		// Equal first and last indexes mean the duplicated unit's id appears at most once.
		assertEquals(menu.indexOf("buid=8003"), menu.lastIndexOf("buid=8003"));
	}

	@Test
	public void projectManagementForOwnersAndBums() {
		// b06s03 shows for owner and bum but not for pm, who still gets b06s01.
		assertTrue(menus(user(8001L, "owner", 0, FIRM)).contains("id='b06s03'"));
		assertTrue(menus(user(8001L, "bum", 0, FIRM)).contains("id='b06s03'"));
		String pm = menus(user(8001L, "pm", 0, FIRM));
		assertTrue(pm.contains("id='b06s01'") && !pm.contains("id='b06s03'"));
	}

	@Test
	public void firstMenuWithoutBuType() {
		UserInfo admin = user(null, null, null);
		admin.setRole("ADMIN");
		// An ADMIN without units lands on the me page, while a USER with units in the personal
		// space lands on the profile page.
		assertEquals("http://localhost:8080/api/users/me?m=d05", PageUtil.getFirstMenu(admin));
		assertEquals("http://localhost:8080/api/users/me/profile?m=d05", PageUtil.getFirstMenu(user(null, null, null, FIRM)));
	}
}
