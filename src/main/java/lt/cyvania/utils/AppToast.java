/*
 * Shows a toast with a custom view: black text in a padded horizontal layout on a rounded
 * translucent background near the bottom centre. The int overload resolves a string resource and
 * hands off to the String one.
 */
package lt.cyvania.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AppToast {

    public static void makeText(Context context, String message, int duration) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        tv.setText(message);

        LinearLayout ll = new LinearLayout(context);
        ll.setPadding(40,40,40,40);
        ll.setBackgroundColor(Color.parseColor("#bbffffff"));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(tv);

        // Set after the plain color, this drawable replaces it, so its rounded corners and color
        // are what the layout shows.
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius( 24 );
        shape.setColor(Color.parseColor("#bbefefef"));
        ll.setBackgroundDrawable(shape);

        Toast t = new Toast(context.getApplicationContext());
        // Built on the application context and placed 200 pixels above the bottom edge; the
        // duration is passed through unchanged.
        t.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 200);
        t.setDuration(duration);
        t.setView(ll);
        t.show();
    }

    public static void makeText(Context context, int message, int duration) {
        String msg = context.getResources().getString(message);
        makeText(context, msg, duration);
    }
}
