package com.newland.mtms.inf;

import java.util.List;
import java.util.Map;

/**
 * Custom parameters keyed by string, with typed setters and getters; merchant number, terminal
 * number and mtkIndex have their own accessors.
 */
public interface IParamsManager {

	/**
	 * <p>描述：存放字符串类型的自定义参数</p>
	 *
	 * @param key   存放的key
	 * @param value 存放的值
	 */
	void set(String key, String value);

	/**
	 * <p>描述：存放长整型类型的自定义参数</p>
	 *
	 * @param key   存放的key
	 * @param value 存放的值
	 */
	void set(String key, long value);

	/**
	 * <p>描述：存放整型类型的自定义参数</p>
	 *
	 * @param key   存放的key
	 * @param value 存放的值
	 */
	void set(String key, int value);

	/**
	 * <p>描述：存放boolean类型的自定义参数</p>
	 *
	 * @param key   存放的key
	 * @param value 存放的值
	 */
	void set(String key, boolean value);

	/**
	 * <p>描述：批量存放自定义参数</p>
	 *
	 * @param params 存放的键值对
	 * @return 成功存放的条数
	 */

	int set(Map<String, String> params);


	/**
	 * <p>描述：获取字符串类型的自定义参数的信息</p>
	 *
	 * @param key      key值
	 * @return 字符串类型的信息
	 */
	String getString(String key);

	/**
	 * <p>描述：获取整型类型的自定义参数的信息</p>
	 *
	 * @param key      key值
	 * @param defValue 默认值
	 * @return 整型类型的信息
	 */
	int getInt(String key, int defValue);

	/**
	 * <p>描述：获取长整型类型的自定义参数的信息</p>
	 *
	 * @param key      key值
	 * @param defValue 默认值
	 * @return 长整型类型的信息
	 */
	long getLong(String key, long defValue);

	/**
	 * Boolean counterpart of getInt and getLong, taking a default value like them; getString takes
	 * none.
	 */
	boolean getBoolean(String key, boolean defValue);

	/**
	 * <p>描述：删除除商户号终端号外参数信息</p>
	 */
	@Deprecated()
	void delete();

	/**
	 * Not marked deprecated, unlike the no-argument delete.
	 */
	void deleteAll();

	/**
	 * <p>描述：删除自定义指定key的参数信息</p>
	 */
	void delete(String key);

	/**
	 * <p>描述：批量删除自定义参数信息</p>
	 */
	void delete(List<String> keys);

	/**
	 * <p>描述：查询所有参数信息</p>
	 *
	 * @return 结果
	 */
	Map<String, String> query();

	/**
	 * <p>描述：查询指定key的参数信息</p>
	 *
	 * @return 结果
	 */
	@Deprecated()
	String query(String key);


	/**
	 * <p>描述：查询自定义指定key的参数信息</p>
	 *
	 * @return 结果
	 */
	Map<String, String> query(List<String> keys);

	/**
	 * <p>描述：获取MTMS商户号</p>
	 */
	String getMerchantNumber();

	/**
	 * <p>描述：设置MTMS商户号</p>
	 */
	void setMerchantNumber(String merchantNumber);

	/**
	 * <p>描述：获取MTMS终端号</p>
	 */
	String getTerminalNumber();

	/**
	 * <p>描述：设置MTMS终端号</p>
	 */
	void setTerminalNumber(String terminalNumber);

	/**
	 * <p>描述：获取MTMS审核报文的主密钥编号</p>
	 */
	int getMtkIndex();

	/**
	 * 描述：设置MTMS审核报文的主密钥编号
	 */
	void setMtkIndex(int mtkIndex);


	Map<String, String> getParamsByOnlineUpdate();
}
