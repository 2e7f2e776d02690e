/*
 * A TextView that chooses its typeface from an integer font attribute in the app namespace, used
 * as an index into the Font enum. When the view is built from XML, changeFont maps that index to
 * an asset file and loads it through a static cache, so each file is read once for all views. It
 * then applies the face with bold style. Font holds the asset paths and the cache, and all
 * instances share both.
 */
package lt.cyvania.vimpelcom.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Hashtable;

public class FontTextView extends TextView{

    private static final String sAttribute = "font";
    private static final String sScheme = "http://schemas.android.com/apk/res-auto";

    /**
     * With no attributes there is nothing to read, so the default typeface stays.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeFont(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        changeFont(attrs);
    }

    public void changeFont(AttributeSet attrs) {
        
        if (!this.isInEditMode()) {
            // The attribute must be present and hold a plain integer. A missing value makes
            // parseInt throw NumberFormatException, and a number past the last constant throws
            // ArrayIndexOutOfBoundsException. For example, 2 selects DS_OFFICINA_SERIF_BOOK.
            int fontEnumVal = Integer.parseInt(attrs.getAttributeValue(sScheme, sAttribute));
            Font font = Font.values()[fontEnumVal];
            // On API 15 and lower the book face is replaced by the bold file.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && font == Font.DS_OFFICINA_SERIF_BOOK)
            {
                font = Font.DS_OFFICINA_SERIF_BOLD;
            }
            // An enum constant's toString is its name, such as OPENSANS_REGULAR, which fromString
            // turns back into the same constant.
            String fontName = font.toString();

            if (fontName == null) {
                throw new IllegalArgumentException(
                        "You must provide \"font\" for your text view");
            }

            Typeface customTypeface = Font.fromString(fontName).asTypeface(getContext());
            // If the cache returned null, setTypeface falls back to the default family in bold.
            setTypeface(customTypeface, Typeface.BOLD);
            invalidate();
            // Setting GONE and then VISIBLE requests a fresh layout, so the view is measured again
            // with the new face.
            setVisibility(GONE);
            setVisibility(VISIBLE);
        } else {
            // In edit mode no font is loaded, and the exception is thrown and caught here only to
            // print a stack trace.
            try {
                throw new Exception("is not in edit mode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    enum Font {
        DS_OFFICINA_SERIF_BOLD("fonts/DS Officina Serif-Bold.otf"),
        DS_OFFICINA_SERIF_BOLD_ITALIC("fonts/DS Officina Serif-BoldItalic.otf"),
        DS_OFFICINA_SERIF_BOOK("fonts/DS Officina Serif-Book.otf"),
        DS_OFFICINA_SERIF_BOOK_ITALIC("fonts/DS Officina Serif-BookItalic.otf"),
        OPENSANS_BOLD("fonts/OpenSans-Bold.ttf"),
        OPENSANS_BOLD_ITALIC("fonts/OpenSans-BoldItalic.ttf"),
        OPENSANS_EXTRA_BOLD("fonts/OpenSans-ExtraBold.ttf"),
        OPENSANS_EXTRA_BOLD_ITALIC("fonts/OpenSans-ExtraBoldItalic.ttf"),
        OPENSANS_ITALIC("fonts/OpenSans-Italic.ttf"),
        OPENSANS_LIGHT("fonts/OpenSans-Light.ttf"),
        OPENSANS_LIGHT_ITALIC("fonts/OpenSans-LightItalic.ttf"),
        OPENSANS_REGULAR("fonts/OpenSans-Regular.ttf"),
        OPENSANS_SEMIBOLD("fonts/OpenSans-Semibold.ttf"),
        OPENSANS_SEMIBOLD_ITALIC("fonts/OpenSans-SemiboldItalic.ttf");

        /**
         * The cache is keyed by asset path, is static and so shared by every constant and view,
         * and is guarded by the synchronized block in get.
         */
        private final static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
        private final String fileName;

        private Font(String fileName) {
            this.fileName = fileName;
        }

        /**
         * The name is upper-cased first, so opensans_regular also resolves. A name that matches no
         * constant throws IllegalArgumentException.
         */
        static Font fromString(String font) {
            return Font.valueOf(font.toUpperCase());
        }

        public Typeface asTypeface(Context context) {
            return get(context, fileName);
        }

        public static Typeface get(Context c, String assetPath) {
            synchronized (cache) {
                // The check and the insert run under one lock, so two threads cannot both load the
                // same file.
                if (!cache.containsKey(assetPath)) {
                    try {
                        Typeface t = Typeface.createFromAsset(c.getAssets(),
                                assetPath);
                        cache.put(assetPath, t);
                        Log.e("", "TypeFace set OK !");
                    } catch (Exception e) {
                        Log.e(Font.class.toString(), "Could not get typeface '" + assetPath
                                + "' because " + e.getMessage());
                        e.getStackTrace();
                        // A failed load is not cached, so each later call retries the asset and
                        // returns null again while it keeps failing.
                        return null;
                    }
                }
                return cache.get(assetPath);
            }
        }
    }
}
