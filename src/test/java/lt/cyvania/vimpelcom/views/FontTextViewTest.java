/*
 * Checks that each FontTextView.Font loads a typeface from the assets, and that views inflated
 * from activity_loader get their font from the layout.
 */
package lt.cyvania.vimpelcom.views;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lt.cyvania.vimpelcom.R;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewTest {

    @Test
    public void theFontAttributePicksTheEnumsFontFromTheAssets() {
        Context context = RuntimeEnvironment.getApplication();
        for (FontTextView.Font font : FontTextView.Font.values()) {
            // The enum name is the failure message, so a missing asset shows which font failed.
            assertNotNull(font.name(), font.asTypeface(context));
        }

        View layout = LayoutInflater.from(context).inflate(R.layout.activity_loader, null);
        Typeface title = FontTextView.Font.DS_OFFICINA_SERIF_BOLD.asTypeface(context);
        Typeface text = FontTextView.Font.OPENSANS_REGULAR.asTypeface(context);
        // The expected value is the enum's font with BOLD applied, so the view must combine its
        // font attribute with a bold style, not use the font alone.
        assertEquals(Typeface.create(title, Typeface.BOLD), ((FontTextView) layout.findViewById(R.id.tvWelcome)).getTypeface());
        assertEquals(Typeface.create(text, Typeface.BOLD), ((FontTextView) layout.findViewById(R.id.tvSelectLanguage)).getTypeface());
    }
}
