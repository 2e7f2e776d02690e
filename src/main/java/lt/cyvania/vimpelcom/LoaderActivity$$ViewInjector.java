/*
 * Binds the view fields of a LoaderActivity to the views found under their resource ids, and
 * clears them again. inject walks ten id and field pairs, finds each required view in the source
 * through the Finder and casts it to the field's declared type. reset nulls the same ten fields.
 * The quoted text passed with each lookup names the target field, and ButterKnife uses it in its
 * error message when a required view is absent or has the wrong type.
 */
package lt.cyvania.vimpelcom;

import android.view.View;

import butterknife.ButterKnife;

public class LoaderActivity$$ViewInjector<T extends LoaderActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
        target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
        view = finder.findRequiredView(source, R.id.sLanguages, "field 'sLanguages'");
        target.sLanguages = finder.castView(view, R.id.sLanguages, "field 'sLanguages'");
        // The id and the field name differ here: the rlLoading view fills rlProgress, so the
        // description names the field rather than the id, as it also does for tvErrorMsg and
        // tvError.
        view = finder.findRequiredView(source, R.id.rlLoading, "field 'rlProgress'");
        target.rlProgress = finder.castView(view, R.id.rlLoading, "field 'rlProgress'");
        view = finder.findRequiredView(source, R.id.rlFirstLaunch, "field 'rlFirstLaunch'");
        target.rlFirstLaunch = finder.castView(view, R.id.rlFirstLaunch, "field 'rlFirstLaunch'");
        view = finder.findRequiredView(source, R.id.rlError, "field 'rlError'");
        target.rlError = finder.castView(view, R.id.rlError, "field 'rlError'");
        view = finder.findRequiredView(source, R.id.tvErrorMsg, "field 'tvError'");
        target.tvError = finder.castView(view, R.id.tvErrorMsg, "field 'tvError'");
        view = finder.findRequiredView(source, R.id.tvWelcomeProgress, "field 'tvWelcomeProgress'");
        target.tvWelcomeProgress = finder.castView(view, R.id.tvWelcomeProgress, "field 'tvWelcomeProgress'");
        view = finder.findRequiredView(source, R.id.tvWelcome, "field 'tvWelcome'");
        target.tvWelcome = finder.castView(view, R.id.tvWelcome, "field 'tvWelcome'");
        view = finder.findRequiredView(source, R.id.tvSelectLanguage, "field 'tvSelectLanguage'");
        target.tvSelectLanguage = finder.castView(view, R.id.tvSelectLanguage, "field 'tvSelectLanguage'");
        view = finder.findRequiredView(source, R.id.tvChangeLanguageHelperText, "field 'tvChangeLanguageHelperText'");
        target.tvChangeLanguageHelperText = finder.castView(view, R.id.tvChangeLanguageHelperText, "field 'tvChangeLanguageHelperText'");
    }

    /**
     * Nulls exactly the fields that inject sets, so the target keeps no view references
     * afterwards. A field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.btnDone = null;
        target.sLanguages = null;
        target.rlProgress = null;
        target.rlFirstLaunch = null;
        target.rlError = null;
        target.tvError = null;
        target.tvWelcomeProgress = null;
        target.tvWelcome = null;
        target.tvSelectLanguage = null;
        target.tvChangeLanguageHelperText = null;
    }
}
