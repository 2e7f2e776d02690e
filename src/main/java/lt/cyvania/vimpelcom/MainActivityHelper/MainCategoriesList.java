/*
 * Vertical list of category rows. setContent inflates one row per category showing its title, and
 * a tap opens the given activity with that category's id. needRebuild compares the new list with
 * the one last shown, element by element with equals, so calling setContent again with equal
 * content leaves the existing rows in place. Each row addition is also logged at verbose level.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lt.cyvania.vimpelcom.R;
import lt.cyvania.vimpelcom.classificators.CategoryClassificator;

public class MainCategoriesList extends LinearLayout{

    ArrayList<CategoryClassificator>categories;

    public MainCategoriesList(Context context) {
        super(context);
    }

    public MainCategoriesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MainCategoriesList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(ArrayList<CategoryClassificator>categories,final Class openActivity){
        if (!needRebuild(categories))
            return;

        // Only the reference is kept, so passing the same list instance again compares it with
        // itself and finds no change, even after edits made in place.
        this.categories = categories;


        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // The old rows are removed first, so a changed list replaces them.
        removeAllViews();
        for(int i=0;i<categories.size();i++)
        {
            Log.v("___i="+i,"BEFORE categories size"+ getChildCount());
            final CategoryClassificator category = categories.get(i);
            View view = inflater.inflate(R.layout.item_category_in_main_list, null);

            TextView tvCategoryTitle = (TextView)view.findViewById(R.id.tvCategoryTitle);
            tvCategoryTitle.setText(category.getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener captures its own category and the activity class, so a tap
                    // sends the id of the row that was tapped.
                    Intent intent = new Intent(getContext(),openActivity);
                    intent.putExtra("id", category.getId());
                    getContext().startActivity(intent);
                }
            });

            Log.v("___", "AFTER categories size" + getChildCount());
            addView(view);
        }
    }

    public boolean needRebuild(ArrayList<CategoryClassificator>categoriesOther){
        // Example: a first call, a null list, or lists of 3 and 4 items all need a rebuild; two
        // lists of 3 pairwise equal items do not.
        if(categories==null ||
                categoriesOther==null ||
                categories.size()!=categoriesOther.size())
            return true;
        for(int i=0;i<categoriesOther.size();i++){
            if(!categories.get(i).equals(categoriesOther.get(i)))
                return true;
        }
        return false;
    }
    @Override
    public void addView(View child) {
        Log.v("","trying to add a view............");
        super.addView(child);
    }
}
