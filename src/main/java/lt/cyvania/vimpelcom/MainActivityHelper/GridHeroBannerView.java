/*
 * Pager section of the home grid that shows one GridHeroBannerFragment per cursor row, with a
 * circle indicator under it. The parent GridTileView constructor inflates the layout and calls
 * setupView, which wires the pager, adapter and indicator together. After that, setCursor hands
 * rows to the adapter and shows or hides the section. The context must be a ParentActivity, whose
 * support fragment manager hosts the pages.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import lt.cyvania.vimpelcom.ParentActivity;
import lt.cyvania.vimpelcom.R;

public class GridHeroBannerView extends GridTileView {
    @SuppressWarnings("unused")
    protected final static String TAG = GridHeroBannerView.class.getSimpleName();

    protected ViewPager vHeroBannerContent;
    protected CirclePageIndicator vPageIndicator;
    protected HeroBannerAdapter mAdapter;
    protected View mView;

    public GridHeroBannerView(Context context, ViewGroup root) {
        // No tile is passed, so the inherited loadIcon must not be used here.
        super(context, root, null);
    }

    public void setCursor(Cursor cursor)
    {
        // Example: no cursor or 0 rows hide the whole section; 1 row shows the banner but hides
        // the indicator, since there is nothing to page to; 3 rows show both.
        mView.setVisibility( cursor == null || cursor.getCount() <= 0 ? View.GONE : View.VISIBLE);
        vPageIndicator.setVisibility( cursor == null || cursor.getCount() <= 1 ? View.GONE : View.VISIBLE);
        mAdapter.setCursor(cursor);
    }
	
	@Override
	protected void setupView(View view)
	{
        super.setupView(view);

        mView = view;
        // Hidden until setCursor receives at least one row.
        mView.setVisibility(View.GONE);

        vHeroBannerContent = (ViewPager)mView.findViewById(R.id.HeroBannerContent);
        mAdapter = new HeroBannerAdapter(((ParentActivity)mContext).getSupportFragmentManager());
        vHeroBannerContent.setAdapter(mAdapter);

        vPageIndicator = (CirclePageIndicator) mView.findViewById(R.id.PageIndicator);
        vPageIndicator.setViewPager(vHeroBannerContent);
	}

    @Override
    protected int getLayoutResource() {
        return R.layout.view_grid_hero_banner;
    }

    private static class HeroBannerAdapter extends FragmentStatePagerAdapter {
        protected Cursor mCursor = null;

        public HeroBannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return  mCursor == null ? 0 : mCursor.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            if(mCursor == null)
                return null;
            // The new fragment copies this row at once, so where the cursor points afterwards does
            // not matter to it.
            mCursor.moveToPosition(position);
            GridHeroBannerFragment fragment = new GridHeroBannerFragment();
            fragment.setData(mCursor);
            return fragment;
        }

        /**
         * Every page is rebuilt after setCursor, so no page keeps an old cursor's banner.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setCursor(Cursor cursor)
        {
            mCursor = cursor;
            notifyDataSetChanged();
        }
    }
}
