package com.lenovo.ad.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public MD5() {
	}

	/**
	 * The MD5 digest of the UTF-8 bytes of str, as 32 uppercase hex digits.
	 */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Two zero-padded digits per byte, so 0x0A gives "0A" and the result is always 32
				// characters.
				result.append(String.format("%02X", digest[i] & 0xff));
			}
			// Uppercase matches the stored USERREC.PWD values: "secret" gives
			// 5EBE2294ECD0E0F08EAB7690D2A6EE69.
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
