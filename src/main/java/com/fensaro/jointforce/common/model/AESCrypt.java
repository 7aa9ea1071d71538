/*
 * Encrypts and decrypts strings with AES, deriving the key from a password string. Both crypt and
 * decrypt turn the password into a 16-byte key through getKey. crypt then Base64-encodes the
 * cipher bytes, and decrypt Base64-decodes before deciphering, so text from crypt comes back
 * through decrypt with the same password. validate checks a secret by encrypting again and
 * comparing the two strings.
 */
package com.fensaro.jointforce.common.model;

import com.chinasofti.ro.bizframework.core.libs.Base64;
import com.fensaro.jointforce.common.util.MD5Helper;

import java.net.URLDecoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

	/**
	 * 加密
	 * 
	 * @param content
	 *           待加密的内容
	 * @param password
	 *           加密密钥
	 * @return
	 */
	public String crypt(String content, String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES");

			byte[] raw = getKey(128, password);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// Content is encoded as UTF-8 here and decoded as UTF-8 in decrypt; any failure is
			// printed and rethrown as an unchecked exception.
			byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
			return new String(Base64.encode(encrypted), "utf-8");
		} catch (Exception e) {
           e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *           待解密内容
	 * @param password
	 *           解密密钥
	 * @return
	 */
	public String decrypt(String content, String password) {
		try {
			byte[] raw = getKey(128, password);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decoded = Base64.decode(content.getBytes("utf-8"));
			byte[] original = cipher.doFinal(decoded);
			String originalString = new String(original, "utf-8");
			return originalString;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public boolean validate(String orginal, String secret, String key)
	{
		// This gives true only while equal content and key encrypt to equal text.
		return crypt(orginal, key).equals(secret);
	}
	public static AESCrypt getInstance() {
		return new AESCrypt();
	}

	private byte[] getKey(int keySize, String keyString) throws Exception {
		int blockSize = keySize / 8; // in bytes
		MessageDigest md = null;

		// SHA-1 algorithm returns a hash of 160 bits which can be used as an AES-key of 128 bit.
		if (keySize == 128) {
			// SHA-1 yields 20 bytes, and the loop below keeps only the first 16.
			md = MessageDigest.getInstance("SHA-1");
		} else {
			// For example, keySize 256 asks for SHA-256, whose 32 bytes fill the 32-byte key
			// exactly.
			md = MessageDigest.getInstance("SHA-" + keySize);
		}
		// getBytes() uses the platform default charset here, so the same password can give a
		// different key on a platform with another default.
		byte[] rawKey = md.digest(keyString.getBytes());
		byte[] key = new byte[blockSize];
		int len = rawKey.length;

		for (int i = 0; i < blockSize; i++) {
			if (i < len) {
				key[i] = rawKey[i];
			} else {
				key[i] = 0;
			}
		}
		return key;
	}
	
	public static void main(String[] args) throws Exception
	{
		String sig = "O%2Bb%2F4ZALNX1%2FzN%2Fl5Zz%2FSgPHV%2BE6hPZozWHL%2BOpABkcaExrtNEmkhAm%2BxjhtXGD5VELO7hEgYJP1zXeBStuNiA%3D%3D";
		String input = URLDecoder.decode(sig, "utf-8");	
		String key = MD5Helper.encrypt("YOUR_APP_SECRET");
		System.out.println(AESCrypt.getInstance().decrypt(input, key));
		
		
	}
}
