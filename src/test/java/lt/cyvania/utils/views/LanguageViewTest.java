/*
 * Checks that LanguageView shows a language's own name and writes the config language only when
 * onSelect(true) comes from a user. A selection fired while setData is updating the title must
 * leave the stored language unchanged.
 */
package lt.cyvania.utils.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lt.cyvania.vimpelcom.AppDataBase;
import lt.cyvania.vimpelcom.AppTestBase;
import lt.cyvania.vimpelcom.R;
import lt.cyvania.vimpelcom.classificators.LanguageClassificator;

public class LanguageViewTest extends AppTestBase {

    @Test
    public void showsTheTitleAndStoresOnlyAUsersSelection() {
        Context context = RuntimeEnvironment.getApplication();
        AppDataBase db = AppDataBase.getInstance(context);
        db.getConfig();
        final LanguageView view = new LanguageView(context);
        view.setData(new LanguageClassificator(R.string.language_russian, "ru"));

        assertEquals("Русский", view.txtTitle.getText().toString());
        // onSelect(false) leaves the stored language empty; onSelect(true) stores the language's
        // code.
        view.onSelect(false);
        assertEquals("", db.getConfigLanguage());
        view.onSelect(true);
        assertEquals("ru", db.getConfigLanguage());

        // A selection made while refresh() shows the title is no user's: it stores nothing.
        view.txtTitle.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The call lands in the middle of setData's title update, so it is a selection
                // made during a refresh.
                view.onSelect(true);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The view now shows English, yet the stored language must still be ru from the earlier
        // user selection.
        view.setData(new LanguageClassificator(R.string.language_english, "en"));
        assertEquals("English", view.txtTitle.getText().toString());
        assertEquals("ru", db.getConfigLanguage());
    }
}
