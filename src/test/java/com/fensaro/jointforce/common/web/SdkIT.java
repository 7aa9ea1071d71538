/*
 * Calls the SDK helpers directly against the services running in Jetty, after Fixtures.load() has
 * put the test data in place. It covers mail sending, a unit's share-contact flag, the user cache
 * filled from the user center, and OSS upload, download and delete. Each test checks the values
 * these services return.
 */
package com.fensaro.jointforce.common.web;

import static org.junit.Assert.*;

import com.chinasofti.ro.bizframework.core.cache.BizCache;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.modules.json.JSONObject;
import com.fensaro.jointforce.common.Fixtures;
import com.fensaro.jointforce.common.exception.JFException;
import com.fensaro.jointforce.common.image.FileTypeJudge;
import com.fensaro.jointforce.common.model.OcsUser;
import com.fensaro.jointforce.common.sdk.BizunitConfig;
import com.fensaro.jointforce.common.sdk.Email;
import com.fensaro.jointforce.common.sdk.OSSClientProxy;
import com.fensaro.jointforce.common.util.OcsUserHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SDK's calls to the platform's services, against the stand-ins in Jetty. */
public class SdkIT {

	@BeforeClass
	public static void data() throws Exception {
		Fixtures.load();
	}

	@Test
	public void emailIsSent() throws Exception {
		JSONObject sent = new Email(Arrays.asList(9001L, 9002L), Arrays.asList(9003L), "周报", "<p>本周</p>").send();
		// Recipient ids come back joined by commas, in the order given.
		assertEquals("9001,9002", sent.getString("mailto"));
		assertEquals("9003", sent.getString("mailcc"));
		assertEquals("周报", sent.getString("title"));
		assertEquals("x@example.com", new Email("x@example.com", "t", "c").send().getString("email"));
		try {
			// A null address is refused with JFException before anything is sent.
			new Email((String) null, "t", "c").send();
			fail();
		} catch (JFException e) {
			assertEquals("请先指定接信人", e.getMessage());
		}
	}

	@Test
	public void shareContactOfAUnit() {
		assertTrue(BizunitConfig.hasShareContact(8001L));
		assertFalse(BizunitConfig.hasShareContact(8002L));
	}

	@Test
	public void uncachedUserComesFromTheUserCenter() {
		BizCache cache = (BizCache) BeanFactory.getBean("jfsysCache");
		// Removing the cached entry first forces the lookup to the user center, which then stores
		// the user in jfsysCache under local_ plus the user id.
		OcsUserHelper.deleteByUserId("zhao");
		OcsUser user = OcsUserHelper.getByUserId("zhao");
		assertEquals(Long.valueOf(9002), user.getJfId());
		assertEquals("pw2", user.getPassword());
		assertEquals("赵六", new OcsUser(cache.get("local_zhao")).getFullName());
		assertNull(OcsUserHelper.getByUserId("nobody"));
		OcsUserHelper.deleteByUserId("zhao");
		// With the entry removed, updateEmail still leaves the user cached with the new address.
		OcsUserHelper.updateEmail("zhao", "zhao@new.example");
		assertEquals("zhao@new.example", new OcsUser(cache.get("local_zhao")).getEmail());
		// The entry is removed again so that a later test finds zhao uncached.
		OcsUserHelper.deleteByUserId("zhao");
	}

	@Test
	public void ossUploadDownloadAndDelete() throws Exception {
		File text = File.createTempFile("note", ".txt");
		Files.write(text.toPath(), "附件".getBytes("UTF-8"));
		OSSClientProxy oss = OSSClientProxy.getInstance();
		String key = oss.upload(text);
		assertTrue(key.startsWith("users/") && key.endsWith(".txt"));
		try (InputStream in = oss.download(key)) {
			assertEquals("附件", new String(in.readAllBytes(), "UTF-8"));
		}

		File image = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB), "jpg", image);
		byte[] plain = Files.readAllBytes(image.toPath());
		// The watermarked copy must differ from the plain bytes yet still be read as JPG by
		// FileTypeJudge.
		String imageKey = oss.uploadImgWithWatermark(image, "JF", 12);
		try (InputStream in = oss.download(imageKey)) {
			byte[] marked = in.readAllBytes();
			assertFalse(Arrays.equals(plain, marked));
			assertEquals("JPG", FileTypeJudge.getType(new java.io.ByteArrayInputStream(marked), true));
		}

		try {
			// A missing file fails as a RuntimeException wrapping FileNotFoundException.
			oss.upload(new File(text.getPath() + ".gone"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
		}

		// After delete, download fails with an exception from the Aliyun client classes.
		oss.delete(key);
		try {
			oss.download(key);
			fail();
		} catch (Exception e) {
			assertTrue(e.getClass().getName().startsWith("com.aliyun"));
		}
	}
}
