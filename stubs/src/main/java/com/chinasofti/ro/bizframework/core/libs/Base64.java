/* Stand-in for outside code: the framework's Base64 codec, handing on to java.util.Base64. */
package com.chinasofti.ro.bizframework.core.libs;

public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
