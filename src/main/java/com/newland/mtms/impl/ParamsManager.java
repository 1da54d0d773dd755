/*
 * Stores an application's parameters as key-value pairs in one private SharedPreferences file,
 * with typed setters and getters, bulk set, delete and query, and helpers for fixed
 * merchant-number, terminal-number and index keys. Every write calls commit, so each call writes
 * to disk before returning. Separately, getParamsByOnlineUpdate reads a hex string from the mTMS
 * content provider and turns it into a map through HexUtil and ParamsMapParser. Each typed getter
 * must match the type the key was stored with, because SharedPreferences throws ClassCastException
 * on a mismatch.
 */
package com.newland.mtms.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.newland.mtms.util.DebugLog;
import com.newland.mtms.util.HexUtil;
import com.newland.mtms.util.ParamsMapParser;
import com.newland.mtms.inf.IParamsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 参数管理器的实现
 * 
 */
public class ParamsManager implements IParamsManager {
	private DebugLog logger = new DebugLog(getClass());

	private Context context;

	// 在线更新参数的uri定义
	private final String onlineUpdateUri = "content://com.newland.mtms.provider/newland/mtms/apps/appid/app-online-update.param";

	// 各个固定参数的KEY值
	private final String merchantNumberKey = "_FIXED_MerchantNumber";
	private final String terminalNumberKey = "_FIXED_TerminalNumber";
	private final String mtkIndexKey = "_FIXED_TMK_INDEX";

	/**
	 * All methods read and write this single file, so keys from the typed setters and from the
	 * fixed-parameter helpers share one namespace.
	 */
	private String prefsFileName = "params_file";

	public ParamsManager(Context context) {
		this.context = context;
	}

	/**
	 * 存储参数，参数格式为键值对
	 * 
	 * @param key
	 *            - 参数键
	 * @param value
	 *            - 参数的值
	 */
	@Override
	public void set(String key, String value) {
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		// Null or empty keys are rejected with a RuntimeException before anything is written. A
		// null value is allowed, and putString with null removes the key.
		if (key != null && !"".equals(key)) {

			SharedPreferences.Editor edit = preference.edit();
			edit.putString(key, value);
			edit.commit();
		} else {
			throw new RuntimeException("Key参数不能为空");
		}
	}

	/**
	 * 存储参数，参数格式为键值对
	 * 
	 * @param key
	 *            - 参数键
	 * @param value
	 *            - 参数的值
	 */
	@Override
	public void set(String key, boolean value) {
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {

			SharedPreferences.Editor edit = preference.edit();
			edit.putBoolean(key, value);
			edit.commit();
		} else {
			throw new RuntimeException("Key参数不能为空");
		}
	}

	/**
	 * 存储参数，参数格式为键值对
	 * 
	 * @param key
	 *            - 参数键
	 * @param value
	 *            - 参数的值
	 */
	@Override
	public void set(String key, int value) {
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {

			SharedPreferences.Editor edit = preference.edit();
			edit.putInt(key, value);
			edit.commit();
		} else {
			throw new RuntimeException("Key参数不能为空");
		}
	}

	/**
	 * 存储参数，参数格式为键值对
	 * 
	 * @param key
	 *            - 参数键
	 * @param value
	 *            - 参数的值
	 */
	@Override
	public void set(String key, long value) {
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {

			SharedPreferences.Editor edit = preference.edit();
			edit.putLong(key, value);
			edit.commit();
		} else {
			throw new RuntimeException("Key参数不能为空");
		}
	}

	/**
	 * 批量存储参数，参数格式为键值对
	 * 
	 * @param params
	 *            - 参数的键值对列表
	 * @return {@link Integer} - 保存的参数个数
	 */
	@Override
	public int set(Map<String, String> params) {
		// Unlike the single setters, keys are not checked here, and one commit writes all entries.
		// An empty map commits nothing and returns 0; a null map throws.
		int i = 0;
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			edit.putString(key, params.get(key));
			i++;
		}
		edit.commit();
		return i;
	}

	/**
	 * 获取参数
	 * 
	 * @param key
	 *            - 参数键
	 * @return {@link String} 参数的值
	 */
	@Override
	public String getString(String key) {
		SharedPreferences pref = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {
			// Returns null when the key is absent; a key stored as boolean, int or long throws
			// ClassCastException here.
			return pref.getString(key, null);
		} else {
			throw new RuntimeException("参数错误");
		}
	}

	/**
	 * 获取参数
	 * 
	 * @param key
	 *            - 参数键
	 * @return 参数的值，不存在时返回默认值
	 */
	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {
			return pref.getBoolean(key, defaultValue);
		} else {
			throw new RuntimeException("参数错误");
		}
	}

	/**
	 * 获取参数
	 * 
	 * @param key
	 *            - 参数键
	 * @return 参数的值，不存在时返回默认值
	 */
	@Override
	public int getInt(String key, int defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {
			return pref.getInt(key, defaultValue);
		} else {
			throw new RuntimeException("参数错误");
		}
	}

	/**
	 * 获取参数
	 * 
	 * @param key
	 *            - 参数键
	 * @return 参数的值，不存在时返回默认值
	 */
	@Override
	public long getLong(String key, long defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		if (key != null && !"".equals(key)) {
			return pref.getLong(key, defaultValue);
		} else {
			throw new RuntimeException("参数错误");
		}
	}

	/**
	 * 删除该应用的所有参数
	 */
	@Override
	public void deleteAll() {
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.clear().commit();
	}

	/**
	 * 删除参数
	 * 
	 * @param key
	 *            -键值
	 */
	@Override
	public void delete(String key) {
		set(key, null);
	}

	@Override
	public void delete() {
		// Same as deleteAll: it clears every key in the file, including the fixed parameters.
		deleteAll();
	}

	/**
	 * 依次删除keys列表中的所有参数
	 * 
	 * @param keys
	 *            要删除的所有key
	 */
	@Override
	public void delete(List<String> keys) {
		// Each key is removed by calling set with a null value, and each removal commits
		// separately. A null or empty key throws part way through, and the keys before it stay
		// deleted.
		for (String key : keys) {
			set(key, null);
		}
	}

	/**
	 * 查询该应用的所有参数
	 * 
	 */
	@Override
	public Map<String, String> query() {
		SharedPreferences preference = context.getSharedPreferences(
				prefsFileName, Context.MODE_PRIVATE);
		Map<String, String> all = new HashMap<String, String>();
		Map<String, ?> stored = preference.getAll();
		// Values stored as boolean, int or long are returned as their strings.
		for (Map.Entry<String, ?> entry : stored.entrySet()) {
			all.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return all;
	}

	/**
	 * 查询参数
	 * 
	 * @param key
	 *            -键值
	 */
	@Override
	public String query(String key) {
		return getString(key);
	}

	/**
	 * 查询参数，空的key会被跳过；keys为null或为空时返回null
	 * 
	 * @param keys
	 *            要查询的所有key
	 */
	@Override
	public Map<String, String> query(List<String> keys) {
		SharedPreferences pref = null;
		// An empty or null list gives null rather than an empty map. Keys that are absent map to
		// null values in the result.
		if (keys == null || keys.size() == 0) {
			return null;
		} else {
			pref = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}
		Map<String, String> maps = new HashMap<String, String>();
		for (String key : keys) {
			if (key == null || "".equals(key))
				continue;
			maps.put(key, pref.getString(key, null));
		}
		return maps;
	}

	/**
	 * 获取商户号
	 */
	@Override
	public String getMerchantNumber() {
		return getString(merchantNumberKey);
	}

	/**
	 * 设置商户号
	 */
	@Override
	public void setMerchantNumber(String merchantNumber) {
		set(merchantNumberKey, merchantNumber);
	}

	/**
	 * 获取终端号
	 */
	@Override
	public String getTerminalNumber() {
		return getString(terminalNumberKey);
	}

	/**
	 * 设置终端号
	 */
	@Override
	public void setTerminalNumber(String terminalNumber) {
		set(terminalNumberKey, terminalNumber);
	}

	/**
	 * 获取mtkIndex，未设置时返回-1
	 */
	@Override
	public int getMtkIndex() {
		// -1 lies outside the 0 to 255 range that setMtkIndex accepts, so it marks an index that
		// was never set.
		return getInt(mtkIndexKey, -1);
	}

	/**
	 * 设置mtkIndex，取值范围0-255
	 */
	@Override
	public void setMtkIndex(int index) {
		// Bounds are inclusive: 0 and 255 are stored, while -1 or 256 throw before anything is
		// written.
		if (index < 0 || index > 255) {
			throw new IndexOutOfBoundsException("索引超限");
		}
		set(mtkIndexKey, index);
	}

	@Override
	public Map<String, String> getParamsByOnlineUpdate() {
		// Returns null when no resolver is available, when the query fails, or when no row carries
		// a value.
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse(onlineUpdateUri);
		if (resolver == null) {
			return null;
		}
		Cursor cursor = null;
		String paramString = null;
		try {
			// Query errors are caught, so a missing client gives null instead of an exception;
			// only IllegalArgumentException is logged.
			cursor = resolver.query(uri, null, context.getPackageName(), null,
					null);
		} catch (Exception e) {
			if (e instanceof IllegalArgumentException) {
				logger.log("未安装mTMS客户端");
			}
		}
		try {
			if (cursor != null && cursor.getCount() > 0) {
				// Unlike FilePathManager's lookup there is no break, so when there are several
				// rows the value in the last row's column 1 is used.
				while (cursor.moveToNext()) {
					paramString = cursor.getString(1);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (paramString == null) {
			return null;
		}
		// The text is read as hexadecimal and decoded to bytes, and those bytes are parsed into
		// the parameter map.
		byte[] paramBytes = HexUtil.toBytes(paramString);
		Map<String, String> paramMap = ParamsMapParser.parse(paramBytes);
		return paramMap;
	}
}
