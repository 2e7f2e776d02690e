/*
 * Captures the right-hand strip of a view as a bitmap and wraps such a bitmap in an inflated image
 * view. It also writes and reads bitmaps as PNG files in the external storage root. Capture and
 * the wrapper pass null through on failure, while saveBitmap only prints its errors.
 */
package lt.cyvania.vimpelcom.MainActivityHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lt.cyvania.vimpelcom.R;

public class SwipebackHelper {

    /**
     * Resolved once, when the class loads; both file methods join file names onto it.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Bitmap loadBitmapFromView(View v,Activity a) {
        // Stays null when bitmap creation rejects its arguments, for example for a view with zero
        // width or height, or a strip wider than the view.
        Bitmap b = null;
        try {
            Bitmap full = Bitmap.createBitmap( v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(full);
            // Lays the view out again at its current bounds before drawing it onto the full-size
            // canvas.
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);

            Display display = a.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Example: on a 1080-pixel-wide display the strip is 216 pixels wide, starting at
            // v.getWidth() - 216.
            int stripWidth = (int) (width*0.2);
            b = Bitmap.createBitmap(full, v.getWidth()-stripWidth, 0, stripWidth, v.getHeight());

        }catch (IllegalArgumentException ignored){

        }
        return b;
    }

    public static  View setupLastView(Bitmap bmp,Context context){
        View lastView;
        if(bmp!=null) {
            lastView = LayoutInflater.from(context).inflate(R.layout.swipeback2, null);
            ImageView iv = (ImageView) lastView.findViewById(R.id.ivSwipeback);
            iv.setImageBitmap(bmp);
        }else{
            lastView = null;
        }
        return lastView;
    }
    public static void saveBitmap(Bitmap bitmap, String filename) {
        FileOutputStream out = null;
        try {
            File file = new File(PATH, filename);
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The bitmap is recycled after writing and must not be drawn again; if compressing
            // throws, it is not recycled.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap loadBitmap(String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(PATH + "/" + filename, options);
    }
}
