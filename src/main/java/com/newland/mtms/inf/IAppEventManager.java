/*
 * Declares the MTMS operations an app calls: binding and unbinding with a Context, querying
 * versions and per-package update info, clearing completed-update records, reading an
 * authorization token, and starting updates. The outcome of bind is reported through the
 * BindListener's success or fail callback.
 */
package com.newland.mtms.inf;

import android.content.Context;

import com.newland.pospp.mtms.client.kernel.service.aidl.UpdatePackageInfo;

/**
 * <p>描述：事件接口管理功能接口</p>
 */
public interface IAppEventManager {

	interface BindListener {
		void onSuccess();

		void onFail();
	}

	void bind(Context context, BindListener listener);

	void unbind(final Context context);

	/**
	 * <p>描述：查询版本信息
	 */
	void queryVersion() throws Exception;

	/**
	 * 获取指定包名的升级包信息
	 */
	UpdatePackageInfo getUpdatePackageInfo(String packageName) throws Exception;

	/**
	 * 清空升级记录，使下一次重新进行已经完成的升级操作
	 *
	 * @return true，有已完成的升级记录，成功清空
	 * false，没有已完成的升级记录
	 * @throws Exception
	 */
	boolean clearUpdateRecord() throws Exception;

	/**
	 * <p>描述：获取授权码</p>
	 */
	String getAuthToken() throws Exception;

	void startUpdateProcess(final Context context) throws Exception;

	/**
	 * 开始执行升级任务
	 *
	 * @param packageName 如果不为空，只升级packagename包名的应用，
	 *                    如果为空，升级全部应用
	 */
	void startUpdate(Context context, String packageName);

}
