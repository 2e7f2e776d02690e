/*
 * Vertical list of package cards. setContent builds one row per entry with a large image, a small
 * centred image and a title, and a tap opens the given activity with the entry's id and a screen
 * name label. It skips rebuilding when needRebuild finds the new list equal, element by element,
 * to the one last shown.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lt.cyvania.utils.AppImageLoader;
import lt.cyvania.vimpelcom.R;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;

public class PackagesList extends LinearLayout {

    ArrayList<CategoryClassificator>packages;
    /**
     * Each instance gets its own loader, in whichever constructor runs.
     */
    protected AppImageLoader imageLoader;

    public PackagesList(Context context) {
        super(context);
        if (imageLoader == null)
            imageLoader = new AppImageLoader(context);
    }

    public PackagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (imageLoader == null)
            imageLoader = new AppImageLoader(context);
    }

    public PackagesList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (imageLoader == null)
            imageLoader = new AppImageLoader(context);
    }

    public void setContent(ArrayList<CategoryClassificator>packages, final Class openActivity){
        if (!needRebuild(packages))
            return;

        // Kept by reference, so later edits to the same list object are not seen as a change.
        this.packages = packages;

        // Old rows are cleared first, so the new list replaces them rather than being appended
        // after them.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<packages.size();i++)
        {
            final CategoryClassificator category = packages.get(i);

            View view = inflater.inflate(R.layout.item_package_in_main_list, null);

            ImageView ivPackage = (ImageView)view.findViewById(R.id.ivPackage);
            imageLoader.displayImage(category.getBigImage(), ivPackage);

            ImageView ivCenterImg = (ImageView)view.findViewById(R.id.ivCenterImg);
            imageLoader.displayImage(category.getSmallImage(), ivCenterImg);

            TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            tvTitle.setText(category.getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),openActivity);
                    intent.putExtra("id", category.getId());
                    // A fixed "Package: " label travels with the id under "screen_name".
                    intent.putExtra("screen_name","Package: ");
                    getContext().startActivity(intent);
                }
            });

            addView(view);
        }
    }

    /**
     * Returns true when there is no previous list, the new one is null, the sizes differ, or any
     * pair at the same index is not equal; otherwise it returns false.
     */
    public boolean needRebuild(ArrayList<CategoryClassificator>packagesOther){
        if(packages==null ||
                packagesOther==null ||
                packages.size()!=packagesOther.size())
            return true;
        for(int i=0;i<packagesOther.size();i++){
            if(!packages.get(i).equals(packagesOther.get(i)))
                return true;
        }
        return false;
    }
}
