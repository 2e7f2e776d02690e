/*
 * A list row that shows one language's title and, when the user selects it, stores that language's
 * abbreviation under the "language" key through the database's updateConfig. setData must come
 * first, since refresh, onSelect and getLanguage all read mLanguage.
 */
package lt.cyvania.utils.views;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import lt.cyvania.vimpelcom.AppView;
import lt.cyvania.vimpelcom.classificators.LanguageClassificator;

public class LanguageView extends AppView {

    protected static final String TAG = LanguageView.class.getSimpleName();

    protected LanguageClassificator mLanguage = null;
    protected TextView txtTitle;
    /**
     * Stays false until the first refresh finishes, so a selection before setData writes nothing.
     */
    protected boolean isLoaded = false;

    public LanguageView(Context context) {
        super(context);
        // Inflates the platform single-line list item into this view and keeps its text1 TextView
        // for the title.
        View view = inflate(getContext(), android.R.layout.simple_list_item_1, this);
        txtTitle = (TextView) view.findViewById(android.R.id.text1);
    }

    public void setData(LanguageClassificator language) {
        this.mLanguage = language;
        refresh();
    }

    @Override
    public void onSelect(boolean userAction) {
        if (isLoaded && userAction) {
            ContentValues value = new ContentValues();
            value.put("language", mLanguage.getAbbreviation());
            getDataBase().updateConfig(value);
        }
    }

    @Override
    public void refresh() {
        isLoaded = false;
        txtTitle.setText(mLanguage.getTitle());
        isLoaded = true;
    }

    public String getLanguage() {
        return mLanguage.getAbbreviation();
    }
}
