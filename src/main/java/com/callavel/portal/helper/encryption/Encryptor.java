/*
 * Encrypts and decrypts strings with DESede, using a key built from the current HTTP session id,
 * and exchanges the result as MIME Base64 text. Because the key comes from request.getSession(), a
 * value encrypted in one session decrypts only with a request from that same session. getSession
 * also creates a session if none exists.
 */
package com.callavel.portal.helper.encryption;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import java.util.Base64;

public final class Encryptor {
	public static String encrypt(String str, HttpServletRequest request) throws Exception {
		if (str == null)
			return null;

		// 数据加密
		byte[] passwd = str.getBytes("UTF8");
		// 获得密钥
		byte[] key = getKey(request.getSession().getId(), 24);
		// 数据加密，进行编码
		SecretKeySpec deskey = new SecretKeySpec(key, "DESede");
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		byte[] enPassword = cipher.doFinal(passwd);
		// The MIME encoder breaks lines every 76 characters, and the MIME decoder in decrypt
		// ignores those line breaks.
		return Base64.getMimeEncoder().encodeToString(enPassword);
	}

	public static String decrypt(String str, HttpServletRequest request) throws Exception {
		if (str == null)
			return null;

		byte[] enPassword = Base64.getMimeDecoder().decode(str);
		// 获得密钥
		byte[] key = getKey(request.getSession().getId(), 24);
		// 数据解密
		SecretKeySpec deskey = new SecretKeySpec(key, "DESede");
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		byte[] password = cipher.doFinal(enPassword);
		return new String(password, "UTF8");
	}

	// 将Session ID截取或填充为固定长度的密钥
	private static byte[] getKey(String str, int len) {
		if (str == null) {
			return null;
		} else if (str.length() == len) {
			return str.getBytes();
		} else if (str.length() > len) {
			return str.substring(0, len).getBytes();
		} else {
			StringBuffer sb = new StringBuffer();
			int x = len - str.length();
			char c = str.charAt(str.length() - 1); // 用最后一个字符填充
			for (int i = 1; i <= x; i++) {
				sb.append(c);
			}
			sb.insert(0, str);
			return sb.toString().getBytes();
		}

	}
}
