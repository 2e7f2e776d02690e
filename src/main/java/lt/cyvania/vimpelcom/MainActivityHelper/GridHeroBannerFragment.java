/*
 * Shows one hero banner page. setData copies the background image, title, category title and id
 * from the cursor's current row into fields, and the view built later shows them. The fragment
 * keeps no cursor, so the row must be positioned before setData, and later cursor moves do not
 * affect the page. Tapping the page opens ApplicationActivity for that id.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lt.cyvania.utils.AppCursor;
import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.vimpelcom.ApplicationActivity;
import lt.cyvania.vimpelcom.R;

public class GridHeroBannerFragment extends AppFragment {
	@SuppressWarnings("unused")
	protected final static String TAG = GridHeroBannerFragment.class.getSimpleName();

    /**
     * Shared by all instances and created only once, from the first attached activity.
     */
    protected static AppImageLoader sImageLoader;
	
	protected GridLayout vContentTiles = null;
	
	protected String mBannerIcon = "";
	protected String mTitle = "";
	protected String mAdditional = "";
    protected long mAppId;

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is created.
		if(container == null)
			return null;

        if(sImageLoader == null)
            sImageLoader = new AppImageLoader(getContext());
		
		return setupView(inflater.inflate(R.layout.fragment_hero_banner, container, false));
	}
	
	public void setData(Cursor cursor)
	{
		// Must run before onCreateView, because setupView reads these fields; fields that were
		// never set show as empty text and an id of 0.
		mBannerIcon = AppCursor.getString(cursor, "background");
		mTitle = AppCursor.getString(cursor, "title");
		mAdditional = AppCursor.getString(cursor, "category_title");
        mAppId = AppCursor.getLong(cursor, "id");
	}
	
	@Override
	protected View setupView(View view)
	{
        sImageLoader.displayImage(mBannerIcon, (ImageView)view.findViewById(R.id.BannerIcon), R.drawable.ic_default_feature_graphic);
		
		TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		TextView tvAdditional = (TextView)view.findViewById(R.id.tvAdditional);
		tvTitle.setText(mTitle);
		tvAdditional.setText(mAdditional);
        
        view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {       	
                Intent intent = new Intent(getContext(), ApplicationActivity.class);
                // Sent as a long extra named "id".
                intent.putExtra("id", mAppId);
				getContext().startActivity(intent);
			}
        });
		
		return view;
	}
}
