package lt.cyvania.vimpelcom.views;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over drop-down items; each row shows the item's title.
 */
public class NiceSpinnerAdapter<T extends NiceSpinnerAdapter.EntDropDownItem> extends ArrayAdapter<T> {

    public NiceSpinnerAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Declared here so that LoaderActivity's raw NiceSpinnerAdapter field still gives an
     * EntDropDownItem (the erasure of T here), not ArrayAdapter's Object.
     */
    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    public static class EntDropDownItem {
        protected long mId;
        protected String mTitle;

        public EntDropDownItem(long id, String title) {
            mId = id;
            mTitle = title;
        }

        public long getId() {
            return mId;
        }

        @Override
        public String toString() {
            return mTitle;
        }
    }
}
