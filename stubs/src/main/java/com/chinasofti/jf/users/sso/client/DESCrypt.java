/*
 * Stand-in for outside code: DES with the key "desKey" of OAuth2-config.properties, as hex text
 * that survives as a cookie value. Encrypt takes UTF-8 bytes; decrypt gives the bytes as ISO-8859-1 text.
 */
package com.chinasofti.jf.users.sso.client;

import com.chinasofti.jf.users.sso.client.sso.OAuth2Config;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCrypt {

	private static final byte[] KEY = new OAuth2Config().getDesKey().getBytes(StandardCharsets.UTF_8);

	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String text) {
		return HexFormat.of().formatHex(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String text) {
		return new String(run(Cipher.DECRYPT_MODE, HexFormat.of().parseHex(text)), StandardCharsets.ISO_8859_1);
	}
}
