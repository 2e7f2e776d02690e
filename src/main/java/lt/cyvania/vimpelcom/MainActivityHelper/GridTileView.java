/*
 * Base for tiles inside a GridLayout. The constructor inflates the subclass layout into the grid
 * and passes the newly added last child to setupView. loadIcon shows the tile's icon through a
 * loader shared by all tiles.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.vimpelcom.classificators.GridTileClassificator;

public abstract class GridTileView extends AppView {
	@SuppressWarnings("unused")
	protected  static final String TAG = GridTileView.class.getSimpleName();

    protected static AppImageLoader sImageLoader;
	
	protected GridTileClassificator mTile = null;

    protected ImageView vGridTileImage;
    protected TextView vTileTitle;

    protected Context mContext;
	
	public GridTileView(Context context, ViewGroup root, GridTileClassificator tile) {
		super(context);

        if(sImageLoader == null)
            sImageLoader = new AppImageLoader(getContext());

        // Set before setupView runs. Subclass fields assigned in setupView must have no
        // initializers, because those run after this constructor returns and would overwrite them.
        mContext = context;
		mTile = tile;
		
		// With a root given, inflate attaches the layout and returns the root itself, so root must
		// be a GridLayout.
		GridLayout grid_view = (GridLayout)View.inflate(getContext(), getLayoutResource(), root);
		setupView( grid_view.getChildAt(grid_view.getChildCount() - 1));   // Get the last added child, that is we added just now.
	}
	
	protected void setupView(View view)
	{

    }
		
	protected void loadIcon()
	{
        sImageLoader.displayImage(mTile.getIcon(), vGridTileImage);
	}

    protected abstract int getLayoutResource();
}
