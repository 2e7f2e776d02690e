/*
 * Shows one package (a category row from the local database): header images, then a list whose
 * first row is the category's title and description and whose remaining rows are its applications.
 * ParentActivity.onResume calls onFirstResume once, after onStart has injected the header views.
 * onFirstResume reads the id from the intent, looks up the category, puts it at index 0 of the
 * shared apps list and starts loader 0. When the cursor arrives, onLoadFinished appends one
 * ApplicationClassificator per row and attaches MyRecyclerAdapter, which picks a row layout from
 * each entry's runtime type. Each application row's download button opens the store listing or
 * downloads an APK.
 */
package lt.cyvania.vimpelcom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import lt.cyvania.utils.AppCursorLoader;
import lt.cyvania.utils.AppDownloadUtils;
import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.vimpelcom.ApplicationHelper.ApplicationHelper;
import lt.cyvania.vimpelcom.classificators.AppClassificator;
import lt.cyvania.vimpelcom.classificators.ApplicationClassificator;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;

public class PackageActivity extends ParentActivity implements LoaderManager.LoaderCallbacks<Cursor>
{
    public static final String TAG = PackageActivity.class.getSimpleName();
    /**
     * Filled in by PackageActivity$$ViewInjector during ParentActivity.onStart, which runs before
     * onFirstResume uses these views.
     */
    @InjectView(R.id.ivFeatureGraphic) ImageView ivFeatureGraphic;
    @InjectView(R.id.ivCenterImg) ImageView ivCenterImg;

    private MyRecyclerAdapter categoryAdapter;
    private AppImageLoader imageLoader;
    private RecyclerView rvPackage;
    
    /**
     * Set in onFirstResume before initLoader, because onCreateLoader reads it to build the query.
     */
    private long packageId;

    /**
     * The adapter receives this same list object, so entries added here are what the RecyclerView
     * shows.
     */
    List<AppClassificator> apps = new ArrayList<AppClassificator>();
    
    CollapsingToolbarLayout collapsingToolbarLayout;
    
    CoordinatorLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);

        initToolbar();
        initInstances();
    }
    
    private void initToolbar()
    {
        // The toolbar field is inherited from ParentActivity.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        // SRC_ATOP keeps the arrow's own alpha and replaces its colour, so only the arrow's shape
        // turns white.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    
    private void initInstances()
    {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);        
        
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);        
    }

    /**
     * ParentActivity.onStart calls these three hooks after view injection on every start; this
     * activity does its setup in onCreate and onFirstResume, so they do nothing.
     */
    @Override
    void initControls()
    {
	}

    @Override
	void initValues() 
	{
	}

    @Override
	void initListeners()
	{
	}

    @Override
	void onFirstResume()
	{
    	// Falls back to 0 when the intent has no "id" extra.
    	packageId = getIntent().getLongExtra("id", 0);
    	CategoryClassificator category = AppDataBase.getInstance(this).getCategory(packageId);
    	
    	if (category != null)
    	{
    		String name = getIntent().getStringExtra("screen_name");
			// The screen name is the caller's "screen_name" extra followed by the category title;
			// Java string concatenation turns a missing extra into the text "null".
			App.tracker.setScreenName(name + category.getTitle());
			App.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    	}
    	
		// Clearing first makes the category the only entry, at index 0, before the loader appends
		// applications; a null category is still added, and the adapter binds nothing for it.
		apps.clear();
		apps.add(category);

		// Loader id 0 matches the only case in onCreateLoader; the rows arrive later in
		// onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);		
		
		// Created once per activity; ViewHolder.bindView uses this same loader for application
		// icons.
		if (imageLoader == null)
    	{
    		imageLoader = new AppImageLoader(this);
    	}

		// The strings "" and "null" count as no image. The big and small pair is preferred;
		// otherwise the single image goes into the feature graphic only.
		if (category != null && category.getBigImage() != null && !category.getBigImage().contentEquals("") && !category.getBigImage().contentEquals("null"))
    	{
    		Log.e(TAG, "Set big and small images");
    		
    		imageLoader.displayImage(category.getBigImage(), ivFeatureGraphic);
    		imageLoader.displayImage(category.getSmallImage(), ivCenterImg);
    	}
    	else if (category != null && category.getImage() != null && !category.getImage().contentEquals("") && !category.getImage().contentEquals("null"))
    	{
    		Log.e(TAG, "set image");
			imageLoader.displayImage(category.getImage(), ivFeatureGraphic); 
    	}
    	else
    	{
    		Log.e(TAG, "don't set images");
    	}
	}

    @Override
    public void onResume()
    {
	    super.onResume();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
    	// Ids other than 0 get a null loader.
    	Loader<Cursor> loader = null;
		switch(id)
		{
		  case 0:
			  loader = new CategoryCursorLoader(this, packageId);
			  
			  break;			  
		}
		return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
    	// Rows go after the category entry, so the list is [category, app1, app2, ...]; for a
    	// category with 3 applications getItemCount logs 4.
    	if (loader instanceof CategoryCursorLoader)
    	{
	    	// A retained loader redelivers the cursor where the last read left it.
	    	data.moveToPosition(-1);
	    	while (data.moveToNext())
	    	{
	    		apps.add(new ApplicationClassificator(data));
	    	}
	    		
			// The RecyclerView is looked up, and a new adapter is attached, each time a load
			// finishes.
			rvPackage = (RecyclerView) findViewById(R.id.rvPackage);
			
		    categoryAdapter = new MyRecyclerAdapter(this, apps);
				    
			rvPackage.setLayoutManager(new LinearLayoutManager(this));
			rvPackage.setAdapter(categoryAdapter);
			rvPackage.setVisibility(View.VISIBLE);	    	
	    	Log.e(TAG, "ITEM COUNT: " + categoryAdapter.getItemCount());
    	}
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
    }

    /**
     * Adapts a mixed list of AppClassificator entries. Both row kinds share one layout, and
     * bindView shows one section and hides the other.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>
    {
        private List<AppClassificator> mApps;
        private Context mContext;

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyRecyclerAdapter(Context context, List<AppClassificator> apps)
        {
        	this.mContext = context;
            this.mApps = apps;
            Log.e(TAG, "Adapter Constructor");
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // create a new view
        	View v = LayoutInflater.from(parent.getContext())
    		    .inflate(R.layout.item_application_in_list_with_description, parent, false);

        	return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int pos)
        {
        	// Entries of neither type, such as a null category, leave the holder as it was.
        	AppClassificator app = mApps.get(pos);

        	if (app instanceof ApplicationClassificator)
        	{
        		viewHolder.bindView((ApplicationClassificator) app);
        	}
        	else if (app instanceof CategoryClassificator)
        	{
        		viewHolder.bindView((CategoryClassificator) app);
        	}
        }

        @Override
        public int getItemCount()
        {
            return mApps.size();
        }

        /**
         * Caches the views of both sections of the shared row layout so each bind only sets text,
         * images and visibility.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
			TextView tvTitle;
			TextView tvAdditional;
	        ImageView ivIcon;
	        ImageView vDownload;
	        
	        TextView tvPackageTitle;
	        TextView tvPackageDescription;

	        View llContentContainer;
	    	View llDescriptionContainer;             

            public ViewHolder(View itemView)
            {
				super(itemView);
				
				this.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
				this.tvAdditional = (TextView) itemView.findViewById(R.id.tvAdditional);
				
				this.ivIcon = (ImageView) itemView.findViewById(R.id.ivApplicationIcon);
				this.vDownload = (ImageView) itemView.findViewById(R.id.ivDownload);
				
				this.tvPackageTitle = (TextView) itemView.findViewById(R.id.tvPackageTitle);
				this.tvPackageDescription = (TextView) itemView.findViewById(R.id.tvPackageDescription);

				this.llContentContainer = itemView.findViewById(R.id.llContainer);
				this.llDescriptionContainer = itemView.findViewById(R.id.llDescriptionContainer);
            }

            public void bindView(final ApplicationClassificator app)
            {
    	    	// Both visibilities are set on every bind because a recycled holder may last have
    	    	// shown a category row.
    	    	llContentContainer.setVisibility(View.VISIBLE);
    	    	llDescriptionContainer.setVisibility(View.GONE);
            
            	tvTitle.setText(app.getTitle());
            	tvAdditional.setText(app.getDeveloper());
            
            	final String appTitle = app.getTitle();
        		
        		
            	imageLoader.displayImage(app.getIcon(), ivIcon, R.drawable.ic_default_icon);
        		
        		final long applicationId = app.getId();
        		// The application is read again by id to get its package name and APK URL. Whether
        		// it is installed is decided at bind time and kept in the click listener below.
        		final ApplicationClassificator application = AppDataBase.getInstance(PackageActivity.this).getApplication(applicationId);
        		final boolean isApplicationInstalled = ApplicationHelper.isApplicationInstalled(PackageActivity.this, application.getApplicationPackage());
        		
      			if (isApplicationInstalled)
        		{
    				vDownload.setImageResource(R.drawable.ic_downloaded);
    				// setBackground needs API 16; older versions use setBackgroundDrawable to
    				// clear the circle background.
    				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
    				{
    					vDownload.setBackgroundDrawable(null);
    				}
    				else
    				{
    					vDownload.setBackground(null);
    				}
        		}
        		else
        		{
        			vDownload.setImageResource(R.drawable.ic_download);
        			vDownload.setBackgroundResource(R.drawable.circle_button);
        		}

        		vDownload.setOnClickListener(new View.OnClickListener()
        		{
        			@Override
        			public void onClick(View v)
        			{
        				// Every tap is tracked, including taps on applications that are already
        				// installed.
        				App.tracker.send(new HitBuilders.EventBuilder()
				        	.setCategory("App")
				        	.setAction("Download button tap")
				        	.setLabel(appTitle)
				        	.build());
        				
        				if (isApplicationInstalled)
        				{
        					Toast.makeText(PackageActivity.this, R.string.error_application_already_installed, Toast.LENGTH_SHORT).show();
        				}
        				else
        				{
            				String appPackageName = application.getApplicationPackage();
            				Log.e(TAG, "Package name: " + appPackageName);
            				// A package name counts only if it is not null, "" or "null". The
            				// market: URI opens the store app; if no activity handles it,
            				// ActivityNotFoundException falls back to the web listing. Both
            				// intents name no component, so ParentActivity.startActivity saves no
            				// snapshot for them.
            				if (appPackageName != null && !appPackageName.contentEquals("") && !appPackageName.contentEquals("null"))
            				{
	        					try 
	        				    {
	        				        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	        				    } catch (ActivityNotFoundException anfe) 
	        				    {
	        				    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
	        				    }        				        
            				}     

            				else
            				{
            					// Without a usable package name, the APK is downloaded from its
            					// URL under the application's title.
            					String appApkUrl = application.getApkUrl();
            					
	        					AppDownloadUtils.downloadApk(PackageActivity.this, appApkUrl, application.getTitle());
            				}
        				}

        			}
        		});
        		
        		itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// mContext is this activity, so the call goes through
						// ParentActivity.startActivity, which saves a snapshot of this screen
						// keyed by ApplicationActivity's class name before launching it.
						Intent intent = new Intent(mContext, ApplicationActivity.class);
						intent.putExtra("id", applicationId);
						mContext.startActivity(intent);
					}
				});       	
            }
            
            public void bindView(final CategoryClassificator category)
            {
    	    	// Hides the application section so a recycled holder shows only the title and
    	    	// description.
    	    	llContentContainer.setVisibility(View.GONE);
    	    	llDescriptionContainer.setVisibility(View.VISIBLE);
    	    	
    	    	tvPackageTitle.setText(category.getTitle());
    	    	tvPackageDescription.setText(category.getDescription());
            }
           
        }
    }

    /**
     * Static, so it needs no enclosing activity instance; the category id is fixed when the loader
     * is built.
     */
    public static class CategoryCursorLoader extends AppCursorLoader
    {
    	protected long id = 0;

		public CategoryCursorLoader(Context context, long id)
		{
			super(context);
			this.id = id;
		}

		/**
		 * This is where the bulk of our work is done. This function is called in a background thread and should generate a new set of
		 * data to be published by the loader.
		 */
		@Override
		public Cursor loadInBackground()
		{
			// The cursor is handed to PackageActivity.onLoadFinished, which reads it with
			// moveToNext.
			return AppDataBase.getInstance(getContext()).getCategoryApplications(this.id);
		}
    }

}
