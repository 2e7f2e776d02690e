/*
 * Pairs an int title with a language abbreviation, and isNative reports whether the abbreviation
 * is the word native in any letter case.
 */
package lt.cyvania.vimpelcom.classificators;

public class LanguageClassificator {

    protected static final String TAG = LanguageClassificator.class.getSimpleName();

    protected int mTitle = -1;
    protected String mAbbreviation = "";

    public LanguageClassificator(int title, String abbreviation) {

        mTitle = title;
        mAbbreviation = abbreviation;
    }

    public int getTitle() {

        return mTitle;
    }

    public String getAbbreviation() {

        return mAbbreviation;
    }

    public boolean isNative() {

        // Calling equalsIgnoreCase on the literal means a null abbreviation returns false instead
        // of throwing.
        return "native".equalsIgnoreCase(mAbbreviation);
    }
}
