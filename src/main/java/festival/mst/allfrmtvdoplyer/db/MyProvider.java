/*
 * Exposes three SQLite tables through a ContentProvider under one authority: favorites, playlists
 * and recently viewed tracks. Each request URI goes through the static UriMatcher. The matcher
 * yields a table name and, for single-row codes, an _id filter that is ANDed with any selection
 * the caller gives. DatabaseHelper owns the schema. insert, delete and update notify observers of
 * the request URI, and query registers its cursor on that URI, so CursorLoaders such as the one in
 * Favorite reload after a change. Unmatched URIs throw IllegalArgumentException in every
 * operation.
 */
package festival.mst.allfrmtvdoplyer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;
    /**
     * Base for the row URIs that insert returns; the table name and row id are appended to it.
     */
    public static final Uri BASE_URI = Uri.parse("content://com.vision.state.authorities_my_provider/");
    public static final Uri PLAYLIST_URI = Uri.parse("content://com.vision.state.authorities_my_provider/table_playlist");
    public static final Uri FAVORITE_URI = Uri.parse("content://com.vision.state.authorities_my_provider/table_favorite");
    public static final Uri LAST_VIEW_URI = Uri.parse("content://com.vision.state.authorities_my_provider/table_last_view");

    private DatabaseHelper dbHelper;

    /**
     * Odd codes give a vnd.android.cursor.dir type and even codes a vnd.android.cursor.item type,
     * following the matcher's table and row split. NO_MATCH (-1) falls through to the exception.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
            case 2:
                return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
            case 3:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
            case 4:
                return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
            case 5:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
            case 6:
                return "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * The id comes from the last path segment, which the # pattern limits to digits, so the built
     * clause is numeric. Example: selection "playlist_name = ?" on the row URI table_favorite/5
     * becomes "playlist_name = ? AND _id = 5". A whole-table URI with a null selection deletes
     * every row.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName;
        String id;
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "table_favorite";
                break;
            case 2:
                tableName = "table_favorite";
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Single-row URIs match on _id, the row id that insert returns and query reads.
                    selection = "_id = " + id;
                } else {
                    selection = selection + " AND " + ("_id = " + id);
                }
                break;
            case 3:
                tableName = "table_playlist";
                break;
            case 4:
                tableName = "table_playlist";
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "_id = " + id;
                } else {
                    selection = selection + " AND " + ("_id = " + id);
                }
                break;
            case 5:
                tableName = "table_last_view";
                break;
            case 6:
                tableName = "table_last_view";
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "_id = " + id;
                } else {
                    selection = selection + " AND " + ("_id = " + id);
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int numberOfDeletes = db.delete(tableName, selection, selectionArgs);
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return numberOfDeletes;
    }

    @Override
    public boolean onCreate() {
        Log.d("AppProvider", "on create DB");
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null values throw before the database is opened.
        if (values == null) {
            throw new NullPointerException();
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowId;
            String table;
            // A row URI inserts into the same table as its table URI; the id in its path is not
            // used.
            switch (uriMatcher.match(uri)) {
                case 1:
                    table = "table_favorite";
                    break;
                case 2:
                    table = "table_favorite";
                    break;
                case 3:
                    table = "table_playlist";
                    break;
                case 4:
                    table = "table_playlist";
                    break;
                case 5:
                    table = "table_last_view";
                    break;
                case 6:
                    table = "table_last_view";
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Uri: " + uri);
            }

            // SQLiteDatabase.insert returns -1 on failure. One example is a second playlist with
            // an existing playlist_name, which breaks the UNIQUE constraint. In that case this
            // method returns null and sends no notification.
            rowId = db.insert(table, null, values);
            if (rowId > 0L) {
                // Row 7 in table_favorite yields BASE_URI followed by table_favorite/7, a URI that
                // query matches with code 2.
                Uri rowUri = ContentUris.withAppendedId(Uri.withAppendedPath(BASE_URI, table), rowId);
                // Observers are notified on the URI the caller passed, not on the new row URI.
                getContext().getContentResolver().notifyChange(uri, null);
                Log.i("AppProvider", "INSERTED");
                return rowUri;
            } else {
                Log.i("AppProvider", "NOT INSERTED");
                return null;
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table;
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "table_favorite";
                break;
            case 2:
                table = "table_favorite";
                // Queries on a single-row URI filter by _id, as delete and update do.
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());

                break;
            case 3:
                table = "table_playlist";
                break;
            case 4:
                table = "table_playlist";
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());

                break;
            case 5:
                table = "table_last_view";
                break;
            case 6:
                table = "table_last_view";
                queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());

                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        Log.i("query", table);
        // Logging only; the selection is logged only when both it and its arguments are non-null.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }

        // SQLiteQueryBuilder wraps the appendWhere text and the caller's selection in parentheses
        // and joins them with AND when both are present.
        queryBuilder.setTables(table);
        // Group-by and having are not used. A null projection returns every column, and a null
        // sortOrder leaves row order to SQLite.
        Cursor cursor = queryBuilder.query(dbHelper.getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
       // Registering the request URI lets the cursor receive the notifyChange calls that insert,
       // delete and update make on that URI.
       cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * tableName starts as table_favorite, and codes 1 and 2 rely on that default instead of
     * assigning it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = "table_favorite";
        String id;
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            case 2:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Updates of a single favorite match _id, as delete does.
                    selection = "_id = " + id;
                } else {
                    selection = selection + " AND " + ("_id = " + id);
                }
                break;
            case 3:
                tableName = "table_playlist";
                break;
            case 4:
                tableName = "table_playlist";
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = "_id = " + id;
                } else {
                    selection = selection + " AND " + ("_id = " + id);
                }
                break;
            case 5:
                tableName = "table_last_view";
                break;
            case 6:
                tableName = "table_last_view";
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id;
                } else {
                    selection = selection + " AND " + (" _id = " + id);
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of rows changed; as with delete, observers are notified even when
        // that number is zero.
        int numberOfUpdate = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return numberOfUpdate;
    }

    static {
        // odd codes match a whole table, even codes a single row by id
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.vision.state.authorities_my_provider", "table_favorite", 1);
        uriMatcher.addURI("com.vision.state.authorities_my_provider", "table_favorite/#", 2);
        uriMatcher.addURI("com.vision.state.authorities_my_provider", "table_playlist", 3);
        uriMatcher.addURI("com.vision.state.authorities_my_provider", "table_playlist/#", 4);
        uriMatcher.addURI("com.vision.state.authorities_my_provider", "table_last_view", 5);
        uriMatcher.addURI("com.vision.state.authorities_my_provider", "table_last_view/#", 6);
    }

    /**
     * Opens or creates the database file db_watch_video at schema version 1. The file is created
     * on the first getWritableDatabase or getReadableDatabase call, not in the provider's
     * onCreate.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "db_watch_video", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // playlist_name is UNIQUE here. Favorite rows store playlist_name as plain text, and
            // that is the column Favorite filters on.
            db.execSQL("CREATE TABLE IF NOT EXISTS table_playlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,playlist_name VARCHAR UNIQUE);");
            // date_added defaults to the insert time when not given; position_video and
            // position_playlist default to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS table_favorite ( _id INTEGER PRIMARY KEY AUTOINCREMENT, position_video INTEGER DEFAULT 0, position_playlist INTEGER DEFAULT 0, other VARCHAR, playlist_name VARCHAR, type VARCHAR, channel_id VARCHAR, channel_title VARCHAR, track_id VARCHAR, track_name VARCHAR, track_duration VARCHAR, stream VARCHAR, artwork VARCHAR, publishedAt VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
            db.execSQL("CREATE TABLE IF NOT EXISTS table_last_view ( _id INTEGER PRIMARY KEY AUTOINCREMENT, other VARCHAR, track_id VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // onCreate uses CREATE TABLE IF NOT EXISTS, so an upgrade only creates missing tables
            // and leaves existing tables and rows as they are.
            Log.i("AppProvider", "on upgrade table");
            this.onCreate(db);
        }
    }
}
