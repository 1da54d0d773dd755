/*
 * Holds the one process-wide binding to the mTMS client service and exposes that service's calls.
 * bind resolves the service action to exactly one explicit component and binds asynchronously. The
 * ServiceConnection then stores the IMtmsService proxy and reports success to the listener saved
 * by the latest bind. The query methods use that proxy directly, so they need a completed bind;
 * unbind or a disconnect clears it, so the next bind connects again.
 */
package com.newland.mtms.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.newland.mtms.inf.IAppEventManager;
import com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService;
import com.newland.pospp.mtms.client.kernel.service.aidl.UpdatePackageInfo;

import java.util.List;
import java.util.Observable;

public class ServiceConnector extends Observable {
	private static ServiceConnector instance = null;
	/**
	 * Null until onServiceConnected runs, and null again after unbind or a disconnect. While it is
	 * null, the methods that call the service throw NullPointerException.
	 */
	private IMtmsService service;
	private IAppEventManager.BindListener listener;

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the proxy is cleared and the saved listener stays, so a later reconnection
			// still calls onSuccess on it.
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface wraps the raw binder in the generated proxy, or returns the local object
			// when the service runs in the same process.
			ServiceConnector.this.service = IMtmsService.Stub
					.asInterface(service);
			if (listener != null) {
				listener.onSuccess();
			}
		}
	};

	private ServiceConnector() {

	}

	public static ServiceConnector getInstance() {
		if (instance == null) {
			instance = new ServiceConnector();
		}
		return instance;
	}

	public void bind(Context context, IAppEventManager.BindListener listener) {
		// An existing connection is reported at once, and the new listener is not stored.
		if (service != null) {
			if (listener != null) {
				listener.onSuccess();
			}
			return;
		}else{
			if(context == null){
				if (listener != null) {
					listener.onFail();
				}
				return;
			}
		}
		// Replaces any listener from an earlier pending bind, so only the latest caller is told
		// when the connection arrives.
		this.listener=listener;
		
		Intent implicitIntent = new Intent();
		implicitIntent.setAction("native_99bill_mtms_client_service");

		Intent serviceIntent = resolveServiceIntent(context, implicitIntent);
		
		// Zero or several services matching the action both count as failure.
		if (serviceIntent == null) {
			if (listener != null) {
				listener.onFail();
			}
			return;
		} else {
			Intent intent = new Intent(serviceIntent);
			// Success is reported later from onServiceConnected, not here.
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}

	}

	public void unbind(Context context) {
		try {
			// Does nothing unless a binder is held and a context is given. Dropping the listener
			// stops later connection callbacks from reaching it, and dropping the binder makes the
			// next bind bind again.
			if (service != null && context != null) {
				// The listener and proxy are cleared whether or not unbindService throws, so a
				// later bind always starts a fresh connection.
				context.unbindService(conn);
				listener=null;
				service = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			service = null;
			listener = null;
		}
	}

	/**
	 * 请求mTMS客户端同步版本
	 */
	public void queryVersion() throws Exception {
		service.startSyncVersion();

	}

	/**
	 * 清空更新记录，由mTMS客户端重建其数据库
	 */
	public boolean clearUpdateRecord() throws Exception {
		// Returns true whenever the remote call does not throw.
		service.reCreateDatabase();
		return true;
	}

	/**
	 * 获取更新包信息
	 * 
	 * @param packageId
	 *            - 更新包ID
	 * @return UpdatePackageInfo-更新包信息
	 */
	public UpdatePackageInfo getUpdatePackageInfo(String packageId)
			throws Exception {

		return  service.getUpdatePackageInfo(packageId);

	}

	/**
	 * 获取该应用可用的AuthToken
	 * 
	 * @return {@link String} - AuthToken
	 * @throws Exception
	 *             - 非受控应用无权限或获取结果为空
	 */
	public String getAuthToken() throws Exception {
	
		String deviceToken= service.getDeviceToken();
		// A null token and an empty token raise exceptions with different messages: null is
		// reported as the app lacking permission.
		if(deviceToken == null){
			throw new Exception("获取AuthToken失败，非受控应用无权限");
		}else if("".equals(deviceToken)){
			throw new Exception("获取AuthToken失败");
		}else{
			return deviceToken;
		}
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
		Intent explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

}
