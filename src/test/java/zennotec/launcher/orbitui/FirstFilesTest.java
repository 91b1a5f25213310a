/*
 * Robolectric tests for four small helpers: a press listener that clicks only when the finger
 * stays put, a group that forwards a touch to every TouchDelegate, a dismiss listener that resets
 * the navigation bar, and an HSV colour holder. Each test builds a real View or activity and
 * drives the helper directly, with event() making the touch events.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.colorpicker.HsvColor;
import app.home.PressScaleTouchListener;
import zennotec.launcher.orbitui.ui.ActivityDismissListener;
import zennotec.launcher.orbitui.ui.customs.TouchDelegateGroup;

/** The small self-contained helpers that joined the build first. */
@RunWith(RobolectricTestRunner.class)
public class FirstFilesTest {

    /**
     * Builds a single-pointer event at (x, y) whose down time and event time are both now, with no
     * meta state.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void pressScaleClicksOnlyWhenTheFingerStaysPut() {
        View view = new View(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // A one-element array lets the click lambda change the count, which a plain local could
        // not.
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        PressScaleTouchListener listener = new PressScaleTouchListener();

        // The listener claims the down; an up 10 px away on each axis still counts as a click.
        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10)));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 20, 20));
        assertEquals(1, clicks[0]);

        // An up 30 px below the down is treated as a drag, so the count stays at 1.
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(view, event(MotionEvent.ACTION_UP, 10, 40));
        assertEquals(1, clicks[0]);
        assertFalse(listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 10, 40)));
    }

    @Test
    public void touchDelegateGroupGivesEveryDelegateTheEvent() {
        View host = new View(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        int[] seen = {0};
        TouchDelegate first = new TouchDelegate(new Rect(), host) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                seen[0]++;
                // Moving the event and returning true here sets up both checks below: the group
                // reports true, and the last delegate must still see (5, 6).
                e.setLocation(99, 99);
                return true;
            }
        };
        float[] second = new float[2];
        TouchDelegate last = new TouchDelegate(new Rect(), host) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                second[0] = e.getX();
                second[1] = e.getY();
                return false;
            }
        };
        TouchDelegateGroup group = new TouchDelegateGroup(host);
        group.delegates.add(first);
        group.delegates.add(last);

        assertTrue(group.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 6)));
        assertEquals(1, seen[0]);
        assertArrayEquals(new float[] {5, 6}, second, 0f);
        group.delegates.remove(first);
        // With only the delegate that returns false left, the group's result is false.
        assertFalse(group.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 6)));
    }

    @Test
    public void dismissClearsTheNavigationBarOfALiveActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getWindow().setNavigationBarColor(0xff00ff00);
        new ActivityDismissListener(activity).onDismiss(null);
        // The listener reset the colour to 0 (fully transparent).
        assertEquals(0, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void hsvColorKeepsHueAndSaturationForANewValue() {
        HsvColor point = new HsvColor(1f, 2f, new float[] {120f, 1f, 1f});
        // Hue 120 at full saturation and value packs to opaque green; asking for value 0.5 keeps
        // hue and saturation.
        assertEquals(0xff00ff00, point.color);
        assertArrayEquals(new float[] {120f, 1f, 0.5f}, point.getHsvWithValue(0.5f), 0f);
    }
}
