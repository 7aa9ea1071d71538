/*
 * Checks that a file starting with the JPEG header bytes FF D8 FF E0 is reported as "JPG" when
 * looked up by its path.
 */
package com.fensaro.jointforce.common.image;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

public class FileTypeJudgeTest extends TestCase {
	
	
	public void testGetType() throws Exception {
		File file = File.createTempFile("Img_5202", ".jpg");
		Files.write(file.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0 });
		String type = FileTypeJudge.getType(file.getPath());
		assertEquals("JPG", type);
	}
	
	
	
	
}
