/*
 * Integration tests for UserService against the fixture database, which data() loads once for the
 * whole class. The expectations depend on that fixture: users 9001 and 9002 and unit 8001 resolve,
 * while ids 9003, 9099 and 8099 give null, empty or zero results.
 */
package com.fensaro.jointforce.common.service.impl;

import static org.junit.Assert.*;

import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.fensaro.jointforce.common.Fixtures;
import com.fensaro.jointforce.common.model.Bu;
import com.fensaro.jointforce.common.model.UserInfo;
import com.fensaro.jointforce.common.service.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserServiceImplTest {

	private static UserService service;

	@BeforeClass
	public static void data() throws Exception {
		Fixtures.load();
		service = (UserService) BeanFactory.getBean("userService");
	}

	/**
	 * Compares without regard to order: the size must equal the number of ids and every id must
	 * appear. The list's toString serves as the failure message.
	 */
	private static void assertIds(List users, Long... ids) {
		assertEquals(ids.length, users.size());
		for (Long id : ids)
			assertTrue(users.toString(), users.stream().anyMatch(u -> ((UserInfo) u).getJfId().equals(id)));
	}

	@Test
	public void lookupForms() {
		UserInfo wang = service.findUser(9001L);
		assertEquals("wang", wang.getUserName());
		assertEquals("王五", wang.getFullName());
		assertEquals("wang@mail.example", wang.getMailbox());
		// A user that cannot be found gives null from the single lookup and is simply left out of
		// the list lookups.
		assertNull(service.findUser(9003L));
		assertIds(service.findUsers(Arrays.asList(9001L, 9002L, 9003L)), 9001L, 9002L);
		assertIds(service.findUsers(new Long[] { 9001L, 9002L }), 9001L, 9002L);
		assertIds(service.findUserByjfIds(new Long[] { 9002L }), 9002L);
		assertNull(service.findUserByjfIds(null));
		assertEquals(Long.valueOf(9002), service.findUserByUserId("zhao").getJfId());
		assertIds(service.findUserByUserId(Arrays.asList("wang", "zhao")), 9001L, 9002L);
		assertIds(service.findUserByUserId(new String[] { "wang" }), 9001L);
		// The login id may be either a mobile number or a mailbox address.
		assertEquals(Long.valueOf(9001), service.findUserByLoginId("13900000001").getJfId());
		assertEquals(Long.valueOf(9002), service.findUserByLoginId("zhao@mail.example").getJfId());
		assertIds(service.findUserByMobile(new String[] { "13900000002" }), 9002L);
		assertIds(service.findUserByEmail(new String[] { "wang@example.com" }), 9001L);
		// Unknown mailboxes are skipped rather than failing the lookup.
		assertIds(service.findUserByMailBox(new String[] { "zhao@mail.example", "gone@mail.example" }), 9002L);
	}

	@Test
	public void idMaps() {
		// Both maps are keyed by the input values, and ids with no user give an empty map.
		assertEquals("zhao", service.findUserIdByJfId(Arrays.asList(9001L, 9002L)).get(9002L));
		assertEquals(Long.valueOf(9001), service.findJfidByUserId(Arrays.asList("wang", "zhao")).get("wang"));
		assertTrue(service.findUserIdByJfId(Arrays.asList(9099L)).isEmpty());
	}

	@Test
	public void completenessThreshold() {
		// User 9001 scores 90 and counts as completed. An unknown id scores 0, and a null id is
		// not completed.
		assertEquals(90, service.getCompletement(9001L));
		assertTrue(service.isCompleted(9001L));
		assertFalse(service.isCompleted(9002L));
		assertEquals(0, service.getCompletement(9099L));
		assertFalse(service.isCompleted(null));
	}

	@Test
	public void membershipAndUnits() {
		// Of the pairs checked, isBum is true only for user 9001 in unit 8001.
		assertTrue(service.isBum(9001L, 8001L));
		assertFalse(service.isBum(9002L, 8001L));
		assertFalse(service.isBum(9002L, 8002L));
		Bu bu = service.findBuById(8001L);
		assertEquals("一号企业", bu.getBuName());
		assertTrue(bu.isBizUnit());
		assertEquals(Integer.valueOf(0), bu.getPermission());
		assertNull(service.findBuById(8099L));
		assertTrue(service.findShareByJfid(9001L));
		assertFalse(service.findShareByJfid(9002L));
	}

	@Test
	public void findBuTakesTheInterfaceOrder() {
		// findBu returns the unit together with the user's role in it, and null for unit 8002.
		Bu bu = service.findBu(9001L, 8001L);
		assertEquals("一号企业", bu.getBuName());
		assertEquals("owner", bu.getRole());
		assertNull(service.findBu(9001L, 8002L));
	}

	@Test
	public void completenessOfSeveralUsers() {
		// The map holds one Boolean per requested id, and an empty id list yields null rather than
		// an empty map.
		Map completed = service.getCompletement(Arrays.asList(9001L, 9002L));
		assertEquals(2, completed.size());
		assertEquals(Boolean.TRUE, completed.get(9001L));
		assertEquals(Boolean.FALSE, completed.get(9002L));
		assertNull(service.getCompletement(new ArrayList()));
	}
}
