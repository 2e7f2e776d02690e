/*
 * Holds one application entry read from a cursor row, adding icon, graphic, developer, store link,
 * package, apk, review, rating and weight columns to the base fields. It can also be built from
 * just a title and a description, leaving every other field null or zero. getApplicationPackage
 * picks a package name from the stored package column or, failing that, from the store link.
 */
package lt.cyvania.vimpelcom.classificators;

import android.database.Cursor;

import lt.cyvania.utils.AppCursor;

/**
 * Contains all the data about applications inside the offer.
 */
public class ApplicationClassificator extends AppClassificator {

    protected static final String TAG = ApplicationClassificator.class.getSimpleName();

    /**
     * Application icon url.
     */
    protected String mIcon;

    /**
     * Application feature graphic url.
     */
    protected String mFeatureGraphic;

    /**
     * Application developer name.
     */
    protected String mDeveloper;

    /**
     * Internal application string identifier.
     */
    protected String mUID;

    /**
     * Link to google play store
     */
    protected String mAndroidAppLink;

    /**
     * Apk package name
     */
    protected String mApkPackageName;

    /**
     * Link to apk file
     */
    protected String mApkUrl;

    /**
     * Application description.
     */
    protected String mInfo;

    /**
     * Application review.
     */
    protected String mReview;

    /**
     * Application rating.
     */
    protected int mRating;

    /**
     * Application weight.
     */
    protected int mWeight;

    public ApplicationClassificator(Cursor cursor) {

        super(cursor);

        mIcon = AppCursor.getString(cursor, "icon");
        mFeatureGraphic = AppCursor.getString(cursor, "background");
        mDeveloper = AppCursor.getString(cursor, "developer");
        mUID = AppCursor.getString(cursor, "uid");
        mAndroidAppLink = AppCursor.getString(cursor, "android_app_link");
        mApkPackageName = AppCursor.getString(cursor, "apk_package_name");
        mApkUrl = AppCursor.getString(cursor, "apk_url");
        // This assigns this class's own mInfo, which hides the base field, so the base copy keeps
        // the info column while this one holds description.
        mInfo = AppCursor.getString(cursor, "description");
        mReview = AppCursor.getString(cursor, "review");
        mRating = AppCursor.getInt(cursor, "rating");
        mWeight = AppCursor.getInt(cursor, "weight");
    }

    public ApplicationClassificator(String title, String description) {

        super();

        // mTitle is the base field, which the empty super constructor leaves unset.
        mTitle = title;
        // This sets the hiding mInfo declared here, which the overriding getInfo returns.
        mInfo = description;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDeveloper() {

        return mDeveloper;
    }

    public String getUid() {
        return mUID;
    }

    /**
     * The override is needed because of the hidden field: the base getInfo would return the base
     * mInfo, not the description read here.
     */
    @Override
    public String getInfo() {

        return mInfo;
    }

    public String getReview() {

        return mReview;
    }

    public int getRating() {

        return mRating;
    }

    public int getWeight() {

        return mWeight;
    }

    public String getAndroidAppLink() {

        return mAndroidAppLink;
    }

    public String getApkUrl() {
        return mApkUrl;
    }

    public void setAndroidAppLink(String androidAppLink) {

        mAndroidAppLink = androidAppLink;
    }

    public String getApplicationPackage() {

        String appPackage;
        // A null or one-character package name counts as absent, and the package is then cut from
        // the store link: for a link ending in id=com.example.app the segment after the first id=
        // is com.example.app.
        if (mApkPackageName == null || mApkPackageName.length() < 2) {
            try {
                appPackage = getAndroidAppLink().split("id=")[1];
            } catch (Exception e) {
                // A null link or a link without id= throws here, and the result is the four-letter
                // string "null", not a null reference.
                appPackage = "null";
            }
        } else {
            appPackage = mApkPackageName;
        }

        return appPackage;
    }

    public String getFeatureGraphic() {
        return mFeatureGraphic;
    }

    public boolean hasFeatureGraphic() {
        // An empty string counts as no graphic, the same as null.
        return mFeatureGraphic != null && !mFeatureGraphic.equals("");
    }
}
