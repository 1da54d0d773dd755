/*
 * Writes messages at error level, tagged with a class name, when enabled.
 */
package com.newland.mtms.util;

import android.util.Log;

public class DebugLog {
	private String tag;
	private boolean enabled = false;

	public DebugLog(Class<?> clazz) {
		tag = clazz.getName();
	}

	public void log(String str) {
		if (enabled) {
			Log.e(tag, str);
		}
	}
}
