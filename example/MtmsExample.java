/*
 * Walks through every manager of the library against a client that MtmsClientStandIn.install
 * registers in this process, and prints each result. The example first fills the client's maps
 * (appIds, onlineParams, updateRecords, deviceToken). It then reads them back through the
 * parameter, file-path and app-event managers, all taken from one MtmsManagerFactory. Last, it
 * calls the client's binder interface directly. The order matters: the client is installed and
 * filled before the factory is asked for managers, and the binding is completed by idling the main
 * looper before any call that needs the service.
 */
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
		// With appId 10086 known for this package, every folder path below ends in /10086/.
		client.appIds.put(app.getPackageName(), "10086");
		// The provider serves this text hex-encoded, and getParamsByOnlineUpdate parses it back
		// into the map {host=pay.example, port=8443}.
		client.onlineParams.put(app.getPackageName(), "host=pay.example\nport=8443\n");
		client.updateRecords.put(app.getPackageName(), new UpdatePackageInfo(app.getPackageName(), "2.1.0"));
		client.deviceToken = "a1b2c3";

		MtmsManagerFactory factory = MtmsManagerFactory.getInstance(app);
		IParamsManager params = factory.getParamsManager();
		params.set("shop", "Corner Store");
		params.set("receipts", 2);
		params.set("lastSettle", 1765800000000L);
		params.set("printLogo", true);
		System.out.println("Parameters: " + params.getString("shop") + ", " + params.getInt("receipts", 0) + ", "
				+ params.getLong("lastSettle", 0) + ", " + params.getBoolean("printLogo", false));
		try {
			// An empty key is refused with a RuntimeException, and nothing is stored.
			params.set("", "oops");
		} catch (RuntimeException e) {
			System.out.println("Empty key: " + e.getMessage());
		}
		Map<String, String> batch = new HashMap<String, String>();
		batch.put("currency", "CNY");
		batch.put("language", "zh");
		// set(batch) returns how many entries it stored, here 2.
		System.out.println("Batch stored: " + params.set(batch) + ", query(list): "
				+ params.query(Arrays.asList("currency", "language")) + ", query(key): " + params.query("currency"));
		params.delete("shop");
		params.delete(Arrays.asList("receipts", "lastSettle"));
		// Only printLogo, currency and language are left at this point.
		System.out.println("After deleting shop, receipts, lastSettle: " + params.query());
		// deleteAll also removes the fixed merchant, terminal and TMK keys, so query() is empty
		// afterwards.
		params.deleteAll();
		System.out.println("After deleteAll: " + params.query());
		// Gives -1 while no TMK index has been stored.
		System.out.println("TMK index unset: " + params.getMtkIndex());
		params.setMerchantNumber("898100012340001");
		params.setTerminalNumber("10000001");
		// Only indexes 0 to 255 are accepted; 256 or -1 throw IndexOutOfBoundsException and keep
		// the old value.
		params.setMtkIndex(12);
		System.out.println("Merchant " + params.getMerchantNumber() + ", terminal " + params.getTerminalNumber()
				+ ", TMK index " + params.getMtkIndex());
		System.out.println("Online-update parameters: " + params.getParamsByOnlineUpdate());

		IFilePathManager paths = factory.getFilePathManager();
		System.out.println("Folders: " + paths.getLogPath() + " " + paths.getAdvPath() + " "
				+ paths.getScriptPath() + " " + paths.getSignaturesPath());

		IAppEventManager events = factory.getAppEventManager();
		events.bind(app, new IAppEventManager.BindListener() {
			@Override
			public void onSuccess() {
				System.out.println("Bound to the client service");
			}

			@Override
			public void onFail() {
				System.out.println("Could not bind to the client service");
			}
		});
		// Robolectric delivers the bind result on the main looper, so the listener runs, and the
		// service becomes usable, only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		// Reaches the client's startSyncVersion, so the counter printed next is 1.
		events.queryVersion();
		System.out.println("Version sync requests received by the client: " + client.syncVersionRequests);
		UpdatePackageInfo info = events.getUpdatePackageInfo(app.getPackageName());
		System.out.println("Update package: " + info.getPackageName() + " " + info.getVersion());
		// Prints true and 0, because clearing empties the client's updateRecords.
		System.out.println("clearUpdateRecord: " + events.clearUpdateRecord() + ", client's records left: "
				+ client.updateRecords.size());
		// Returns the client's device token; a null or empty token throws instead.
		System.out.println("Auth token: " + events.getAuthToken());
		// Starts the client's updateManager activity with FLAG_ACTIVITY_NEW_TASK; it throws when
		// the client is not installed.
		events.startUpdateProcess(app);
		System.out.println("Update screen started: " + shadowOf(app).getNextStartedActivity());
		// Starts the client's UpdateService with the package name in the checklist extra.
		events.startUpdate(app, app.getPackageName());
		List<Intent> services = shadowOf(app).getAllStartedServices();
		// The update service is the one started last, so it is taken from the end of the list.
		Intent update = services.get(services.size() - 1);
		System.out.println("Update service started: " + update + " checklist=" + update.getStringExtra("checklist"));
		events.unbind(app);
		System.out.println("Unbound: " + shadowOf(app).getUnboundServiceConnections().size() + " connection");

		// asInterface gives a proxy here (AppEventManagerTest checks it is not the client itself),
		// so each call below is marshalled through transact.
		IMtmsService service = IMtmsService.Stub.asInterface(client.asBinder());
		service.openInstallAppsActivity();
		// Returns true because 12 lies within 0 to 255.
		boolean tmk = service.downloadTmk(12);
		service.carshLog("NullPointerException in SettleActivity");
		service.runLog("settled 42 transactions");
		System.out.println("Install screen requests " + client.installAppsRequests + ", downloadTmk(12) " + tmk
				+ ", crash log \"" + client.crashLog + "\", run log \"" + client.runLog + "\"");
	}

}
