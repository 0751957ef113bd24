package eventstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of transport events waiting to be sent: backends with their next request time,
 * events with their payloads and metadata.
 */
public final class EventsSchemaHelper extends SQLiteOpenHelper {
    /**
     * Raising this drops and recreates every table, losing all queued events.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * Parents come before the tables that reference them. The unique index keeps one context per
     * backend, priority and extras, but SQLite treats null extras as distinct, so those rows can
     * repeat.
     */
    private static final String[] CREATE = {
        "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras BLOB)",
        "CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority, extras)",
        "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
                + " payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,"
                + " inline BOOLEAN NOT NULL DEFAULT 1,"
                + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)",
        "CREATE INDEX events_backend_id on events(context_id)",
        "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                + " name TEXT NOT NULL, value TEXT NOT NULL,"
                + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)",
        "CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL,"
                + " bytes BLOB NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE,"
                + " PRIMARY KEY (sequence_num, event_id))",
    };

    /**
     * Children first, so no table is dropped while rows in another still reference it.
     */
    private static final String[] DROP = {
        "DROP TABLE IF EXISTS event_payloads",
        "DROP TABLE IF EXISTS event_metadata",
        "DROP TABLE IF EXISTS events",
        "DROP TABLE IF EXISTS transport_contexts",
    };

    public EventsSchemaHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite ignores FOREIGN KEY clauses unless enabled, so without this ON DELETE CASCADE
        // would leave metadata and payload rows behind. onConfigure runs before onCreate and
        // onUpgrade.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards the stored data instead of migrating it.
        recreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper throws on a downgrade by default; rebuilding lets an older schema
        // version open.
        recreate(db);
    }

    private void recreate(SQLiteDatabase db) {
        for (String sql : DROP) {
            db.execSQL(sql);
        }
        onCreate(db);
    }
}
