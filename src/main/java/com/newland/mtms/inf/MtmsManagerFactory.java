/*
 * Keeps one shared factory, created lazily, and on first request creates one instance each of the
 * params, file-path and app-event managers, which later calls return again. Only the Context
 * passed to the first getInstance call is stored. The params and file-path managers are built from
 * that Context; Context arguments passed to later getInstance calls have no effect.
 */
package com.newland.mtms.inf;

import android.content.Context;

import com.newland.mtms.impl.AppEventManager;
import com.newland.mtms.impl.FilePathManager;
import com.newland.mtms.impl.ParamsManager;

/**
 * <p>描述：MTMS功能工厂类
 */
public class MtmsManagerFactory {

	private static MtmsManagerFactory instance;

	private Context context;

	private IParamsManager paramsManager;

	private IFilePathManager filePathManager;

	private IAppEventManager appEventManager;

	public static MtmsManagerFactory getInstance(Context context) {
		if (instance == null)
			instance = new MtmsManagerFactory(context);

		return instance;
	}

	private MtmsManagerFactory(Context context) {
		this.context = context;
	}

	/**
	 * <p>描述：获取自定义参数管理功能接口</P>
	 */
	public IParamsManager getParamsManager() {
		if (paramsManager == null)
			paramsManager = new ParamsManager(context);

		return paramsManager;
	}

	/**
	 * <p>描述：获取文件路径管理功能接口</P>
	 */
	public IFilePathManager getFilePathManager() {
		if (filePathManager == null)
			filePathManager = new FilePathManager(context);

		return filePathManager;
	}

	/**
	 * Unlike the other two getters, this one builds its manager without the stored Context.
	 */
	public IAppEventManager getAppEventManager() {
		if (appEventManager == null)
			appEventManager = new AppEventManager();

		return appEventManager;
	}

}
