/*
 * Turns key=value bytes into a map by decoding them as UTF-8 and loading the text with
 * java.util.Properties, then copying every property into a new HashMap. Comment lines are skipped
 * and spaces around '=' are trimmed. Empty input gives an empty map.
 */
package com.newland.mtms.util;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 将在线更新参数文件(key=value格式)解析为键值对
 */
public class ParamsMapParser {

	public static Map<String, String> parse(byte[] bytes) {
		Properties properties = new Properties();
		try {
			// Loading through a Reader keeps non-Latin text intact; Properties.load on an
			// InputStream would read ISO-8859-1 instead.
			properties.load(new StringReader(new String(bytes, StandardCharsets.UTF_8)));
		} catch (IOException e) {
			// A StringReader does not fail.
			throw new IllegalStateException(e);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String key : properties.stringPropertyNames()) {
			params.put(key, properties.getProperty(key));
		}
		return params;
	}

}
