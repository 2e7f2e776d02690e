/*
 * Drives swipe back through real touch events on Robolectric activities: drag() feeds the activity
 * a down, three moves and an up, and each test checks isFinishing() afterwards. One test opens a
 * category from the main list and checks that a short drag keeps it open while a long one closes
 * it. Another checks the height of SwipebackHelper's strip bitmap for a view that sits below a
 * bar, and the last checks that a drag starting on the screenshot strip leaves the application
 * screen open.
 */
package lt.cyvania.vimpelcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import lt.cyvania.vimpelcom.MainActivityHelper.SwipebackHelper;

/**
 * Swipe back: a drag from the left edge past half the width closes a secondary screen.
 */
public class SwipeBackTest extends AppTestBase {

    /**
     * Drags the finger from x = 5 to toX at the height y, as a user does.
     */
    private static void drag(Activity activity, int y, int toX) {
        long down = SystemClock.uptimeMillis();
        // The first move, from 5 to 30, goes mostly sideways, so the touch turns into a drag
        // early. The later points carry it to the target x.
        int[] xs = {5, 30, toX / 2, toX};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time, and event times rise 10 ms apart, so the view
            // sees one gesture.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xs[i], y, 0));
        }
        // The up event ends the gesture, which is where the screen decides to close or slide back.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aDragFromTheLeftEdgePastHalfTheWidthClosesTheScreenOverThePreviousOnesStrip() throws Exception {
        sync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.MainCategoriesList)).getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // category screen from that intent itself.
        Intent open = shadowOf(main).getNextStartedActivity();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertNotNull(((ImageView) category.findViewById(R.id.ivSwipeback)).getDrawable());

        // On Robolectric's default 320-px-wide screen, half the width is 160. Dragging from 5 to
        // 100 moves the content 95, which is too little to close the screen. Dragging to 250 moves
        // it 245, which closes it.
        drag(category, 200, 100);
        assertFalse(category.isFinishing());
        drag(category, 200, 250);
        assertTrue(category.isFinishing());
    }

    @Test
    public void theStripIsTakenFromAScreenThatSitsBelowABar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        // The view runs from top 56 to bottom 456, so the expected strip height of 400 is the
        // view's own height, not its bottom edge.
        content.layout(0, 56, 320, 456);
        Bitmap strip = SwipebackHelper.loadBitmapFromView(content, activity);
        assertNotNull(strip);
        assertEquals(400, strip.getHeight());
    }

    @Test
    public void theDragDoesNotStartOnTheScreenshotStrip() throws Exception {
        sync();
        ApplicationActivity application = Robolectric.buildActivity(ApplicationActivity.class,
                new Intent(app(), ApplicationActivity.class).putExtra("id", 1L)).setup().get();
        // Waits for layout, because before it the container's height and window position are still
        // 0.
        idleUntil(() -> application.llScreenshotsContainer.getHeight() > 0);
        int[] strip = new int[2];
        application.llScreenshotsContainer.getLocationInWindow(strip);

        // Starts 10 px inside the strip's top edge, so the touch lands on the screenshots.
        drag(application, strip[1] + 10, 250);
        assertFalse(application.isFinishing());
        drag(application, 100, 250);
        assertTrue(application.isFinishing());
    }
}
