/*
 * Builds per-application directory paths for log, adv, script and signature files under the shared
 * mtms folder on external storage. The directory name is the app ID that the mTMS content provider
 * reports for this package, looked up once in the constructor. If that lookup yields nothing, each
 * getter falls back to the package name and stores it in appId, so later calls skip the check.
 */
package com.newland.mtms.impl;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.newland.mtms.util.DebugLog;
import com.newland.mtms.inf.IFilePathManager;

/**
 * 文件目录管理器的实现
 * */
@SuppressLint("SdCardPath")
public class FilePathManager implements IFilePathManager {
	private DebugLog logger = new DebugLog(getClass());

	// 应用信息查询的uri定义
	private final String appsInfoUri = "content://com.newland.mtms.provider/newland/mtms/apps_info.properties";

	// 目录前缀
	private final String logPathPrefix = "/mnt/sdcard/mtms/log/";
	private final String advPathPrefix = "/mnt/sdcard/mtms/adv/";
	private final String scriptPathPrefix = "/mnt/sdcard/mtms/script/";
	private final String signaturesPathPrefix = "/mnt/sdcard/mtms/signatures/";

	// appId
	private String appId;

	private Context context;

	public FilePathManager(Context context) {
		this.context = context;
		// Runs a content-provider query on the constructing thread; the result is null when the
		// client is absent or returns no row.
		this.appId = queryAppId(context);
	}

	/**
	 * 获取应用的log存放目录，每个应用独占一个目录
	 * 
	 * @return {@link String} - 指定应用的log存放目录
	 */
	@Override
	public String getLogPath() {
		if (this.appId == null) {
			this.appId = context.getPackageName();
		}
		// For example, with no app ID and package name p.q, this returns
		// /mnt/sdcard/mtms/log/p.q/; every path ends in a slash.
		return logPathPrefix + appId + "/";
	}

	/**
	 * 获取应用的adv存放目录，每个应用独占一个目录
	 * 
	 * @return {@link String} - 指定应用的adv存放目录
	 */
	@Override
	public String getAdvPath() {
		if (this.appId == null) {
			this.appId = context.getPackageName();
		}
		return advPathPrefix + appId + "/";
	}

	/**
	 * 获取应用的签名存放目录，每个应用独占一个目录
	 * 
	 * @return {@link String} - 指定应用的签名存放目录
	 */
	@Override
	public String getSignaturesPath() {
		if (this.appId == null) {
			this.appId = context.getPackageName();
		}
		return signaturesPathPrefix + appId + "/";
	}

	/**
	 * 获取应用的脚本存放目录，每个应用独占一个目录
	 * 
	 * @return {@link String} - 指定应用的脚本存放目录
	 */
	@Override
	public String getScriptPath() {
		if (this.appId == null) {
			this.appId = context.getPackageName();
		}
		return scriptPathPrefix + appId + "/";
	}

	/**
	 * 通过ContentProvider以包名查询应用的appID
	 * 
	 * @param context
	 * @return appId，查询不到时返回null
	 */
	private String queryAppId(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse(appsInfoUri);
		if (resolver == null) {
			return null;
		}
		Cursor cursor = null;
		String appId = null;
		try {
			// The package name is passed as the selection string, and matching it is left to the
			// provider. Exceptions are swallowed, leaving cursor null, and only
			// IllegalArgumentException is logged.
			cursor = resolver.query(uri, null, context.getPackageName(),
					null, null);
		} catch (Exception e) {
			if (e instanceof IllegalArgumentException) {
				logger.log("未安装mtms客户端");
			}
		}
		try {
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// Column index 1 of the first row holds the app ID; the break means any later
					// rows are ignored.
					appId = cursor.getString(1);
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return appId;
	}

}
