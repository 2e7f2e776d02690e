/*
 * Startup screen that either lets a first-time user pick a language with a live text preview or
 * goes straight to loading, then downloads core data in the background before opening
 * MainActivity. onFirstResume chooses the path and builds the language spinner. loadMain stores
 * the chosen language on first launch and calls downloadData, which starts a DataLoadTask unless
 * one is already pending. The task's result returns on the main thread to onDataLoadTaskComplete,
 * which opens the main screen, shows the error panel or falls back to a cached catalogue. On a
 * first launch without a connection, a connectivity receiver retries the download once a network
 * appears.
 */
package lt.cyvania.vimpelcom;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import lt.cyvania.utils.AppLog;
import lt.cyvania.utils.AppNetwork;
import lt.cyvania.utils.AppPreferences;
import lt.cyvania.vimpelcom.classificators.ConfigClassificator;
import lt.cyvania.vimpelcom.classificators.LanguageClassificator;
import lt.cyvania.vimpelcom.views.NiceSpinnerAdapter;

public class LoaderActivity extends ParentActivity {
    protected static final String TAG = LoaderActivity.class.getSimpleName();

    @InjectView(R.id.rlLoading) RelativeLayout rlProgress;
    @InjectView(R.id.rlFirstLaunch) RelativeLayout rlFirstLaunch;
    @InjectView(R.id.rlError) RelativeLayout rlError;
    @InjectView(R.id.tvErrorMsg) TextView tvError;
    @InjectView(R.id.tvWelcomeProgress) TextView tvWelcomeProgress;
    @InjectView(R.id.btnDone) TextView btnDone;
    @InjectView(R.id.sLanguages) Spinner sLanguages;
    @InjectView(R.id.tvWelcome) TextView tvWelcome;
    @InjectView(R.id.tvSelectLanguage) TextView tvSelectLanguage;
    @InjectView(R.id.tvChangeLanguageHelperText) TextView tvChangeLanguageHelperText;


    /**
     * Non-null while a download is pending. downloadData checks it so a second task is not
     * started, and onPostExecute sets it back to null.
     */
    private AsyncTask loadTask;

    /**
     * Set true in onResume and onNewIntent and false in onPause.
     */
    protected boolean isRunning = false;
    /**
     * Read from preferences in onFirstResume. It decides whether loadMain writes the language
     * choice and which branch of onDataLoadTaskComplete handles the result.
     */
    private boolean isFirstLaunch;
    /**
     * Set by the background task only after the core data has been stored. The connectivity
     * receiver checks it so that later network changes do not start another download.
     */
    private boolean isDataDownloaded = false;

    /**
     * The spinner item ids are indexes into this list, so the selection listener and loadMain map
     * a chosen item back to its entry by position.
     */
    private List<LanguageClassificator> languageClassificators;

    private NiceSpinnerAdapter saLanguages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loader);
    }

    @Override
    public void initListeners() {

        // On first launch this is the only way forward. loadMain saves the spinner's current
        // language and then starts the download.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMain();
            }
        });
    }

    /**
     * Called before the spinner is built when this is not a first launch. That order works because
     * loadMain reads the spinner only when isFirstLaunch is true.
     */
    @Override
    void onFirstResume() {
        final AppPreferences preferences = new AppPreferences(this);
        isFirstLaunch = preferences.getIsAppFirstLaunch();

        if (isFirstLaunch) {
            showFirstLaunch();
        } else {
            loadMain();
        }

        languageClassificators = getApp().getSupportedLanguages();

        List<NiceSpinnerAdapter.EntDropDownItem> languages = new LinkedList<NiceSpinnerAdapter.EntDropDownItem>();
        for (int i = 0; i < languageClassificators.size(); i++) {
            Log.e(TAG,languageClassificators.get(i).getAbbreviation());
            Log.e(TAG,"is native"+languageClassificators.get(i).isNative());
            String title = getString(languageClassificators.get(i).getTitle());
            Log.e(TAG,title);
            // The item id is the loop index, so the third language gets id 2. The listener below
            // and loadMain rely on this to call languageClassificators.get(id).
            languages.add(new NiceSpinnerAdapter.EntDropDownItem(i, title));
        }

        saLanguages = new NiceSpinnerAdapter<NiceSpinnerAdapter.EntDropDownItem>(this, languages);

        sLanguages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NiceSpinnerAdapter.EntDropDownItem item = saLanguages.getItem(position);

                // For example, id 2 selects languageClassificators.get(2), and that entry's
                // abbreviation becomes the Locale used for the preview.
                final int lcId = (int) item.getId();
                final LanguageClassificator languageClassificator = languageClassificators.get(lcId);
                final Locale locale = new Locale(languageClassificator.getAbbreviation());
                translate(locale);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sLanguages.setAdapter(saLanguages);
    }

    @Override
    public void initControls() {
    }

    @Override
    void initValues() {
    }

    @Override
    public void onResume() {
        super.onResume();

        isRunning = true;
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered. That is the usual
        // case, because it is registered only after a first-launch download ends with NO_INTERNET.
        // The catch absorbs the exception so onDestroy still reaches super.
        try {
            unregisterReceiver(internetChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Previews a language without changing the activity's own configuration. It builds a separate
     * Resources object from a copied Configuration with the new locale and loads only the
     * first-launch texts from it. Both welcome views get the same welcome message.
     */
    private void translate(Locale locale){
        // The copy matters: assigning the locale on getResources().getConfiguration() directly
        // would alter the activity's live configuration.
        Configuration confTmp = new Configuration(getResources().getConfiguration());
        confTmp.locale = locale;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = new Resources(getAssets(), metrics, confTmp);

        final String forBtnDone = resources.getString(R.string.text_done);
        final String forTvWelcome = resources.getString(R.string.text_welcome_msg);
        final String forTvSelectLanguage = resources.getString(R.string.text_select_your_language);
        final String forTvChangeLanguageHelperText = resources.getString(R.string.text_you_can_change_language_any_time);

        btnDone.setText(forBtnDone);
        tvWelcomeProgress.setText(forTvWelcome);
        tvWelcome.setText(forTvWelcome);
        tvSelectLanguage.setText(forTvSelectLanguage);
        tvChangeLanguageHelperText.setText(forTvChangeLanguageHelperText);
    }

    /**
     * Hides the other two panels and shows progress before starting the task. Calls made while a
     * task is pending are ignored, so repeated connectivity broadcasts or a double tap on Done
     * cannot run parallel downloads.
     */
    public void downloadData() {
        if (loadTask == null) {
            rlFirstLaunch.setVisibility(View.GONE);
            rlError.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);

            loadTask = new DataLoadTask().execute();
        }
    }

    public void showFirstLaunch() {
        rlFirstLaunch.setVisibility(View.VISIBLE);
        rlError.setVisibility(View.GONE);
        rlProgress.setVisibility(View.GONE);
    }

    public void showError(int resId) {
        rlFirstLaunch.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.GONE);
        tvError.setText(resId);
    }

    /**
     * On first launch, writes the spinner's language into the config before downloading. The
     * native language is stored as a null "language" and any other language as its abbreviation.
     */
    public void loadMain() {

        if (isFirstLaunch) {
            final NiceSpinnerAdapter.EntDropDownItem item = (NiceSpinnerAdapter.EntDropDownItem) sLanguages.getSelectedItem();
            final int id = (int) item.getId();
            final LanguageClassificator languageClassificator = languageClassificators.get(id);
            ContentValues values = new ContentValues();
            if (languageClassificator.isNative()) {
                values.putNull("language");
            } else {
                values.put("language", languageClassificator.getAbbreviation());
            }
            getDataBase().updateConfig(values);
        }
        downloadData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        isRunning = false;
    }

    /**
     * DataLoadTask returns SUCCESS, ERROR or NO_INTERNET. A value with no case in
     * onDataLoadTaskComplete, such as UNSUPPORTED_OPERATOR, reaches the default branch and leaves
     * the current panel unchanged.
     */
    protected enum DataLoadResult {
        SUCCESS, ERROR, NO_INTERNET, UNSUPPORTED_OPERATOR
    }

    protected Context getContext() {
        return this;
    }

    protected AppDataBase getDataBase() {
        return AppDataBase.getInstance(this);
    }

    protected AppWebService getWebService() {
        return AppWebService.getInstance(this);
    }

    /**
     * The two branches differ only for NO_INTERNET. On first launch it shows an error and waits
     * for connectivity; otherwise it opens the main screen with whatever is already stored. For
     * ERROR, both branches go to main if the categories cursor has at least one row and otherwise
     * show the unexpected-error panel.
     */
    protected void onDataLoadTaskComplete(DataLoadResult result) {
        if (isFirstLaunch) {
            switch (result) {
                case SUCCESS:
                    justGoToMain();
                    break;
                case NO_INTERNET:
                    showError(R.string.error_no_internet);

                    // The receiver reacts to connectivity broadcasts by calling downloadData
                    // again, so the error panel is replaced by progress once a network is
                    // available.
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(internetChangeReceiver, intentFilter);
                    break;
                case ERROR:
                    // An ERROR still counts as success when a catalogue is already cached.
                    Cursor grid = getDataBase().getAllCategories();
                    if (grid != null && grid.getCount() > 0) {
                        justGoToMain();
                    } else {
                        showError(R.string.error_unexpected_error);
                    }
                    // Closed in both outcomes after its row count has been read. justGoToMain only
                    // schedules finishing, so this line still runs.
                    if (grid != null) grid.close();
                    break;
                default:
                    break;
            }
        } else {
            switch (result) {
                case SUCCESS:
                    justGoToMain();
                    break;
                case NO_INTERNET:
                    Log.v(TAG, "No internet connection, load main...");
                    justGoToMain();
                    break;
                case ERROR:
                    Cursor grid = getDataBase().getAllCategories();
                    if (grid != null && grid.getCount() > 0) {
                        // isFirstLaunch is unchanged, so this call takes the SUCCESS case of this
                        // same branch and ends in justGoToMain.
                        onDataLoadTaskComplete(DataLoadResult.SUCCESS);// If something went wrong, load current catalogue
                    } else {
                        showError(R.string.error_unexpected_error);
                    }
                    if (grid != null) grid.close();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the first-launch flag so the next start takes the loadMain path directly. finish
     * removes this screen, so Back from MainActivity does not return to it.
     */
    private void justGoToMain() {
        new AppPreferences(this).saveIsAppFirstLaunch(false);

        startActivity(new Intent(LoaderActivity.this, MainActivity.class));
        finish();
    }


    protected class InternetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Retries only while no download has succeeded, and downloadData itself ignores calls
            // while a task is still pending.
            if (AppNetwork.isNetworkAvailable(context) && !isDataDownloaded) {
                downloadData();
            }
        }
    }

    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so view changes happen
     * only in the completion path.
     */
    protected class DataLoadTask extends AsyncTask<Void, Void, DataLoadResult> {
        @Override
        protected DataLoadResult doInBackground(Void... params) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ConfigClassificator config = getDataBase().getConfig();
            DataLoadResult result;

            // NO_INTERNET is returned only when the device is offline and the stored timestamp is
            // 0. When offline with a nonzero timestamp, the request below is still tried, and its
            // failure returns ERROR, which leads to the cached-catalogue fallback.
            if (!AppNetwork.isNetworkAvailable(LoaderActivity.this) && config.getTimestamp() == 0) {
                result = DataLoadResult.NO_INTERNET;
            } else {
                final int mcc = 246;
                final int mnc = 1;
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // A stored code pair different from the fixed 246/1 pair causes the database to be
                // truncated and the new pair to be saved. The config is then re-read so that the
                // request uses the values stored after truncation.
                if (config.getMcc() != mcc || config.getMnc() != mnc) {
                    getDataBase().truncate();
                    ContentValues values = new ContentValues();
                    values.put("mcc", mcc);
                    values.put("mnc", mnc);
                    getDataBase().updateConfig(values);
                    config = getDataBase().getConfig();
                }

                try {
                    // Sends the stored timestamp, the screen density and the code pair, then
                    // stores the response. An exception from either call returns ERROR early, so
                    // isDataDownloaded stays false and the receiver can still retry.
                    getDataBase().setCoreData(getWebService().getCoreData(config.getTimestamp(), metrics.densityDpi, mcc, mnc));
                } catch (Exception e) {
                    AppLog.e(TAG, e);
                    return DataLoadResult.ERROR;
                }

                isDataDownloaded = true;
                result = DataLoadResult.SUCCESS;
            }

            return result;
        }

        @Override
        protected void onPostExecute(DataLoadResult result) {
            onDataLoadTaskComplete(result);
            // Cleared after the result is handled so that a later downloadData, for example from
            // the receiver after a NO_INTERNET result, can start a new task.
            loadTask = null;
        }
    }

    /**
     * The same instance is registered in onDataLoadTaskComplete and unregistered in onDestroy,
     * which unregisterReceiver requires.
     */
    private InternetChangeReceiver internetChangeReceiver = new InternetChangeReceiver();
}
