/*
 * Checks HexUtil.toBytes on even, odd and empty input, and ParamsMapParser.parse on properties
 * text and on no bytes.
 */
package com.newland.mtms.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UtilTest {

	@Test
	public void hexToBytesDropsOddTrailingCharacter() {
		assertArrayEquals(new byte[] { 0x1A, (byte) 0xFF, 0x00 }, HexUtil.toBytes("1AFF00"));
		// Each byte takes two hex digits, so "1A2" gives one byte and the lone final 2 is dropped.
		assertArrayEquals(new byte[] { 0x1A }, HexUtil.toBytes("1A2"));
		assertEquals(0, HexUtil.toBytes("").length);
	}

	@Test
	public void parsesPropertiesText() {
		// The comment line must be skipped, the spaces around '=' in "port = 8443" trimmed, and
		// the UTF-8 title kept.
		String text = "# pushed by the client\nhost=pay.example\nport = 8443\ntitle=收银台\n";
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("host", "pay.example");
		expected.put("port", "8443");
		expected.put("title", "收银台");
		assertEquals(expected, ParamsMapParser.parse(text.getBytes(StandardCharsets.UTF_8)));
		assertTrue(ParamsMapParser.parse(new byte[0]).isEmpty());
	}

}
