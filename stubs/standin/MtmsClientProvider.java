/*
 * Stand-in for the terminal-management client app's content provider: for the package name given
 * as the selection, one row whose column 1 is its appId or its online-update parameter file as
 * uppercase hex; no row when the client knows nothing of that package.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class MtmsClientProvider extends ContentProvider {

	MtmsClientStandIn client;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String value = null;
		if ("/newland/mtms/apps_info.properties".equals(uri.getPath())) {
			value = client.appIds.get(selection);
		} else if ("/newland/mtms/apps/appid/app-online-update.param".equals(uri.getPath())) {
			String params = client.onlineParams.get(selection);
			if (params != null) {
				value = HexFormat.of().withUpperCase().formatHex(params.getBytes(StandardCharsets.UTF_8));
			}
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "packageName", "value" });
		if (value != null) {
			cursor.addRow(new Object[] { selection, value });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
