/*
 * Converts a hex string to bytes, two characters per byte, with the first character as the high
 * nibble.
 */
package com.newland.mtms.util;

/**
 * HexString与字节数组转换
 * 
 */
public class HexUtil {

	/**
	 * 将HexString转换成字节数组
	 */
	public static byte[] toBytes(String hexString) {
		// Integer division drops an odd trailing character; for example, "1F" gives 1 << 4 | 15 =
		// 31.
		int byteCount = hexString.length() / 2;
		byte[] bytes = new byte[byteCount];
		char[] hexChars = hexString.toCharArray();
		for (int i = 0; i < byteCount; i++) {
			int pos = i * 2;
			bytes[i] = (byte) (charToNibble(hexChars[pos]) << 4 | charToNibble(hexChars[pos + 1]));
		}
		return bytes;
	}

	private static byte charToNibble(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

}
