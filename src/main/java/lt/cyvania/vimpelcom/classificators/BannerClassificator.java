/*
 * Reads one banner row: the base constructor reads the shared columns, then this one replaces the
 * id with the banner_id column and adds image, button text, subtitle, bullet-point JSON, type and
 * weight. Setters let callers change any of these after construction.
 */
package lt.cyvania.vimpelcom.classificators;

import android.database.Cursor;
import android.util.Log;

import lt.cyvania.utils.AppCursor;

public class BannerClassificator extends AppClassificator {

    protected static final String TAG = BannerClassificator.class.getSimpleName();

    /**
     * Banner image url
     */
    protected String mIcon;

    /**
     * Button text
     */
    protected String mButtonText;

    /**
     * Subtitle text
     */
    protected String mSubtitle;

    /**
     * Bullet points as json
     */
    protected String mBulletsJson;

    /**
     * Banner type
     */
    protected int mType;

    /**
     * Banner weight
     */
    protected int mWeight;

    public BannerClassificator(Cursor cursor) {

        super(cursor);

        // This is logged at error level each time a banner is built.
        Log.e(TAG, "Create banner classificator");

        // This overwrites the id the base constructor read from the id column, so getId returns
        // banner_id; it works only because super has already run.
        mId             = AppCursor.getLong(cursor, "banner_id");
        // Weight comes from banner_weight, not the weight column read by the other classificators.
        mWeight         = AppCursor.getInt(cursor, "banner_weight");
        mIcon           = AppCursor.getString(cursor, "banner_image");
        mButtonText     = AppCursor.getString(cursor, "button_text");
        mSubtitle       = AppCursor.getString(cursor, "subtitle");
        // The bullet points are kept as raw JSON text, and nothing here parses them, so callers
        // must decode them.
        mBulletsJson    = AppCursor.getString(cursor, "points");
        // Type is a plain int read from the type column, with no check against a fixed set of
        // values.
        mType           = AppCursor.getInt(cursor, "type");
    }

    public String getIcon() {

        return mIcon;
    }

    public void setIcon(String mIcon) {

        this.mIcon = mIcon;
    }

    public String getButtonText() {

        return mButtonText;
    }

    public void setButtonText(String mButtonText) {

        this.mButtonText = mButtonText;
    }

    public String getSubtitle() {

        return mSubtitle;
    }

    public void setSubtitle(String mSubtitle) {

        this.mSubtitle = mSubtitle;
    }

    public String getBulletsJson() {

        return mBulletsJson;
    }

    public void setBulletsJson(String mBulletsJson) {

        this.mBulletsJson = mBulletsJson;
    }

    public int getType() {

        return mType;
    }

    public void setType(int mType) {

        this.mType = mType;
    }

    public int getWeight() {

        return mWeight;
    }

    public void setWeight(int mWeight) {

        this.mWeight = mWeight;
    }
}
