package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The video cache's database of source info: the length and mime type known for each url.
 */
public final class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "SourceInfo";

    public CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is not declared unique; put keeps a single row per url by updating before it
        // inserts.
        db.execSQL("CREATE TABLE SourceInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " url TEXT NOT NULL, mime TEXT, length INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version passed in makes opening this database throw here, because no
        // migration exists.
        throw new IllegalStateException("Should not be called. There is no any migration");
    }

    /** The known length of url, or -1 when it is not stored. */
    public long getLength(String url) {
        // try-with-resources closes the cursor on every path, exceptions included.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"length"}, "url=?",
                new String[]{url}, null, null, null)) {
            // -1 stands for "not stored", so a stored length of -1 reads the same.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        }
    }

    /** The known mime type of url, or null. */
    public String getMime(String url) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"mime"}, "url=?",
                new String[]{url}, null, null, null)) {
            // Also null when a row exists but no mime was stored for it.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Stores the length and mime type of url, replacing what was stored for it. */
    public void put(String url, long length, String mime) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("length", length);
        values.put("mime", mime);
        SQLiteDatabase db = getWritableDatabase();
        // A new row is inserted only when the update matched none, so a url gets a row only once.
        if (db.update(TABLE, values, "url=?", new String[]{url}) == 0) {
            db.insert(TABLE, null, values);
        }
    }
}
