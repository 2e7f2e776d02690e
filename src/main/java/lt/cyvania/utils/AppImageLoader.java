package lt.cyvania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads the image at a URL into an ImageView off the main thread. The default image, when one is
 * given, shows while loading and stays when the URL is empty or the load fails.
 */
public class AppImageLoader {
    protected static final String TAG = AppImageLoader.class.getSimpleName();

    public interface ImageLoadedCallback {
        void onImageLoaded(ImageView view, Bitmap bitmap);
    }

    protected static final ExecutorService sExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The last URL asked for each view (main thread only), so that an image that comes late never
     * lands in a view that has been given another URL since.
     */
    protected final Map<ImageView, String> mRequests = new WeakHashMap<>();
    protected ImageLoadedCallback mCallback;

    public AppImageLoader(Context context) {
    }

    public void setOnImageLoadedCallback(ImageLoadedCallback callback) {
        mCallback = callback;
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, view, 0);
    }

    public void displayImage(final String url, final ImageView view, int defaultResId) {
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        mRequests.put(view, url);
        if (url == null || url.length() == 0) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null || !url.equals(mRequests.get(view))) {
                            return;
                        }
                        view.setImageBitmap(bitmap);
                        if (mCallback != null) {
                            mCallback.onImageLoaded(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    protected Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            AppLog.e(TAG, e);
            return null;
        }
    }
}
