/*
 * Hashes text, which must be non-null, as UTF-8 bytes with MD5 and returns 32 lowercase hex
 * characters.
 */
package com.fensaro.jointforce.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要：UTF-8字节的MD5，32位十六进制小写
 */
public class MD5Helper {

	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte such as -1 into 255, printed "ff", and
				// %02x pads 10 to "0a", so each byte gives two characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
