/*
 * Settings screen that lists the supported languages and highlights the current one. Choosing a
 * row saves the choice through AppDataBase.updateConfig and switches the default locale and the
 * base context's resource configuration. It then finishes this screen and relaunches the app's
 * launch activity. Rows are built in onFirstResume, after onCreate has set the layout and toolbar,
 * and both the close menu item and back leave with a slide-to-bottom animation.
 */
package lt.cyvania.vimpelcom;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;
import java.util.Locale;

import lt.cyvania.vimpelcom.classificators.LanguageClassificator;

public class SettingsActivity extends ParentActivity {
    protected static final String TAG = SettingsActivity.class.getSimpleName();

    @InjectView(R.id.llLanguageSetting)
    LinearLayout llLanguagesContainer;


    /**
     * ACTIVITY EVENTS
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initToolbar();
        initInstances();

        // Reports this screen to the app's tracker under the name "Settings".
        App.tracker.setScreenName("Settings");
    }

    private void initToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP tints the back arrow's visible pixels white and keeps its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    private void initInstances()
    {
        // Up navigation is switched off, so the screen is left through the close menu item or
        // back.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }
    @Override
    void initControls() {

    }

    @Override
    void initValues() {

    }

    @Override
    void initListeners() {

    }

    @Override
    void onFirstResume() {
        // Rows are added here rather than in onResume, because the container is never cleared and
        // adding rows on every resume would append duplicates.
        populateLanguages();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ACTIVITY HANDLING
     */
    private void populateLanguages(){
        // Each supported language becomes one checkable row, added in list order.
        final List<LanguageClassificator >languages = getApp().getSupportedLanguages();
        final LayoutInflater inflater = getLayoutInflater();

        String currentAbr = null;
        if(locale!=null) {
            // currentAbr is only the language code. It stays null when no locale is set, and then
            // no row matches, so every row is greyed.
            currentAbr = locale.getLanguage();
        }
        Log.v(TAG,"CURRENT_LOCALE "+locale+" "+language);
        Log.e(TAG,"currentAbr parent_activity="+currentAbr);
        Log.v(TAG,"default_phone_locale ================================================="+ Locale.getDefault().getLanguage());
        for(int i=0;i<languages.size();i++){

            final LanguageClassificator l = languages.get(i);
            final View view = inflater.inflate(R.layout.item_settings_item_checkable, null);
            final int titleResId = l.getTitle();
            Log.v(TAG,titleResId+"");
            final TextView tv = (TextView)view.findViewById(R.id.tv);
            tv.setText(titleResId);
            llLanguagesContainer.addView(view);

            Log.v(TAG, "cheching equals: "+l.getAbbreviation()+" "+currentAbr);
            // Rows that do not match lose their compound drawables and take the
            // color_irrelevant_text colour; the matching row keeps the layout's styling.
            if(!l.getAbbreviation().equalsIgnoreCase(currentAbr)) {
                tv.setTextColor(getResources().getColor(R.color.color_irrelevant_text));
                tv.setCompoundDrawables(null, null, null, null);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    ContentValues cv = new ContentValues();
                    if(l.isNative()) {
                        // A native choice stores null instead of a language code.
                        cv.putNull("language");
                    }else {
                        cv.put("language", l.getAbbreviation());
                    }
                    // Written first, so the stored choice is in place before the app relaunches.
                    AppDataBase.getInstance(SettingsActivity.this).updateConfig(cv);

                    if(l.isNative()) {
                        locale = null;
                        language = null;
                        // The device's locale becomes the default again.
                        Locale.setDefault(Resources.getSystem().getConfiguration().locale);
                    }else {
                        // The locale is built from the chosen row's code.
                        locale = new Locale(l.getAbbreviation());
                        Locale.setDefault(locale);
                    }
                    // Updates the base context's resources in place; for a native choice, locale
                    // is already null at this point.
                    Configuration config = getBaseContext().getResources().getConfiguration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                    if(l.isNative()) {
                        locale = null;
                        language = null;
                    }
                    finish();

                    // Relaunch the app so the new language is applied everywhere
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);



                }
            });

        }

        llLanguagesContainer.invalidate();
    }



    /**
     * ACTIVITY MENU HANDLING
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            case R.id.menu_settings_close:
                // Closing from the menu goes through onBackPressed, so it gets the same slide-down
                // animation.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the finishing transition uses these animations.
        overridePendingTransition(R.anim.show_from_bottom, R.anim.hide_to_bottom);
    }
}
