import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.newland.mtms.inf.IAppEventManager;
import com.newland.mtms.inf.IFilePathManager;
import com.newland.mtms.inf.IParamsManager;
import com.newland.mtms.inf.MtmsManagerFactory;
import com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService;
import com.newland.pospp.mtms.client.kernel.service.aidl.UpdatePackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MtmsClientStandIn;

/**
 * An app on a terminal using the library, with the client app's stand-in installed.
 * Run it with: mvn -q test -Dtest=MtmsExample
 */
@RunWith(RobolectricTestRunner.class)
public class MtmsExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MtmsClientStandIn client = MtmsClientStandIn.install(app);
		client.appIds.put(app.getPackageName(), "10086");
		client.onlineParams.put(app.getPackageName(), "host=pay.example\nport=8443\n");
		client.updateRecords.put(app.getPackageName(), new UpdatePackageInfo(app.getPackageName(), "2.1.0"));
		client.deviceToken = "a1b2c3";

		MtmsManagerFactory factory = MtmsManagerFactory.getInstance(app);
		IParamsManager params = factory.getParamsManager();
		params.set("shop", "Corner Store");
		params.set("receipts", 2);
		params.set("lastSettle", 1765800000000L);
		params.set("printLogo", true);
		System.out.println("J1 parameters: " + params.getString("shop") + ", " + params.getInt("receipts", 0) + ", "
				+ params.getLong("lastSettle", 0) + ", " + params.getBoolean("printLogo", false));
		try {
			params.set("", "oops");
		} catch (RuntimeException e) {
			System.out.println("J1 empty key: " + e.getMessage());
		}
		Map<String, String> batch = new HashMap<String, String>();
		batch.put("currency", "CNY");
		batch.put("language", "zh");
		System.out.println("J2 batch stored: " + params.set(batch) + ", query(list): "
				+ params.query(Arrays.asList("currency", "language")) + ", query(key): " + params.query("currency"));
		params.delete("shop");
		params.delete(Arrays.asList("receipts", "lastSettle"));
		System.out.println("J3 after deleting shop, receipts, lastSettle: " + params.query());
		params.deleteAll();
		System.out.println("J3 after deleteAll: " + params.query());
		System.out.println("J4 TMK index unset: " + params.getMtkIndex());
		params.setMerchantNumber("898100012340001");
		params.setTerminalNumber("10000001");
		params.setMtkIndex(12);
		System.out.println("J4 merchant " + params.getMerchantNumber() + ", terminal " + params.getTerminalNumber()
				+ ", TMK index " + params.getMtkIndex());
		System.out.println("J5 online-update parameters: " + params.getParamsByOnlineUpdate());

		IFilePathManager paths = factory.getFilePathManager();
		System.out.println("J6 folders: " + paths.getLogPath() + " " + paths.getAdvPath() + " "
				+ paths.getScriptPath() + " " + paths.getSignaturesPath());

		IAppEventManager events = factory.getAppEventManager();
		events.bind(app, new IAppEventManager.BindListener() {
			@Override
			public void onSuccess() {
				System.out.println("J7 bound to the client service");
			}

			@Override
			public void onFail() {
				System.out.println("J7 could not bind to the client service");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		events.queryVersion();
		System.out.println("J8 version sync requests received by the client: " + client.syncVersionRequests);
		UpdatePackageInfo info = events.getUpdatePackageInfo(app.getPackageName());
		System.out.println("J10 update package: " + info.getPackageName() + " " + info.getVersion());
		System.out.println("J9 clearUpdateRecord: " + events.clearUpdateRecord() + ", client's records left: "
				+ client.updateRecords.size());
		System.out.println("J11 auth token: " + events.getAuthToken());
		events.startUpdateProcess(app);
		System.out.println("J12 started: " + shadowOf(app).getNextStartedActivity());
		events.startUpdate(app, app.getPackageName());
		List<Intent> services = shadowOf(app).getAllStartedServices();
		Intent update = services.get(services.size() - 1);
		System.out.println("J13 started: " + update + " checklist=" + update.getStringExtra("checklist"));
		events.unbind(app);
		System.out.println("J7 unbound: " + shadowOf(app).getUnboundServiceConnections().size() + " connection");

		IMtmsService service = IMtmsService.Stub.asInterface(client.asBinder());
		service.openInstallAppsActivity();
		boolean tmk = service.downloadTmk(12);
		service.carshLog("NullPointerException in SettleActivity");
		service.runLog("settled 42 transactions");
		System.out.println("J14 install screen requests " + client.installAppsRequests + ", downloadTmk(12) " + tmk
				+ ", crash log \"" + client.crashLog + "\", run log \"" + client.runLog + "\"");
	}

}
