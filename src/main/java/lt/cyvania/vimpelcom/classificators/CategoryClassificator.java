/*
 * Reads one category row with its images, descriptions, button text and weight, and adds equality
 * and ordering. compareTo orders by weight alone, while equals checks id, info and title. So two
 * categories with the same weight compare as 0 without being equal, and two equal categories may
 * differ in weight.
 */
package lt.cyvania.vimpelcom.classificators;

import android.database.Cursor;

import lt.cyvania.utils.AppCursor;

public class CategoryClassificator extends AppClassificator implements Comparable<CategoryClassificator> {

    /**
     * Category small icon default image url.
     */
    protected String mSmallImage;

    /**
     * Category big icon url.
     */
    protected String mBigImage;

    /**
     * Category image url.
     */
    protected String mImage;

    /**
     * Category description.
     */
    protected String mDescription;

    /**
     * Short category description.
     */
    protected String mShortDescription;

    /**
     * Button title.
     */
    protected String mButtonText;

    /**
     * Category weight.
     */
    protected int mWeight;

    public CategoryClassificator(Cursor cursor) {

        super(cursor);

        mSmallImage = AppCursor.getString(cursor, "small_image");
        mBigImage = AppCursor.getString(cursor, "big_image");
        mImage = AppCursor.getString(cursor, "image");
        // The description column goes to mDescription; info keeps the base info column, which is
        // what equals compares.
        mDescription = AppCursor.getString(cursor, "description");
        mShortDescription = AppCursor.getString(cursor, "short_description");
        mButtonText = AppCursor.getString(cursor, "button_text");
        mWeight = AppCursor.getInt(cursor, "weight");
    }

    public String getSmallImage() {
        return mSmallImage;
    }

    public String getDescription() {

        return mDescription;
    }

    /**
     * Changing the description does not affect equals, which looks only at id, info and title.
     */
    public void setDescription(String description) {

        mDescription = description;
    }

    public String getBigImage() {
        return mBigImage;
    }

    public int getWeight() {

        return mWeight;
    }

    public String getImage() {

        return mImage;
    }

    public String getButtonText() {

        return mButtonText;
    }

    @Override
    public String toString() {

        // Only id, title, small image and info appear, under the label AppClassificator rather
        // than this class's name.
        return "AppClassificator{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                "mSmallImage='" + mSmallImage + '\'' +
                ", mInfo='" + mInfo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof CategoryClassificator) {
            CategoryClassificator classificator = (CategoryClassificator) o;
            // getInfo and getTitle are called on this object, so a null info or title here throws
            // NullPointerException. A null value on the other object just makes equals return
            // false.
            if (getId() == classificator.getId()
                    && getInfo().equals(classificator.getInfo())
                    && getTitle().equals(classificator.getTitle())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int compareTo(CategoryClassificator another) {

        // A lower weight sorts first: weights 1 and 5 give -1, and 5 and 5 give 0. Comparing
        // instead of subtracting means extreme weights cannot overflow.
        if (getWeight() < another.getWeight()) {
            return -1;
        } else if (getWeight() == another.getWeight()) {
            return 0;
        }

        return 1;
    }
}
