/*
 * Exercises AppDataBase directly over the shipped catalogue. It covers a full sync through
 * setCoreData, its replacement by a later sync, rows removed by is_deleted, and the rollback of a
 * sync that has no timestamp or has a category without its image. It also fixes the row order of
 * each read query. The column helper drains and closes each cursor, so every assertion is given a
 * fresh query.
 */
package lt.cyvania.vimpelcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import lt.cyvania.utils.AppCursor;

public class DataBaseTest extends AppTestBase {

    /**
     * Reads one column from every row through AppCursor, so a missing column or a NULL value comes
     * back as an empty string; the cursor is consumed and closed.
     */
    private static List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(AppCursor.getString(cursor, column));
        }
        cursor.close();
        return values;
    }

    @Test
    public void aSyncStoresEverySectionAndTheNextOneReplacesIt() throws Exception {
        // The catalogue carries timestamp 1000, which setCoreData stores in the config row checked
        // at the end.
        db().getConfig();
        db().setCoreData(catalogue());

        assertEquals("Chat App", db().getApplication(1).getTitle());
        assertEquals(2, db().getApplicationScreenshots(1).getCount());
        assertEquals(3, db().getBanners().getCount());
        assertEquals(List.of("Coming soon", "Entertainment", "Communication"), column(db().getAllCategories(), "title"));
        assertEquals(List.of("Starter pack"), column(db().getAllPackages(), "title"));
        assertEquals(List.of("1", "3"), column(db().getCategoryApplications(10), "id"));
        assertEquals(List.of("2"), column(db().getCategoryBanner(10), "banner_id"));
        assertEquals(2, db().getSuggestions().getCount());
        assertEquals(1000, db().getConfig().getTimestamp());

        // This sync holds only one application, yet it replaces every section: application 1, the
        // categories, the banners and the suggestions are all gone, and the timestamp becomes
        // 2000.
        db().setCoreData(new JSONObject("{timestamp: 2000, applications: [{id: 9, title: 'New'}]}"));

        assertNull(db().getApplication(1));
        assertEquals("New", db().getApplication(9).getTitle());
        assertEquals(0, db().getAllCategories().getCount());
        assertEquals(0, db().getBanners().getCount());
        assertEquals(0, db().getSuggestions().getCount());
        assertEquals(2000, db().getConfig().getTimestamp());
    }

    @Test
    public void isDeletedRemovesARow() throws Exception {
        JSONObject sync = catalogue();
        // Entries flagged is_deleted: 1 are added to the same sync as the rows they name. Each
        // deletes its stored row: application 2, banner 2 (3 banners become 2) and the link of
        // application 3 to category 10.
        sync.getJSONArray("applications").put(new JSONObject("{id: 2, is_deleted: 1}"));
        sync.getJSONArray("banners").put(new JSONObject("{id: 2, is_deleted: 1}"));
        sync.getJSONArray("category_apps").put(new JSONObject("{parent: 10, item: 3, is_deleted: 1}"));
        db().setCoreData(sync);

        assertNull(db().getApplication(2));
        assertNotNull(db().getApplication(1));
        assertEquals(2, db().getBanners().getCount());
        assertEquals(List.of("1"), column(db().getCategoryApplications(10), "id"));
    }

    @Test
    public void aSyncWithoutTimestampOrWithAnIncompleteCategoryIsRolledBack() throws Exception {
        db().getConfig();
        db().setCoreData(catalogue());

        // A sync without a timestamp stores nothing: application 1 stays, and application 9 is
        // never added.
        JSONObject noTimestamp = catalogue();
        noTimestamp.remove("timestamp");
        noTimestamp.put("applications", new JSONArray("[{id: 9, title: 'New'}]"));
        db().setCoreData(noTimestamp);
        assertNotNull(db().getApplication(1));
        assertNull(db().getApplication(9));

        // One category without its image fails the whole sync, so the three old categories and the
        // old timestamp 1000 remain instead of 3000.
        JSONObject noImage = catalogue().put("timestamp", 3000);
        noImage.getJSONArray("categories").getJSONObject(0).remove("image");
        db().setCoreData(noImage);
        assertEquals(3, db().getAllCategories().getCount());
        assertEquals(1000, db().getConfig().getTimestamp());
    }

    @Test
    public void eachQueryGivesTheRowsItsCallerShowsInItsOrder() throws Exception {
        db().setCoreData(catalogue());

        // Featured applications come in a fixed order, each joined with its category's title.
        Cursor featured = db().getFeaturedApplications();
        assertEquals(List.of("Chat App", "Music Box"), column(featured, "title"));
        assertEquals(List.of("Communication", "Entertainment"), column(db().getFeaturedApplications(), "category_title"));

        Cursor apps = db().getCategoryApplications(10);
        // Category 10's applications come back with weights 1 then 3, and its single banner
        // carries banner_weight 2.
        assertEquals(List.of("1", "3"), column(apps, "weight"));
        assertEquals(List.of("2"), column(db().getCategoryBanner(10), "banner_weight"));

        Cursor suggestions = db().getSuggestions();
        suggestions.moveToFirst();
        // Each suggestion row names either a banner or a category, and the other id is -1. The
        // banner suggestion comes first, then category 30 with its short description.
        assertEquals(1, AppCursor.getLong(suggestions, "banner_id"));
        assertEquals(-1, AppCursor.getLong(suggestions, "category_id"));
        assertEquals("Unlimited internet", AppCursor.getString(suggestions, "title"));
        suggestions.moveToNext();
        assertEquals(-1, AppCursor.getLong(suggestions, "banner_id"));
        assertEquals(30, AppCursor.getLong(suggestions, "category_id"));
        assertEquals("Singer", AppCursor.getString(suggestions, "short_description"));
        suggestions.close();

        Cursor middle = db().getBannerMiddle();
        assertEquals(List.of("Roaming"), column(middle, "title"));
    }

    @Test
    public void theOtherPublicReadsGiveTheirRowsInOrder() throws Exception {
        db().setCoreData(catalogue());
        assertEquals(List.of("Communication"), column(db().getCategoryCategories(11), "title"));
        // Application 1's screenshots come back as ids 2 then 1, not in id order.
        assertEquals(List.of("2", "1"), column(db().getApplicationScreenshots(1), "id"));

        SQLiteDatabase sql = db().getWritableDatabase();
        // Widget rows are made by writing straight into the table. Weight 4 - id gives application
        // 1 weight 3 and application 3 weight 1, so Maps Pro (application 3) is listed first.
        for (int id : new int[] {1, 3}) {
            ContentValues widget = new ContentValues();
            widget.put("show_in_widget", 1);
            widget.put("weight", 4 - id);
            sql.update("applications", widget, "id = ?", new String[] {String.valueOf(id)});
        }
        assertEquals(List.of("Maps Pro", "Chat App"), column(db().getWidgetApplications(), "title"));

        // The tiles are inserted with weights 2 then 1 and read back as Tile 1, Tile 2, so getGrid
        // orders them by weight rather than by insertion.
        for (int weight : new int[] {2, 1}) {
            ContentValues tile = new ContentValues();
            tile.put("title", "Tile " + weight);
            tile.put("weight", weight);
            sql.insert("grid", null, tile);
        }
        assertEquals(List.of("Tile 1", "Tile 2"), column(db().getGrid(), "title"));

        // debug() logs each table's row count under the tag AppDataBase; category_banners holds
        // one row.
        db().debug();
        assertTrue(ShadowLog.getLogsForTag("AppDataBase").stream().anyMatch(log -> log.msg.equals("category_banners 1")));
    }
}
