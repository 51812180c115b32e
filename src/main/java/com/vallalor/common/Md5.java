/*
 * Hashes a byte array with the platform MD5 digest and renders it as 32 lowercase hex characters;
 * Utils.getSignInfo uses it for the signing certificate.
 */
package com.vallalor.common;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5 {

	/**
	 * 返回32位小写十六进制的MD5值, 失败时返回null
	 */
	public static String MD5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
