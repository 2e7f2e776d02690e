/*
 * Checks the string helpers, the relative-time formatter under the default locale and under
 * Lithuanian, and both toast overloads, under Robolectric. The toast checks read the text back
 * from the toast's own view.
 */
package lt.cyvania.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import lt.cyvania.vimpelcom.R;

/**
 * The helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stringsAreImplodedIndexedAndYouTubeIdsFound() {
        // The values are joined with the separator; an empty list gives an empty string.
        assertEquals("1, 2, 3", AppString.implode(", ", Arrays.asList(1L, 2L, 3L)));
        assertEquals("", AppString.implode(", ", Collections.<Long>emptyList()));
        // The index form is lowercase with the Lithuanian letters reduced to plain ones, so Š
        // becomes s and Ž becomes z.
        assertEquals("suo ir zuvis", AppString.index("Šuo ir ŽUVIS"));
        // The id comes from the v parameter even when v is not the first parameter; a URL on
        // another host gives an empty string.
        assertEquals("dQw4w9WgXcQ", AppString.getYouTubeId("https://www.youtube.com/watch?list=x&v=dQw4w9WgXcQ&t=1"));
        assertEquals("", AppString.getYouTubeId("https://example.com/watch?v=dQw4w9WgXcQ"));
    }

    @Test
    public void relativeTimeIsTheSystemsInEnglishAndCountedOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        // In the default locale the text must match Android's DateUtils output exactly.
        long time = 1_700_000_000_000L;
        assertEquals(DateUtils.getRelativeTimeSpanString(context, time).toString(),
                AppTime.getRelativeTimeSpanString(context, time).toString());

        // Under Lithuanian the units are counted: 150,000 ms is 2.5 minutes and shows as 2 min, so
        // partial units are dropped, and 62 days shows as 2 months.
        RuntimeEnvironment.setQualifiers("lt");
        long now = System.currentTimeMillis();
        assertEquals("prieš 2 min.", AppTime.getRelativeTimeSpanString(context, now - 150_000));
        assertEquals("prieš 5 val.", AppTime.getRelativeTimeSpanString(context, now - 5 * DateUtils.HOUR_IN_MILLIS));
        assertEquals("prieš 3 d.", AppTime.getRelativeTimeSpanString(context, now - 3 * DateUtils.DAY_IN_MILLIS));
        assertEquals("prieš 2 mėn.", AppTime.getRelativeTimeSpanString(context, now - 62 * DateUtils.DAY_IN_MILLIS));
        // A time in the future gives an empty string.
        assertEquals("", AppTime.getRelativeTimeSpanString(context, now + 60_000));
    }

    @Test
    public void bothToastsShowTheirText() {
        Context context = RuntimeEnvironment.getApplication();
        AppToast.makeText(context, "Saved", Toast.LENGTH_SHORT);
        assertEquals("Saved", toastText());
        AppToast.makeText(context, R.string.text_done, Toast.LENGTH_LONG);
        assertEquals("Done", toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    private static String toastText() {
        // The toast's view is a LinearLayout whose first child is the TextView that holds the
        // text.
        LinearLayout layout = (LinearLayout) ShadowToast.getLatestToast().getView();
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }
}
