/*
 * Tests that folder paths have the form /mnt/sdcard/mtms/<kind>/<id>/. The id is the appId that
 * the client's provider returns for this app's package, or the package name when there is none.
 * The client is installed in setUp, and appIds is filled before getFilePathManager is called.
 */
package com.newland.mtms;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.newland.mtms.inf.IFilePathManager;
import com.newland.mtms.inf.MtmsManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MtmsClientStandIn;

@RunWith(RobolectricTestRunner.class)
public class FilePathManagerTest {

	private Application app;

	private MtmsClientStandIn client;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		client = MtmsClientStandIn.install(app);
	}

	@Test
	public void namesFoldersAfterAppId() {
		client.appIds.put(app.getPackageName(), "10086");
		IFilePathManager paths = MtmsManagerFactory.getInstance(app).getFilePathManager();
		assertEquals("/mnt/sdcard/mtms/log/10086/", paths.getLogPath());
		assertEquals("/mnt/sdcard/mtms/adv/10086/", paths.getAdvPath());
		assertEquals("/mnt/sdcard/mtms/script/10086/", paths.getScriptPath());
		assertEquals("/mnt/sdcard/mtms/signatures/10086/", paths.getSignaturesPath());
	}

	@Test
	public void fallsBackToPackageName() {
		// An appId is registered only for another package, so the provider returns no row for this
		// app and the path falls back to the package name.
		client.appIds.put("other.app", "10086");
		IFilePathManager paths = MtmsManagerFactory.getInstance(app).getFilePathManager();
		assertEquals("/mnt/sdcard/mtms/log/" + app.getPackageName() + "/", paths.getLogPath());
	}

}
