/*
 * Keeps the app's local SQLite catalogue of applications, screenshots, banners, categories,
 * suggestions, FAQ entries and a config row, filled from server JSON and read back as cursors or
 * single-row objects. One shared instance comes from getInstance; schema creation and upgrades run
 * SQL scripts from the app's assets through getSQL and importSQL, and many read queries are loaded
 * from asset files the same way. setCoreData empties the content tables with truncate, then passes
 * each JSON array through per-table setters that delete, update or insert one row, all inside one
 * transaction so a JSON error rolls back the whole refresh. setFaq does the same for FAQ entries,
 * and getConfig creates a config row on first use so updateConfig has a row to change. Cursors
 * handed out stay open and must be closed by the caller.
 */
package lt.cyvania.vimpelcom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;

import lt.cyvania.utils.AppLog;
import lt.cyvania.vimpelcom.classificators.ApplicationClassificator;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;
import lt.cyvania.vimpelcom.classificators.ConfigClassificator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataBase extends SQLiteOpenHelper {
    /** Errors, warnings a tag */
    protected static final String TAG = AppDataBase.class.getSimpleName();

    /** Database properties */
    protected static final String DATABASE_NAME    = "vimpelcom.db";
    /**
     * Raising this number makes the platform call onUpgrade on an existing install, which drops
     * and recreates every table, so all stored data is lost until the next sync.
     */
    protected static final int    DATABASE_VERSION = 3;

    /** Singleton instance */
    protected static AppDataBase sInstance = null;

    /** Class members */
    protected Context mContext;

    /**
     * Table names used by the query and write methods below; the tables themselves are created by
     * the asset script run in onCreate, so a name changed here must also change there.
     */
    protected static final String TABLE_BANNERS                 = "banners";
    protected static final String TABLE_CATEGORIES              = "categories";
    protected static final String TABLE_CATEGORY_ITEMS          = "category_items";
    protected static final String TABLE_APPLICATIONS            = "applications";
    protected static final String TABLE_APPLICATION_SCREENSHOTS = "application_screenshots";
    protected static final String TABLE_SUGGESTIONS             = "suggestions";
    protected static final String TABLE_CONFIG                  = "config";
    protected static final String TABLE_GRID                    = "grid";
    protected static final String TABLE_CATEGORY_BANNERS        = "category_banners";
    protected static final String TABLE_FAQ                     = "faq";


    /**
     * Prevent external instantiations
     * 
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    protected AppDataBase(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version) {
        // The helper opens or creates the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        super(context, name, factory, version);
        // Kept so getSQL can open asset files; getInstance passes the application context, so the
        // shared instance holds no reference to the caller's activity.
        mContext = context;
    }

    /**
     * Returns a singleton instance of the database
     * 
     * @param context
     * @return Instance
     */
    public static AppDataBase getInstance(Context context) {
        // The first caller creates the shared instance and every later call returns that same
        // object, whatever context it passes.
        if(null == sInstance) {
            sInstance = new AppDataBase(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }

        return sInstance;
    }

    /**
     * Show any output about the database state that can be helpful for
     * debugging
     */
    public void debug() {
        // Reads every column of every category banner row, logs the row count and then each row,
        // and closes the cursor before returning.
        Cursor cursor = getReadableDatabase().query(TABLE_CATEGORY_BANNERS, new String[] {"*"}, null, null, null, null, null);
        AppLog.d(TAG, TABLE_CATEGORY_BANNERS + " " + cursor.getCount());
        for(boolean loop = cursor.moveToFirst(); loop; loop = cursor.moveToNext()) {
            AppLog.d(TAG, cursor);
        }
        cursor.close();
    }

    public ApplicationClassificator getApplication(long id) {
        ApplicationClassificator output = null;

        Cursor cursor = getReadableDatabase().query(
                TABLE_APPLICATIONS,
                new String[] {"*"},
                "id = ?",
                new String[] {String.valueOf(id)},
                null,
                null,
                null);
        // Returns null when no row has this id.
        if(cursor.moveToFirst()) {
            // Built from the cursor's first row; since the query matches on id, at most one row is
            // expected.
            output = new ApplicationClassificator(cursor);
        }
        cursor.close();

        return output;
    }

    public Cursor getFeaturedApplications() {
        // The query text is read from an asset file on every call; the returned cursor is owned by
        // the caller.
        return getReadableDatabase().rawQuery(getSQL("sql_get_featured_applications.sql"), null);
    }

    public Cursor getApplicationScreenshots(long id) {
        // Rows whose application column equals the given application id, ordered by weight from
        // lowest to highest.
        return getReadableDatabase().query(
                TABLE_APPLICATION_SCREENSHOTS,
                new String[]{"*"},
                "application = ?",
                new String[]{String.valueOf(id)},
                null,
                null,
                "weight ASC");
    }

    public Cursor getBanners() {
        // The extra "id AS _id" column gives list adapters the _id column Android's CursorAdapter
        // requires; only active banners are returned, lowest weight first.
        return getReadableDatabase().query(
                TABLE_BANNERS,
                new String[] {"*", "id AS _id"},
                "is_active = 1",
                null, 
                null, 
                null, 
                "weight ASC");
    }

    public Cursor getBannerMiddle() {
        // The final limit argument "1" returns at most one banner flagged for the middle position;
        // with no ORDER BY, which one is returned when several match is up to SQLite.
        return getReadableDatabase().query(
                TABLE_BANNERS,
                new String[] {"*", "id AS _id"},
                "is_middle_position = 1",
                null,
                null,
                null,
                null,
                "1");
    }

    public CategoryClassificator getCategory(long id) {
        CategoryClassificator output = null;

        // Inactive categories are filtered out, so an existing but inactive id also gives null.
        Cursor cursor = getReadableDatabase().query(
                TABLE_CATEGORIES,
                new String[] {"*"},
                "id = ? AND is_active = 1",
                new String[] {String.valueOf(id)},                
                null, 
                null, 
                null);
        if(cursor.moveToFirst()) {
            output = new CategoryClassificator(cursor);
        }
        cursor.close();

        return output;
    }

    public Cursor getAllPackages() {
        // Like the other rawQuery readers, this loads its SQL from an asset file each call and
        // hands an open cursor to the caller.
        return getReadableDatabase().rawQuery(getSQL("sql_get_all_packages.sql"), null);
    }

    public Cursor getAllCategories() {
        return getReadableDatabase().rawQuery(getSQL("sql_get_all_categories.sql"), null);
    }

    public Cursor getCategoryApplications(long id) {
        // The id is bound as the only "?" argument of the asset query, so that SQL file must
        // contain exactly one placeholder.
        return getReadableDatabase().rawQuery(
                getSQL("sql_get_category_applications.sql"),
                new String[] {String.valueOf(id)});
    }

    public Cursor getCategoryBanner(long id) {
        // Same single bound argument as getCategoryApplications, here used to pick the banner for
        // one category.
        return getReadableDatabase().rawQuery(
                getSQL("sql_get_category_banner.sql"),
                new String[] {String.valueOf(id)});
    }

    public Cursor getSuggestions() {
        return getReadableDatabase().rawQuery(getSQL("sql_get_suggestions.sql"), null);
    }

    public Cursor getCategoryCategories(long id) {
        // The id is bound to the asset query's single placeholder to list categories related to
        // that category.
        return getReadableDatabase().rawQuery(
                getSQL("sql_get_category_categories.sql"),
                new String[] {String.valueOf(id)});
    }

    public ConfigClassificator getConfig() {
        ConfigClassificator output = null;
        // Reads the config table and builds the object from its first row.
        Cursor cursor = getReadableDatabase().query(
                TABLE_CONFIG, 
                new String[] {"*"},
                null, 
                null, 
                null, 
                null, 
                null);
        if(cursor.moveToFirst()) {
            output = new ConfigClassificator(cursor);
            // The cursor is closed before returning, and in the other branch before the insert and
            // recursive call, so no read cursor stays open.
            cursor.close();
        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("id", 1);
            // With no config row yet, a row with id 1 is inserted and getConfig calls itself once
            // more; the second call finds that row and returns it, so callers get an object even
            // on a fresh database.
            getReadableDatabase().insert(TABLE_CONFIG, null, values);
            output = getConfig();
        }
        return output;
    }

    public Cursor getFaq() {
        // Every FAQ row with an _id alias for list adapters; no ORDER BY is given, so order is
        // left to SQLite.
        return getReadableDatabase().query(
                TABLE_FAQ, 
                new String[] {"*", "id AS _id"}, 
                null, 
                null, 
                null, 
                null, 
                null);
    }

    public void setFaq(JSONObject response) {
        try {
            // Everything below shares one transaction: if any step throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // back all changes, including a truncate done here.
            getWritableDatabase().beginTransaction();
            /**
             * If data should be truncated then do so before inserts
             */
            if(!response.isNull("full_refresh") && response.getInt("full_refresh") == 1) {
                // A full refresh first empties the content tables through truncate; the FAQ table
                // is cleared separately below only when the response carries a faq array.
                truncate();
            }
            if(!response.isNull("faq")) {
                // The faq array replaces the table wholesale: old rows are deleted and each entry
                // inserted again, so an empty array leaves the table empty.
                getWritableDatabase().delete(TABLE_FAQ, null, null);
                JSONArray entries = response.getJSONArray("faq");
                for(int index=0; index<entries.length(); index++) {
                    JSONObject entry = entries.getJSONObject(index);
                    ContentValues values = new ContentValues();
                    // Carriage returns are stripped so Windows line endings "\r\n" are stored as
                    // plain "\n"; a missing question or answer throws and rolls back the whole
                    // call.
                    values.put("question", entry.getString("question").replace("\r", ""));
                    values.put("answer", entry.getString("answer").replace("\r", ""));
                    getWritableDatabase().insert(TABLE_FAQ, null, values);
                }
            }
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers are not told the update failed and
            // the database keeps its previous content.
            AppLog.e(TAG, e);
        } finally {
            getWritableDatabase().endTransaction();
        }
    }

    public Cursor getGrid() {
        // Grid items come from an asset query; the caller closes the cursor.
        return getReadableDatabase().rawQuery(getSQL("sql_get_grid_items.sql"), null);
    }

    public Cursor getWidgetApplications() {
        // Applications flagged for the widget, lowest weight first, read straight from the
        // applications table with no asset SQL.
        return getReadableDatabase().query(
                    TABLE_APPLICATIONS,
                    new String[]{"*"},
                    "show_in_widget = 1",
                    null,
                    null,
                    null,
                    "weight ASC");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs every statement of the asset creation script against the database being created; db
        // is passed in because calling getWritableDatabase from inside onCreate is not allowed.
        importSQL("sql_create_database.sql", db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion) {
            // Any version increase drops and recreates the whole schema, no matter how many
            // versions apart; for example an install at version 2 opened with version 3 runs the
            // drop script and then the creation script.
            importSQL("sql_drop_database.sql", db);
            importSQL("sql_create_database.sql", db);
        }
    }

    /**
     * Write new data to the database
     * 
     * @param response
     */
    public void setCoreData(JSONObject response) {
        try {
            // One transaction covers the truncate, every setter and the timestamp update, so a
            // JSONException anywhere rolls the database back to its content before the call.
            getWritableDatabase().beginTransaction();

            // The three reads of the categories table inside the transaction are closed straight
            // away and their rows never used; removing them does not change what gets written.
            Cursor c = getWritableDatabase().query(TABLE_CATEGORIES,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            c.moveToFirst();
            c.close();

            // Content tables are emptied first, so the setters below start from empty tables and
            // mostly insert; an id repeated later in the same payload updates the row written
            // earlier, and an is_deleted entry removes it.
            truncate();

            c = getWritableDatabase().query(TABLE_CATEGORIES,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            c.moveToFirst();
            c.close();

            if(!response.isNull("applications")) {
                JSONArray values = response.getJSONArray("applications");
                for(int i=0; i<values.length(); i++) {
                    // Applications are written before screenshots, banners, categories and their
                    // links; no foreign-key check is visible here, so the order only affects rows
                    // that refer to ids sent earlier in the same payload.
                    setApplication(values.getJSONObject(i));
                }
            }

            if(!response.isNull("application_screenshots")) {
                JSONArray values = response.getJSONArray("application_screenshots");
                for(int i=0; i<values.length(); i++) {
                    setApplicationScreenshot(values.getJSONObject(i));
                }
            }

            if(!response.isNull("banners")) {
                JSONArray values = response.getJSONArray("banners");
                for(int i=0; i<values.length(); i++) {
                    setBanner(values.getJSONObject(i));
                }
            }

            if(!response.isNull("categories")) {
                JSONArray values = response.getJSONArray("categories");
                for(int i=0; i<values.length(); i++) {
                    setCategory(values.getJSONObject(i));
                }
            }

            c = getWritableDatabase().query(TABLE_CATEGORIES,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            c.moveToFirst();
            c.close();

            if(!response.isNull("category_apps")) {
                JSONArray values = response.getJSONArray("category_apps");
                for(int i=0; i<values.length(); i++) {
                    setCategoryItem(values.getJSONObject(i));
                }
            }

            if(!response.isNull("category_banners")) {
                JSONArray values = response.getJSONArray("category_banners");
                for(int i=0; i<values.length(); i++) {
                    setCategoryBanner(values.getJSONObject(i));
                }
            }

            if(!response.isNull("suggestions")) {
                JSONArray values = response.getJSONArray("suggestions");
                for(int i=0; i<values.length(); i++) {
                    setSuggestion(values.getJSONObject(i));
                }
            }
            ContentValues values = new ContentValues();
            // A missing timestamp makes getLong throw, which skips setTransactionSuccessful and
            // rolls back all the rows written above.
            values.put("timestamp", response.getLong("timestamp"));
            // The server timestamp is stored in the config row only after all content arrays were
            // written inside the same transaction.
            updateConfig(values);

            getWritableDatabase().setTransactionSuccessful();
        } catch(JSONException e) {
            // Only JSONException is caught here; any other exception propagates to the caller,
            // while the finally block still ends the transaction and rolls it back.
            AppLog.e(TAG, e);
        } finally {
            getWritableDatabase().endTransaction();
        }
    }

    /**
     * Delete all of the previous content data (FAQ and config are kept).
     */
    public void truncate() {
        // Each delete with a null where clause removes every row of its table; called outside a
        // transaction, each delete commits on its own, so callers wrap it in one as setCoreData
        // and setFaq do.
        getWritableDatabase().delete(TABLE_APPLICATIONS, null, null);
        getWritableDatabase().delete(TABLE_APPLICATION_SCREENSHOTS, null, null);
        getWritableDatabase().delete(TABLE_CATEGORIES, null, null);
        getWritableDatabase().delete(TABLE_CATEGORY_ITEMS, null, null);
        getWritableDatabase().delete(TABLE_CATEGORY_BANNERS, null, null);
        getWritableDatabase().delete(TABLE_GRID, null, null);
        getWritableDatabase().delete(TABLE_BANNERS, null, null);
        getWritableDatabase().delete(TABLE_SUGGESTIONS, null, null);
    }

    public void updateConfig(ContentValues values) {
        // With no where clause, the given columns are set on every row of the config table; if no
        // row exists nothing changes, which is why getConfig inserts one first.
        getWritableDatabase().update(TABLE_CONFIG, values, null, null);
    }

    public String getConfigLanguage() {
        // getConfig inserts a default row when the table is empty, so this works on a fresh
        // database too.
        ConfigClassificator config = getConfig();
        return config.getLanguage();
    }

    protected String getSQL(String filename) {
        String sql = "";
        try {
            // Reads the whole asset file into memory and turns its bytes into a string with the
            // platform's default charset.
            InputStream inputStream = mContext.getAssets().open(filename);
            // The buffer is sized from available(), and a single read is expected to fill it with
            // the full file.
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            inputStream.read(buffer);
            inputStream.close();
            sql = new String(buffer);
        } catch(IOException e) {
            // On failure the error is logged and an empty string is returned instead of throwing,
            // so a missing asset reaches the caller as empty SQL.
            AppLog.e(TAG, e);
        }
        return sql;
    }

    protected void importSQL(String filename, SQLiteDatabase db) {
        // Each piece between semicolons is run as its own statement, since execSQL executes a
        // single statement per call; for example "CREATE A; CREATE B;" yields two statements plus
        // whatever follows the last semicolon.
        String[] queries = getSQL(filename).split(";");
        for(String query : queries) {
            db.execSQL(query);
        }
    }

    protected void importSQL(String filename) {
        // Convenience form for use outside onCreate and onUpgrade, running the script on the
        // writable database.
        importSQL(filename, getWritableDatabase());
    }

    /**
     * Insert or update an application, or delete it when is_deleted is 1.
     * 
     * @param entry
     * @throws JSONException 
     */
    private void setApplication(JSONObject entry) throws JSONException {
        // A missing or null id makes getLong throw; that JSONException ends setCoreData and rolls
        // back the whole refresh.
        long id = entry.getLong("id");

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(TABLE_APPLICATIONS, "id = ?", new String[] {String.valueOf(id)});
        } else {
            // Only fields present and non-null in the JSON are added, so an update leaves other
            // stored columns unchanged, and an insert leaves them to the table's defaults.
            ContentValues values = new ContentValues();
            if(!entry.isNull("is_featured")) {
                values.put("is_featured", entry.getInt("is_featured"));
            }
            if(!entry.isNull("developer")) {
                values.put("developer", entry.getString("developer"));
            }
            if(!entry.isNull("id")) {
                values.put("id", id);
            }
            if(!entry.isNull("title")) {
                values.put("title", entry.getString("title"));
            }
            if(!entry.isNull("description")) {
                // Carriage returns are removed so "\r\n" line breaks are stored as "\n".
                values.put("description", entry.getString("description").replace("\r", ""));
            }
            if(!entry.isNull("android_app_link")) {
                values.put("android_app_link", entry.getString("android_app_link"));
            }
            if(!entry.isNull("apk_package_name")) {
                values.put("apk_package_name", entry.getString("apk_package_name"));
            }
            if(!entry.isNull("apk_url")) {
                values.put("apk_url", entry.getString("apk_url"));
            }
            if(!entry.isNull("icon")) {
                values.put("icon", entry.getString("icon"));
            }
            if(!entry.isNull("background")) {
                values.put("background", entry.getString("background"));
            }
            if(!entry.isNull("is_active")) {
                values.put("is_active", entry.getInt("is_active"));
            }
            if(!entry.isNull("featured_weight")) {
                values.put("featured_weight", entry.getInt("featured_weight"));
            }
            try {
                // Upsert by id: update returns the number of rows changed, and only when it is
                // zero is a new row inserted; for example id 42 not yet stored gives 0 and an
                // insert.
                if(getWritableDatabase().update(
                        TABLE_APPLICATIONS,
                        values,
                        "id = ?",
                        new String[] {String.valueOf(id)}) == 0) {
                    getWritableDatabase().insert(TABLE_APPLICATIONS, null, values);
                }
            } catch(SQLiteException e) {
                // A database error on this one application is logged and swallowed, so the
                // caller's loop continues with the next entry and the transaction is not rolled
                // back.
                String message = e.toString() + ", cause: " + e.getCause();
                AppLog.e(TAG, message);
            } 
        }
    }

    /**
     * Insert or update an application screenshot, or delete it when
     * is_deleted is 1.
     * 
     * @param entry
     * @throws JSONException 
     */
    private void setApplicationScreenshot(JSONObject entry) throws JSONException {
        // Required even for deletions; a missing id throws and aborts the whole setCoreData call.
        long id = entry.getLong("id");

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(TABLE_APPLICATION_SCREENSHOTS, "id = ?", new String[] {String.valueOf(id)});
        } else {
            ContentValues values = new ContentValues();
            // id is always written, so an inserted screenshot keeps the server id and later
            // updates find it.
            values.put("id", id);
            if(!entry.isNull("application")) {
                values.put("application", entry.getLong("application"));
            }
            if(!entry.isNull("icon")) {
                values.put("icon", entry.getString("icon"));
            }
            if(!entry.isNull("weight")) {
                values.put("weight", entry.getInt("weight"));
            }
            // Same update-then-insert upsert as applications, but a database error here is not
            // caught and leaves setCoreData with the exception.
            if(getWritableDatabase().update(
                    TABLE_APPLICATION_SCREENSHOTS,
                    values,
                    "id = ?",
                    new String[] {String.valueOf(id)}) == 0) {
                getWritableDatabase().insert(TABLE_APPLICATION_SCREENSHOTS, null, values);
            }
        }
    }

    /**
     * Insert or update a banner, or delete it when is_deleted is 1.
     * 
     * @param entry
     * @throws JSONException 
     */
    private void setBanner(JSONObject entry) throws JSONException {
        // Banners follow the same delete-or-upsert pattern keyed on the server id.
        long id = entry.getLong("id");

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(TABLE_BANNERS, "id = ?", new String[] {String.valueOf(id)});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", id);
            if(!entry.isNull("title")) {
                values.put("title", entry.getString("title"));
            }
            if(!entry.isNull("type")) {
                values.put("type", entry.getString("type"));
            }
            if(!entry.isNull("url")) {
                values.put("url", entry.getString("url"));
            }
            if(!entry.isNull("description")) {
                values.put("description", entry.getString("description"));
            }
            if(!entry.isNull("image")) {
                values.put("image", entry.getString("image"));
            }
            if(!entry.isNull("weight")) {
                values.put("weight", entry.getInt("weight"));
            }
            if(!entry.isNull("is_active")) {
                values.put("is_active", entry.getInt("is_active"));
            }
            if(!entry.isNull("is_middle_position")) {
                values.put("is_middle_position", entry.getInt("is_middle_position"));
            }
            if(!entry.isNull("button_text")) {
                values.put("button_text", entry.getString("button_text"));
            }
            if(!entry.isNull("subtitle")) {
                values.put("subtitle", entry.getString("subtitle"));
            }
            if(!entry.isNull("points")) {
                values.put("points", entry.getString("points"));
            }
            // Update by id first; zero rows changed means the banner is new and is inserted with
            // the fields gathered above.
            if(getWritableDatabase().update(TABLE_BANNERS, values, "id = ?", new String[] {String.valueOf(id)}) == 0) {
                getWritableDatabase().insert(TABLE_BANNERS, null, values);
            }
        }
    }

    /**
     * Insert or update a category, or delete it when is_deleted is 1.
     * 
     * @param entry
     * @throws JSONException 
     */
    private void setCategory(JSONObject entry) throws JSONException {
        // Unlike the other setters, every category field below is required: getString throws on
        // any missing one, which aborts the whole refresh.
        long id = entry.getLong("id");

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(TABLE_CATEGORIES, "id = ?", new String[] {String.valueOf(id)});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("type", entry.getString("type"));
            values.put("title", entry.getString("title"));
            values.put("button_text", entry.getString("button_text"));
            values.put("description", entry.getString("description"));
            values.put("short_description", entry.getString("short_description"));
            values.put("image", entry.getString("image"));
            values.put("small_image", entry.getString("small_image"));
            values.put("big_image", entry.getString("big_image"));
            // is_active and weight are read with getString, so a numeric JSON value such as 1 is
            // stored as its text form "1".
            values.put("is_active", entry.getString("is_active"));
            values.put("weight", entry.getString("weight"));
            // Update by id, inserting only when no existing category row was changed.
            if(getWritableDatabase().update(
                    TABLE_CATEGORIES, 
                    values, 
                    "id = ?", 
                    new String[] {String.valueOf(id)}) == 0) {
                getWritableDatabase().insert(TABLE_CATEGORIES, null, values);
            }
        }
    }

    /**
     * Insert or update a category item link, or delete it when is_deleted
     * is 1. The type defaults to 0 when missing.
     * 
     * @param entry
     * @throws JSONException 
     */
    private void setCategoryItem(JSONObject entry) throws JSONException {
        // A link row is identified by parent, item and type together; both ids are required and
        // throw if absent.
        long parent = entry.getLong("parent");
        long item = entry.getLong("item");
        int type = 0;
        if(!entry.isNull("type")) {
            // Without a type the link uses 0, so {parent: 5, item: 9} matches or creates the row
            // (5, 9, 0) and a deletion without a type only removes that type-0 row.
            type = entry.getInt("type");
        }

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(
                    TABLE_CATEGORY_ITEMS, 
                    "parent = ? AND item = ? AND type = ?", 
                    new String[] {
                            String.valueOf(parent), 
                            String.valueOf(item), 
                            String.valueOf(type)});
        } else {
            ContentValues values = new ContentValues();
            values.put("parent", parent);
            values.put("item", item);
            values.put("type", type);
            if(!entry.isNull("weight")) {
                values.put("weight", entry.getInt("weight"));
            }
            // Upsert on the three-part key: the update changes only the weight in effect, and zero
            // rows changed means the link is inserted.
            if(getWritableDatabase().update(
                    TABLE_CATEGORY_ITEMS,
                    values, 
                    "parent = ? AND item = ? AND type = ?", 
                    new String[] {
                            String.valueOf(parent), 
                            String.valueOf(item), 
                            String.valueOf(type)}) == 0) {
                getWritableDatabase().insert(TABLE_CATEGORY_ITEMS, null, values);
            }
        }
    }

    /**
     * Category banner links are keyed on parent and item only, with no type; is_deleted removes
     * that pair and anything else upserts it with an optional weight.
     */
    private void setCategoryBanner(JSONObject entry) throws JSONException {
        long parent = entry.getLong("parent");
        long item = entry.getLong("item");

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(
                    TABLE_CATEGORY_BANNERS, 
                    "parent = ? AND item = ?", 
                    new String[] {
                            String.valueOf(parent), 
                            String.valueOf(item)});
        } else {
            ContentValues values = new ContentValues();
            values.put("parent", parent);
            values.put("item", item);
            if(!entry.isNull("weight")) {
                values.put("weight", entry.getInt("weight"));
            }
            // Zero rows updated for this parent and item pair means the link is new and is
            // inserted.
            if(getWritableDatabase().update(
                    TABLE_CATEGORY_BANNERS,
                    values, 
                    "parent = ? AND item = ?", 
                    new String[] {
                            String.valueOf(parent), 
                            String.valueOf(item)}) == 0) {
                getWritableDatabase().insert(TABLE_CATEGORY_BANNERS, null, values);
            }
        }
    }

    private void setSuggestion(JSONObject entry) throws JSONException {
        long id = entry.getLong("id");
        // weight is read before the is_deleted check, so even a deletion entry must carry a weight
        // or getLong throws and aborts the refresh.
        long weight = entry.getLong("weight");

        if(!entry.isNull("is_deleted") && entry.getInt("is_deleted")==1) {
            getWritableDatabase().delete(TABLE_SUGGESTIONS, "id = ?", new String[] {String.valueOf(id)});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("weight", weight);
            // banner_id and category_id are each optional; when absent an update keeps the stored
            // value and an insert leaves it to the column default.
            if(!entry.isNull("banner_id")) {
                values.put("banner_id", entry.getInt("banner_id"));
            }
            if(!entry.isNull("category_id")) {
                values.put("category_id", entry.getInt("category_id"));
            }

            // Update by id, inserting the suggestion only when no row was changed.
            if(getWritableDatabase().update(TABLE_SUGGESTIONS, values, "id = ?", new String[] {String.valueOf(id)}) == 0) {
                getWritableDatabase().insert(TABLE_SUGGESTIONS, null, values);
            }
        }
    }

}
