package lt.cyvania.vimpelcom.classificators;

import android.database.Cursor;
import android.graphics.Color;

import lt.cyvania.utils.AppCursor;

/**
 * Grid tile contains all grid data, which is used to create main page grid.
 */
public class GridTileClassificator extends AppClassificator {

    public static final int GRID_TYPE_APPLICATION = 1;
    public static final int GRID_TYPE_CATEGORY = 2;
    public static final int GRID_TYPE_PACKAGE = 3;
    public static final int GRID_TYPE_SLIDER = 4;

    public static final int GRID_SIZE_SINGLE = 1;
    public static final int GRID_SIZE_DOUBLE = 2;
    public static final int GRID_SIZE_TRIPLE = 3;
    public static final int GRID_SIZE_QUAD = 4;

    protected static final String TAG = AppClassificator.class.getSimpleName();

    /**
     * Grid tile type.
     */
    protected int mType;

    /**
     * Application, category or package id.
     */
    protected int mItem;

    /**
     * Grid tile icon url.
     */
    protected String mIcon;

    /**
     * Grid tile size. Might be one, two, three or four cells wide.
     */
    protected int mSize;

    /**
     * Flag to check if we need to show grid tile title.
     */
    protected boolean mShowTitle;

    /**
     * Flag to check if we need to show background under title.
     */
    protected boolean mShowTitleBackground;

    /**
     * Grid tile title hex color.
     */
    protected String mTitleColor;

    /**
     * Grid tile theme.
     */
    protected int mTheme;

    /**
     * Grid tile background color.
     */
    protected String mBackgroundColor;

    /**
     * Grid tile weight.
     */
    protected int mWeight;

    /**
     * Reads the base columns first and then the tile layout and styling columns.
     */
    public GridTileClassificator(Cursor cursor) {

        super(cursor);

        mType = AppCursor.getInt(cursor, "type");
        mItem = AppCursor.getInt(cursor, "item");
        mIcon = AppCursor.getString(cursor, "icon");
        // Expected to be one of the GRID_SIZE_ constants, counted in grid cells.
        mSize = AppCursor.getInt(cursor, "size");
        mShowTitle = AppCursor.getInt(cursor, "show_title") == 1;
        mShowTitleBackground = AppCursor.getInt(cursor, "show_title_background") == 1;
        mTitleColor = AppCursor.getString(cursor, "title_color");
        mTheme = AppCursor.getInt(cursor, "theme");
        mBackgroundColor = AppCursor.getString(cursor, "background_color");
        mWeight = AppCursor.getInt(cursor, "weight");
    }

    /**
     * Returns the referenced application, category or package id, not the tile row's own "id"
     * column.
     */
    @Override
    public long getId() {

        return mItem;
    }

    public int getType() {
        return mType;
    }

    public int getItem() {

        return mItem;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getSize() {

        return mSize;
    }

    public boolean isTitleVisible() {
        return mShowTitle;
    }

    public boolean isTitleBackgroundVisible() {
        return mShowTitleBackground;
    }

    /**
     * Stored as hex without '#'; "FF0000" gives red. A null, empty or malformed value falls back
     * to white instead of throwing.
     */
    public int getTitleColor() {
        int color;
        try {
            color = Color.parseColor("#" + mTitleColor);
        } catch (Exception e) {
            color = Color.WHITE;
        }
        return color;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTheme() {
        return mTheme;
    }

    public int getWeight() {

        return mWeight;
    }
}
