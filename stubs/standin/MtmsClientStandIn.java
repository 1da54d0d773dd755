/*
 * Stand-in for the terminal-management client app (package com.newland.pospp.mtms.client.n900),
 * which can't be had here. It serves only the data put into it, through its binder service, its
 * content provider, its update service and its launcher activity, registered with Robolectric.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService;
import com.newland.pospp.mtms.client.kernel.service.aidl.UpdatePackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.Map;

public class MtmsClientStandIn extends IMtmsService.Stub {

	public static final String PACKAGE = "com.newland.pospp.mtms.client.n900";

	// what the client knows, put in by whoever installs it
	public final Map<String, String> appIds = new HashMap<String, String>();
	public final Map<String, String> onlineParams = new HashMap<String, String>();
	public final Map<String, UpdatePackageInfo> updateRecords = new HashMap<String, UpdatePackageInfo>();
	public String deviceToken;

	// what the client was asked
	public int syncVersionRequests;
	public int installAppsRequests;
	public int tmkIndex = -1;
	public String crashLog;
	public String runLog;

	/**
	 * Registers the client app as it stands on a device and returns it.
	 */
	public static MtmsClientStandIn install(Application application) throws PackageManager.NameNotFoundException {
		MtmsClientStandIn client = new MtmsClientStandIn();
		Robolectric.setupContentProvider(MtmsClientProvider.class, "com.newland.mtms.provider").client = client;
		ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
		ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".MtmsService");
		packageManager.addServiceIfNotPresent(service);
		packageManager.addIntentFilterForService(service, new IntentFilter("native_99bill_mtms_client_service"));
		shadowOf(application).setComponentNameAndServiceForBindService(service, client);
		ComponentName updateService = new ComponentName(PACKAGE, PACKAGE + ".UpdateService");
		packageManager.addServiceIfNotPresent(updateService);
		packageManager.addIntentFilterForService(updateService, new IntentFilter("android.intent.action.pospp.mtmsClient.UPDATE"));
		ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
		packageManager.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(launcher, main);
		return client;
	}

	@Override
	public void openInstallAppsActivity() {
		installAppsRequests++;
	}

	@Override
	public boolean downloadTmk(int tmkIndex) {
		this.tmkIndex = tmkIndex;
		return tmkIndex >= 0 && tmkIndex <= 255;
	}

	@Override
	public void startSyncVersion() {
		syncVersionRequests++;
	}

	@Override
	public void reCreateDatabase() {
		updateRecords.clear();
	}

	@Override
	public UpdatePackageInfo getUpdatePackageInfo(String packageName) {
		return updateRecords.get(packageName);
	}

	@Override
	public void carshLog(String msg) {
		crashLog = msg;
	}

	@Override
	public void runLog(String msg) {
		runLog = msg;
	}

	@Override
	public String getDeviceToken() {
		return deviceToken;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

}
