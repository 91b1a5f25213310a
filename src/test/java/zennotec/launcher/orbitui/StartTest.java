/*
 * Starts the local test server, builds MainActivity through its full lifecycle and checks that its
 * pager holds three pages with the middle one showing. It then prints the visible view tree, which
 * describe builds depth-first, and draws the whole window into a PNG file so the start screen can
 * be looked at after the run.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import zennotec.launcher.orbitui.ui.MainActivity;

/** The program's start: MyApplication, then MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void mainActivityShowsTheHomePageOfThreePages() throws Exception {
        // TestServer keeps the running base URL in a system property, so calling start again in a
        // later test returns the same URL instead of starting a second server.
        System.out.println("Local server: " + TestServer.start());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work posted during setup so the pager and its adapter exist before they are
        // looked up.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertNotNull(pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 of the three pages is the middle one, the page shown at start.
        assertEquals(1, pager.getCurrentItem());

        View root = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        describe(root, shown, 0);
        System.out.println(shown);
        // Bitmap.createBitmap rejects a width or height of zero, so Math.max keeps the size at
        // least 1 by 1 when the window has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void describe(View view, StringBuilder out, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for ids that have no resource
                // entry, such as ids set at runtime; the catch leaves such a line without a name.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        // The text is added in quotes only when it is not empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, depth + 1);
            }
        }
    }
}
