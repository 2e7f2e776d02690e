package lt.cyvania.vimpelcom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTheWelcomeScreenWithTheThreeLanguages() {
        LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlFirstLaunch).getVisibility());
        assertEquals("Welcome!", ((TextView) activity.findViewById(R.id.tvWelcome)).getText().toString());
        Spinner languages = activity.findViewById(R.id.sLanguages);
        assertEquals(3, languages.getCount());
        assertEquals("Кыргызча", languages.getItemAtPosition(0).toString());
        assertEquals("English", languages.getItemAtPosition(1).toString());
        assertEquals("Русский", languages.getItemAtPosition(2).toString());
    }
}
