/*
 * Base activity for the app's screens. onCreate adds a swipe-back layer behind most activities
 * showing a bitmap of the previous screen, then applies the language stored in the database.
 * startActivity saves that bitmap under the target's class name and blocks touches until the next
 * onResume. onStart injects views and calls the three init hooks; the first onResume calls
 * onFirstResume. Below API 14, onPause clears the views and the next onResume restarts the
 * activity instead.
 */
package lt.cyvania.vimpelcom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

import java.util.Locale;

import lt.cyvania.vimpelcom.MainActivityHelper.SwipebackHelper;

public abstract class ParentActivity extends AppCompatActivity
{
	Toolbar toolbar;
	/**
	 * True until the first onResume of this instance; a reload creates a new instance, which gets
	 * its own onFirstResume.
	 */
	private boolean isOnCreate = true;
    protected static final String TAG = ParentActivity.class.getSimpleName();
    /**
     * Set by onPause below API 14 and cleared by the onResume that reloads.
     */
    protected boolean restartLowApi = false;
    /**
     * Static, so every activity shares the last applied language and locale;
     * onConfigurationChanged reapplies locale.
     */
    protected static String language = "";
    protected static Locale locale = null;
    protected boolean touchEventsEnabled = true; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // MainActivity, ApplicationActivity and LoaderActivity get no swipe-back layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !(this instanceof MainActivity) && !(this instanceof ApplicationActivity) && !(this instanceof LoaderActivity))
        {
	        View lastView = null;
	        // Keyed by this class's name, the same key startActivity used when it saved the
	        // snapshot for the launched class.
	        Bitmap bitmap = SwipebackHelper.loadBitmap(getClass().getCanonicalName());
	        if (bitmap != null)
	        {
	        	lastView = SwipebackHelper.setupLastView(bitmap, this);
	        }
	        
	        if (lastView != null)
	        {
	        	SwipeBack.attach(this, SwipeBack.Type.BEHIND, Position.LEFT, 1, new CustomSwipeBackTransformer())
	        	.setContentView(R.layout.activity_main2)
	        	.setSwipeBackView(lastView);	
	        }
	        else
	        {	        	
	        	// With no saved snapshot, the swipe-back layer shows the swipeback2 layout
	        	// instead.
	        	SwipeBack.attach(this, SwipeBack.Type.BEHIND, Position.LEFT, 1, new CustomSwipeBackTransformer())
				.setContentView(R.layout.activity_main2)
				.setSwipeBackView(R.layout.swipeback2);
	        }
        }
        
        String lang = AppDataBase.getInstance(this).getConfigLanguage();
        Configuration config = getBaseContext().getResources().getConfiguration();

        language = lang;
        locale = getResources().getConfiguration().locale;
        // An empty stored language keeps the device locale. For example, with "lt" stored on an
        // "en" device, the locale becomes lt and the activity reloads; on the reloaded instance
        // the languages match, so it does not reload again.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang))
        {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            
           reload();           
        }
    }

    @Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
		// Same animation pair that CustomSwipeBackTransformer uses when a swipe completes.
		overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
	}
    
    @Override
    protected void onStart()
    {
        super.onStart();
        
        // Skipped when the activity is about to be reloaded by onResume.
        if (!restartLowApi)
        {
	        // Inject Views using Butter Knife Library
	        ButterKnife.inject(this);        
	
	        // Initialising of UI elements
	        initControls();
	
	        // Setup Initial values
	        initValues();
	
	        // Initialising the click listeners
	        initListeners();
        }        	       
    }
    
    @Override
    protected void onResume()	   
    {
        super.onResume();
        
        // Re-enables the touches that startActivity disabled before launching another screen.
        enableTouchEvents(true);
        
        // A reloading instance never calls onFirstResume; the restarted instance does.
        if (restartLowApi)
        {
        	restartLowApi = false;
        	reload();        	
        }
        else
        {
	        if (isOnCreate)
	        {
	            isOnCreate = false;
	            onFirstResume();
	        }
        }
    }
    
    @Override
    protected void onPause() 
    {
		super.onPause();
		
		// on api < 14 the content view is cleared and the activity is marked for reload on resume
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
    		View content = findViewById(android.R.id.content);
    		if (content != null)
    		{
	    		ViewGroup vg = (ViewGroup) content.getRootView();
	    		if (vg != null)
	    		{
	    			vg.removeAllViews();
	    			restartLowApi = true;
	    		}
    		}
        }        		
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// There is no break and the method returns true for every item, so all menu items are
			// reported as handled.
			case android.R.id.home: // Home/Up button, respond to normal menu item
				onBackPressed();
		}
		
		return true;
	}
    
    /**
     * Restarts this screen with the same intent. overridePendingTransition(0, 0) around finish and
     * startActivity, plus FLAG_ACTIVITY_NO_ANIMATION, suppress the exit and enter animations.
     */
    protected void reload() 
    {
    	Intent intent = getIntent();
    	overridePendingTransition(0, 0);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	finish();

    	overridePendingTransition(0, 0);
    	// Past the snapshot in startActivity, so the saved strip of the previous screen stays.
    	super.startActivity(intent);
    }
    
    /**
     * onStart calls the first three hooks, in order, on every start; onFirstResume runs once per
     * instance.
     */
    abstract void initControls();

    abstract void initValues();
    
    abstract void initListeners();
    
    abstract void onFirstResume();
    
    /**
     * Finishes the activity when a swipe completes, with the same animations as onBackPressed; the
     * other callbacks do nothing.
     */
    public static class CustomSwipeBackTransformer implements SwipeBackTransformer
	{
		@Override
		@SuppressLint("NewApi")
		public void onSwiping(SwipeBack swipeBackView, float openRatio, int openPixelOffset)
		{
		}

		@Override
		public void onSwipeBackViewCreated(SwipeBack swipeBackView, Activity activity, View contentView)
		{
			onSwipeBackReseted(swipeBackView, activity);
		}

		@Override
		public void onSwipeBackCompleted(SwipeBack swipeBackView, Activity activity)
		{
			activity.finish();
			activity.overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
		}

		@SuppressLint("NewApi")
		@Override
		public void onSwipeBackReseted(SwipeBack swipeBackView, Activity activity)
		{
		}    	
    }
    
    public void enableTouchEvents(boolean isEnabled)
    {
    	Log.e(TAG, "Enable touch events: " + isEnabled); 
    	
    	touchEventsEnabled = isEnabled;
    }
    
    @Override
    public void startActivity(Intent intent)
    {
    	// From API 14, an explicit intent launched from anything but LoaderActivity first
    	// snapshots this screen's content under the target class name, which the target's onCreate
    	// loads.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
	    	if (this instanceof LoaderActivity || intent.getComponent() == null)
	    	{
	    		super.startActivity(intent);
	    	}
	    	else
	    	{		
	    		final View tmp = getWindow().getDecorView().findViewById(android.R.id.content);
	    		
	    		// Touches stay blocked until this activity's next onResume, so the screen cannot
	    		// be used while the next activity starts.
	    		enableTouchEvents(false);
	
				Bitmap bmp = SwipebackHelper.loadBitmapFromView(tmp, this);
	
	        	SwipebackHelper.saveBitmap(bmp, intent.getComponent().getClassName());
	    		
		        super.startActivity(intent);		      			        
	    	}
    	}
    	else
    	{
    		super.startActivity(intent);
    	}
    }    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
    	// When touches are disabled, returning true consumes the event without passing it to any
    	// view.
    	boolean result = false;
    	
    	if (touchEventsEnabled)
    	{
    		result = super.dispatchTouchEvent(ev);
    	}
    	else
    	{
    		Log.e(TAG, "DISABLED");
    		result = true;
    	}
    	
		return result;
    }      
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);

    	// locale is set in every onCreate, so this reapplies the chosen language after changes
    	// such as rotation.
    	if (locale != null)
    	{
	    	newConfig.locale = locale;
	        Locale.setDefault(locale);
	        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    	}
    }    
    
    public App getApp()
    {
    	return (App) getApplication();
    }    
}
