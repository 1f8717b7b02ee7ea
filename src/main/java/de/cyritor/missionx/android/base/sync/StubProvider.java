/*
 * Content provider that answers every request with nothing. onCreate reports success, getType,
 * query and insert return null, and delete and update report zero rows. No state is kept.
 */
package de.cyritor.missionx.android.base.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stub provider for the sync adapter's authority. The sync framework runs onPerformSync only when
 * a provider for the authority exists; the data itself lives in the fragment store, so nothing is
 * served here.
 */
public class StubProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; false would tell the system that starting
        // it failed.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
