/*
 * Tests IAppEventManager against the client that MtmsClientStandIn.install registers. setUp resets
 * the library's singletons, so each test gets a fresh factory and a fresh connection. Tests that
 * need the binder go through bindClient, which installs, binds and idles the main looper, so the
 * listener's result is recorded in outcomes before any call. Tests that skip install check the
 * paths taken when the client is absent.
 */
package com.newland.mtms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.newland.mtms.inf.IAppEventManager;
import com.newland.mtms.inf.MtmsManagerFactory;
import com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService;
import com.newland.pospp.mtms.client.kernel.service.aidl.UpdatePackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.MtmsClientStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppEventManagerTest {

	private Application app;

	private IAppEventManager events;

	/**
	 * Records listener callbacks in order, so List.of("success") proves there was exactly one
	 * callback and it was onSuccess.
	 */
	private final List<String> outcomes = new ArrayList<String>();

	private final IAppEventManager.BindListener listener = new IAppEventManager.BindListener() {
		@Override
		public void onSuccess() {
			outcomes.add("success");
		}

		@Override
		public void onFail() {
			outcomes.add("fail");
		}
	};

	@Before
	public void setUp() throws Exception {
		// Without the reset, the factory and connection from an earlier test would carry over into
		// this one.
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		events = MtmsManagerFactory.getInstance(app).getAppEventManager();
	}

	private MtmsClientStandIn bindClient() throws Exception {
		MtmsClientStandIn client = MtmsClientStandIn.install(app);
		events.bind(app, listener);
		// The bind result reaches the listener only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return client;
	}

	@Test
	public void bindsAndUnbinds() throws Exception {
		bindClient();
		assertEquals(List.of("success"), outcomes);
		events.unbind(app);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		// Binding again after unbind must give a new bound connection, so the count is 1.
		events.bind(app, listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void bindFailsWithoutClientService() {
		// With no client installed, no service matches and the listener gets onFail.
		events.bind(app, listener);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("fail"), outcomes);
	}

	@Test
	public void asksClientToSyncVersions() throws Exception {
		MtmsClientStandIn client = bindClient();
		events.queryVersion();
		assertEquals(1, client.syncVersionRequests);
	}

	@Test
	public void clearsClientUpdateRecords() throws Exception {
		MtmsClientStandIn client = bindClient();
		client.updateRecords.put("a.b", new UpdatePackageInfo("a.b", "1.0"));
		assertTrue(events.clearUpdateRecord());
		assertTrue(client.updateRecords.isEmpty());
	}

	@Test
	public void getsUpdatePackageInfo() throws Exception {
		MtmsClientStandIn client = bindClient();
		client.updateRecords.put("a.b", new UpdatePackageInfo("a.b", "2.1.0"));
		UpdatePackageInfo info = events.getUpdatePackageInfo("a.b");
		assertEquals("a.b", info.getPackageName());
		assertEquals("2.1.0", info.getVersion());
		// A package with no update record gives null.
		assertNull(events.getUpdatePackageInfo("c.d"));
	}

	@Test
	public void getsAuthTokenOrFails() throws Exception {
		MtmsClientStandIn client = bindClient();
		client.deviceToken = "a1b2c3";
		assertEquals("a1b2c3", events.getAuthToken());
		// A null token and an empty token are told apart, and each throws its own message.
		client.deviceToken = null;
		assertAuthTokenFails("获取AuthToken失败，非受控应用无权限");
		client.deviceToken = "";
		assertAuthTokenFails("获取AuthToken失败");
	}

	private void assertAuthTokenFails(String message) {
		try {
			events.getAuthToken();
			// fail() throws AssertionError, which is not an Exception, so the catch below cannot
			// swallow it and the test fails.
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void opensClientUpdateScreen() throws Exception {
		try {
			events.startUpdateProcess(app);
			fail();
		} catch (Exception e) {
			assertEquals("启动mTMS客户端更新异常，请检查mTMS客户端是否已安装", e.getMessage());
		}
		MtmsClientStandIn.install(app);
		events.startUpdateProcess(app);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.newland.pospp.mtms.client.updateManager", started.getAction());
		assertEquals(MtmsClientStandIn.PACKAGE, started.getComponent().getPackageName());
		// Masking checks that the new-task flag is set, whatever other flags are present.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void startsClientUpdateService() throws Exception {
		events.startUpdate(app, "a.b");
		// With no client, startUpdate starts nothing and throws nothing.
		assertNull(shadowOf(app).getNextStartedService());
		MtmsClientStandIn.install(app);
		events.startUpdate(app, "a.b");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MtmsClientStandIn.PACKAGE + ".UpdateService", started.getComponent().getClassName());
		assertEquals("a.b", started.getStringExtra("checklist"));
	}

	@Test
	public void binderCallsReachClientThroughProxy() throws Exception {
		MtmsClientStandIn client = MtmsClientStandIn.install(app);
		IMtmsService service = IMtmsService.Stub.asInterface(client.asBinder());
		// Not being the same object proves asInterface returned a proxy, so these calls test
		// parceling through transact and onTransact.
		assertNotSame(client, service);
		service.openInstallAppsActivity();
		assertEquals(1, client.installAppsRequests);
		assertTrue(service.downloadTmk(255));
		// downloadTmk stores the index before checking its range, so 256 is recorded even though
		// the call returns false.
		assertFalse(service.downloadTmk(256));
		assertEquals(256, client.tmkIndex);
		service.carshLog("crash");
		service.runLog("run");
		assertEquals("crash", client.crashLog);
		assertEquals("run", client.runLog);
	}

}
