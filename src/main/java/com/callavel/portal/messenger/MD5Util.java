/*
 * Hashes strings to uppercase hexadecimal MD5 digests of 32 characters and exposes a shared
 * SecureRandom. encode returns null if hashing throws, which includes a null origin, because the
 * exception is swallowed. The input bytes use the platform default charset.
 */
package com.callavel.portal.messenger;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

public class MD5Util {
	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5","6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	public static final Random random = new SecureRandom();  

	/**
	  * 
	  * @param origin 原始字符串
	  * @return 经过MD5加密之后的结果
	  */
	public static String encode(String origin) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString =byteArrayToHexString(md.digest(origin.getBytes()));
		} catch (Exception ex) {

        }
        
        return resultString;
	}
	
	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString().toUpperCase();
	}

	private static String byteToHexString(byte b) {
		// A byte is signed, so -1 becomes 255 and yields "ff" (d1 = 15, d2 = 15). The value 0x0a
		// gives "0a" because d1 is 0.
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	public static void main(String[] args) {
		// Computes one digest and discards it.
		encode("demo" + System.currentTimeMillis());
	}

}
