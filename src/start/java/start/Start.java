/*
 * Launches the app's main activity under Robolectric, with native graphics and a 360x740 dp xhdpi
 * screen, then reports what appears on it. The test installs the StandIns host services and resets
 * usage access to its fresh-install mode. It builds the launcher intent the system would send,
 * drives the activity through setup, and idles the main looper so posted work runs. It then passes
 * the activity to show. show reads every window root the window manager holds, prints each root's
 * visible texts, and draws the activity's decor view into target/start.png with each other
 * laid-out window centred over it.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.samsung.android.uds.ui.uds.UDSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host: registers the host stand-ins, sends the launcher intent to
 * UDSActivity as the system would, and writes what the screen shows (target/start.png and the visible texts).
 * Run: mvn -q test -Dtest=start.Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // The host services are registered before the activity is built, so they are in place when
        // its setup calls run.
        StandIns.installAll();
        // Sets the GET_USAGE_STATS app op for this uid and package back to MODE_DEFAULT, so the
        // app starts as though usage access had never been granted.
        StandIns.freshInstall();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .setClass(RuntimeEnvironment.getApplication(), UDSActivity.class);
        Activity activity = Robolectric.buildActivity(UDSActivity.class, launcher).setup().get();
        // Runs the work that create, start and resume posted to the main looper, such as a dialog
        // shown from a post, so those windows exist before show reads them.
        ShadowLooper.idleMainLooper();
        show(activity);
    }

    /** Prints the visible texts of every window the app shows and saves them, dialogs over the activity, as a PNG. */
    public static void show(Activity activity) throws Exception {
        // mViews is the window manager's private list of attached window roots, read by
        // reflection; it holds the activity's decor view and the root of any dialog shown over it.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("[window] " + String.join(" | ", texts));
        }
        View base = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at 360x740 dp and xhdpi (2 pixels per
        // dp) the screen is 720x1480 pixels. createBitmap throws if either size is 0, so the
        // activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View root : roots) {
            // Roots of width 0 are skipped because they have not been laid out. Each other window
            // first dims everything drawn so far with black at alpha 0x66 (102 of 255) and is then
            // centred: a 600 px wide dialog on a 720 px screen is shifted by (720 - 600) / 2 = 60
            // px.
            if (root != base && root.getWidth() > 0) {
                canvas.drawColor(0x66000000);
                // save and restore undo the translation, so each window is centred from the canvas
                // origin and not from the previous window's offset.
                canvas.save();
                canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        // The relative path needs a target directory under the working directory; if it is
        // missing, FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, even when its
        // children are marked visible; texts are gathered depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so their labels count too; empty texts are left
        // out so the printed line has no blank entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
