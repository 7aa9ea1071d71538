/*
 * Tests IdSecurity encode and decode round trips and the JSON envelope that AJAXHandler renders.
 */
package com.fensaro.jointforce.common.sdk;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SdkTest {

	@Test
	public void idSecurityRoundTrips() {
		assertEquals(Long.valueOf(42), IdSecurity.decode(IdSecurity.encode(42L)));
		assertEquals("abc", IdSecurity.decodeStr(IdSecurity.encodeStr("abc")));
		// Input that is not Base64 decodes to null, and encoding null gives null.
		assertNull(IdSecurity.decode("不是base64!"));
		assertNull(IdSecurity.encode(null));
	}

	@Test
	public void ajaxHandlerRendersRows() {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", 1);
		row.put("name", "甲");
		// The row was filled id first, then name, but the column list "name,id" sets the output
		// order.
		assertEquals("{\"code\":\"0\",\"succeed\":\"true\",\"message\":\"成功\",\"data\":[{\"name\":\"甲\",\"id\":1}]}",
				new AJAXHandler(Arrays.asList(row)).toJson("name,id"));
		// With asObject false, each row becomes an array of its values in insertion order: id,
		// then name.
		assertEquals("{\"code\":\"0\",\"succeed\":\"true\",\"message\":\"成功\",\"data\":[[1,\"甲\"]]}",
				new AJAXHandler(Arrays.asList(row)).toJson(false, null));
		assertEquals("{\"code\":\"1\",\"succeed\":\"false\",\"message\":\"坏了\",\"data\":[]}",
				new AJAXHandler(new Exception("坏了")).toJson());
		// A failure carries code 1, succeed false and an empty data array, and the quotes and
		// newline in the message are escaped.
		assertEquals("{\"code\":\"1\",\"succeed\":\"false\",\"message\":\"字段\\\"名\\\"\\n有误\",\"data\":[]}",
				new AJAXHandler(false, "字段\"名\"\n有误").toJson());
	}
}
