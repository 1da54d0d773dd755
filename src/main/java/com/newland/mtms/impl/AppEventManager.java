/*
 * Gives an app control of a separate mTMS client: it launches that client's update screen, starts
 * its update service for one package ID, and passes binding, version sync, record clearing,
 * package lookup and token requests to the shared ServiceConnector singleton. The forwarded calls
 * all go through the binder that the connector receives asynchronously. So bind must be called,
 * and its listener must report success, before they are used. unbind releases that binder again.
 */
package com.newland.mtms.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.newland.mtms.inf.IAppEventManager;
import com.newland.mtms.service.ServiceConnector;
import com.newland.pospp.mtms.client.kernel.service.aidl.UpdatePackageInfo;

import java.util.List;

/**
 * 应用事件管理器
 * 
 */
public class AppEventManager implements IAppEventManager {

	/**
	 * 启动mTMS客户端的更新流程
	 * 
	 * @param context
	 *            - 上下文环境
	 * @throws Exception
	 *             - mTMS客户端未安装或启动失败
	 */
	@Override
	public void startUpdateProcess(Context context) throws Exception {
		try {
			PackageManager manager = context.getPackageManager();
			// getLaunchIntentForPackage returns null when the package is not installed, so the
			// next line then throws. The catch turns that, and any other launch failure, into the
			// single exception below.
			Intent intent = manager
					.getLaunchIntentForPackage("com.newland.pospp.mtms.client.n900");
			intent.setAction("com.newland.pospp.mtms.client.updateManager");
			// Needed because the caller may pass a non-Activity context, and starting an activity
			// from such a context without a new task is refused.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			throw new Exception("启动mTMS客户端更新异常，请检查mTMS客户端是否已安装");
		}
	}

	/**
	 * 初始化与MTMS客户端的连接，由于绑定是异步完成的，因此提供一个监听回调
	 * 
	 * @param context
	 * @param listener
	 */
	@Override
	public void bind(Context context, BindListener listener) {
		// Binding state is shared: every AppEventManager uses the same connector, so unbinding
		// through one instance drops the connection for all of them.
		ServiceConnector.getInstance().bind(context, listener);

	}

	/**
	 * 请求mTMS客户端同步版本
	 * 
	 * @throws Exception
	 */
	@Override
	public void queryVersion() throws Exception {
		ServiceConnector.getInstance().queryVersion();
	}

	/**
	 * 清空更新记录
	 */
	@Override
	public boolean clearUpdateRecord() throws Exception {
		return ServiceConnector.getInstance().clearUpdateRecord();
	}

	/**
	 * 获取更新包信息
	 * 
	 * @param packageId
	 *            - 更新包ID
	 * @return UpdatePackageInfo-更新包信息
	 */
	@Override
	public UpdatePackageInfo getUpdatePackageInfo(String packageId)
			throws Exception {
		return ServiceConnector.getInstance().getUpdatePackageInfo(packageId);
	}

	/**
	 * 根据更新包ID启动mTMS客户端的更新服务
	 * 
	 * @param context
	 * @param packageId
	 */
	@Override
	public void startUpdate(Context context, String packageId) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.pospp.mtmsClient.UPDATE");
		intent.putExtra("checklist", packageId);
		// Newer Android releases reject implicit intents for starting services, so the action is
		// first resolved to one explicit component. With zero or several matching services nothing
		// is started and no error is reported.
		Intent serviceIntent = resolveServiceIntent(context, intent);
		if (serviceIntent != null) {
			context.startService(new Intent(serviceIntent));
		}
	}

	/**
	 * 获取该应用可用的AuthToken
	 * 
	 * @return {@link String} - AuthToken
	 * @throws Exception
	 *             - 获取失败
	 */
	@Override
	public String getAuthToken() throws Exception {
		return ServiceConnector.getInstance().getAuthToken();
	}

	/**
	 * 关闭与MTMS客户端的连接
	 * 
	 * @param context
	 */
	@Override
	public void unbind(Context context) {
		ServiceConnector.getInstance().unbind(context);
	}

	// 仅当恰好有一个服务匹配时，返回指向该服务的显式Intent，否则返回null
	private Intent resolveServiceIntent(Context context, Intent implicitIntent) {
		PackageManager pm = context.getPackageManager();

		List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent,
				0);
		if (resolveInfos == null || resolveInfos.size() != 1) {
			return null;
		}
		ResolveInfo serviceInfo = resolveInfos.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);
		// Copying the implicit intent keeps its action and any extras, such as checklist, while
		// adding the resolved component.
		Intent explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

}
