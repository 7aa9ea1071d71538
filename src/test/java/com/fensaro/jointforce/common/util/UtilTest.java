/*
 * Tests small utilities: password strength scores, age from a birth date, file type from leading
 * bytes, RestException JSON and template merging.
 */
package com.fensaro.jointforce.common.util;

import static org.junit.Assert.*;

import com.fensaro.jointforce.common.exception.RestException;
import com.fensaro.jointforce.common.image.FileTypeJudge;
import com.fensaro.jointforce.common.template.TemplateUtil;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import org.junit.Test;

public class UtilTest {

	@Test
	public void passwordStrengthCountsCharacterClasses() {
		// A five-character mix of letters, a digit and a symbol still scores 0, as does " null ".
		// Six digits score 1, and the thirteen-character mix scores 4.
		assertEquals(Integer.valueOf(0), ToolUtils.checkStrength("Ab1!x"));
		assertEquals(Integer.valueOf(0), ToolUtils.checkStrength(" null "));
		assertEquals(Integer.valueOf(1), ToolUtils.checkStrength("123456"));
		assertEquals(Integer.valueOf(4), ToolUtils.checkStrength("ffqqqdA_33@@@"));
	}

	@Test
	public void ageDropsBeforeTheBirthday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -30);
		assertEquals(30, DateUtil.getAge(c.getTime()));
		// Moving the birth date one day later means this year's birthday has not come yet, so the
		// age drops to 29.
		c.add(Calendar.DATE, 1);
		assertEquals(29, DateUtil.getAge(c.getTime()));
	}

	@Test
	public void fileTypeFromHeadBytes() throws Exception {
		byte[] png = { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A };
		assertEquals("PNG", FileTypeJudge.getType(new ByteArrayInputStream(png), true));
		// Bytes that match no known header give null.
		assertNull(FileTypeJudge.getType(new ByteArrayInputStream("plain".getBytes()), true));
	}

	@Test
	public void restExceptionJson() {
		assertEquals("{\"resultcode\":\"-401\",\"message\":\"error\",\"error\":\"REST_REQUEST_INVALID\",\"errorDescription\":\"请求参数不合法\"}",
				RestException.REST_REQUEST_INVALID.toJson());
		RestException system = new RestException(new IllegalStateException("boom"));
		assertTrue(system.toJson().contains("\"error\":\"system_error\""));
	}

	@Test
	public void templateMergesValues() {
		TemplateUtil template = new TemplateUtil();
		template.setValue("name", "世界");
		// trim drops whitespace around the merged text, and a missing template gives null.
		assertEquals("你好，世界！", template.getMergeResult("templates/hello.vm").trim());
		assertNull(new TemplateUtil().getMergeResult("templates/missing.vm"));
	}
}
