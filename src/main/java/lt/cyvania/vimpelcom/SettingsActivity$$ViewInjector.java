/*
 * Binds SettingsActivity's language container: inject looks up the llLanguageSetting view in the
 * source, casts it and stores it in the field, and reset clears the field again.
 */
package lt.cyvania.vimpelcom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llLanguageSetting, "field 'llLanguagesContainer'");
        target.llLanguagesContainer = finder.castView(view, R.id.llLanguageSetting, "field 'llLanguagesContainer'");
    }

    @Override public void reset(T target) {
        target.llLanguagesContainer = null;
    }
}
