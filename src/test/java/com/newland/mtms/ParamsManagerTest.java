/*
 * Tests the IParamsManager key-value store. It covers typed set and get, empty-key rules, batch
 * set and query, the three delete forms, and the merchant, terminal and TMK values that query()
 * shows under keys beginning with _FIXED_. It also reads online-update parameters through the
 * client's content provider, including the cases with no provider, no row, and an empty cursor
 * that must still be closed. setUp resets the singletons so each test builds a new manager.
 */
package com.newland.mtms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.newland.mtms.inf.IParamsManager;
import com.newland.mtms.inf.MtmsManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.MtmsClientProvider;
import standin.MtmsClientStandIn;

@RunWith(RobolectricTestRunner.class)
public class ParamsManagerTest {

	private IParamsManager params;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		params = MtmsManagerFactory.getInstance(RuntimeEnvironment.getApplication()).getParamsManager();
	}

	@Test
	public void storesAndReadsEachType() {
		params.set("name", "pos");
		params.set("count", 7);
		params.set("serial", 12345678901L);
		params.set("online", true);
		assertEquals("pos", params.getString("name"));
		assertEquals(7, params.getInt("count", 0));
		assertEquals(12345678901L, params.getLong("serial", 0));
		assertTrue(params.getBoolean("online", false));
		// A missing key gives null from getString and the given default from getInt.
		assertNull(params.getString("absent"));
		assertEquals(-3, params.getInt("absent", -3));
	}

	@Test
	public void rejectsEmptyKey() {
		try {
			params.set("", "x");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Key参数不能为空", e.getMessage());
		}
		try {
			// Reading with an empty key fails with a different message from setting one.
			params.getString("");
			fail();
		} catch (RuntimeException e) {
			assertEquals("参数错误", e.getMessage());
		}
		// The refused set stored nothing.
		assertTrue(params.query().isEmpty());
	}

	@Test
	public void setsAndQueriesInBatch() {
		Map<String, String> batch = new HashMap<String, String>();
		batch.put("a", "1");
		batch.put("b", "2");
		assertEquals(2, params.set(batch));
		assertEquals(batch, params.query());
		assertEquals("2", params.query("b"));

		// Empty and null keys are skipped, but the absent key c is kept with a null value, so the
		// map holds a and c.
		Map<String, String> found = params.query(Arrays.asList("a", "", null, "c"));
		assertEquals(2, found.size());
		assertEquals("1", found.get("a"));
		assertTrue(found.containsKey("c"));
		assertNull(found.get("c"));
		// An empty key list gives null, not an empty map.
		assertNull(params.query(Collections.<String>emptyList()));
	}

	@Test
	public void deletesOneListAndAll() {
		params.set("a", "1");
		params.set("b", "2");
		params.set("c", "3");
		params.setMerchantNumber("M1");
		params.delete("a");
		assertFalse(params.query().containsKey("a"));
		params.delete(Arrays.asList("b", "c"));
		// The merchant number lives under _FIXED_MerchantNumber and survives the deletes of plain
		// keys; only deleteAll removes it.
		assertEquals(Collections.singleton("_FIXED_MerchantNumber"), params.query().keySet());
		params.deleteAll();
		assertTrue(params.query().isEmpty());

		params.set("d", "4");
		// delete() with no arguments also empties the whole store.
		params.delete();
		assertTrue(params.query().isEmpty());
	}

	@Test
	public void readsOnlineUpdateParamsFromClient() throws Exception {
		// With no provider registered, the result is null.
		assertNull(params.getParamsByOnlineUpdate());
		MtmsClientStandIn client = MtmsClientStandIn.install(RuntimeEnvironment.getApplication());
		// The provider exists but has no row for this package, so the result is still null.
		assertNull(params.getParamsByOnlineUpdate());
		// The provider serves this text as hex; the parsed map must keep the UTF-8 value intact.
		client.onlineParams.put(RuntimeEnvironment.getApplication().getPackageName(), "host=pay.example\ntitle=收银台\n");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("host", "pay.example");
		expected.put("title", "收银台");
		assertEquals(expected, params.getParamsByOnlineUpdate());
	}

	/**
	 * Always returns the same empty cursor, so the test can check afterwards that the library
	 * closed it.
	 */
	public static class EmptyProvider extends MtmsClientProvider {
		MatrixCursor cursor = new MatrixCursor(new String[] { "packageName", "value" });

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return cursor;
		}
	}

	@Test
	public void closesOnlineUpdateCursorWithoutRows() {
		// Registered under the same authority that MtmsClientStandIn.install uses, so the library
		// queries this provider.
		EmptyProvider provider = Robolectric.setupContentProvider(EmptyProvider.class, "com.newland.mtms.provider");
		assertNull(params.getParamsByOnlineUpdate());
		assertTrue(provider.cursor.isClosed());
	}

	@Test
	public void keepsMerchantTerminalAndTmkIndex() {
		// Gives -1 while no TMK index is stored.
		assertEquals(-1, params.getMtkIndex());
		params.setMerchantNumber("898100012340001");
		params.setTerminalNumber("10000001");
		params.setMtkIndex(255);
		assertEquals("898100012340001", params.getMerchantNumber());
		assertEquals("10000001", params.getTerminalNumber());
		assertEquals(255, params.getMtkIndex());
		// The TMK index is kept as a decimal string under _FIXED_TMK_INDEX.
		assertEquals("255", params.query().get("_FIXED_TMK_INDEX"));
		// Both values lie outside 0 to 255; each throws IndexOutOfBoundsException and leaves 255
		// stored.
		for (int index : new int[] { 256, -1 }) {
			try {
				params.setMtkIndex(index);
				fail();
			} catch (IndexOutOfBoundsException e) {
				assertEquals(255, params.getMtkIndex());
			}
		}
	}

}
