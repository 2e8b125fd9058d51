/*
 * Drives one Robolectric run from the launcher intent to a drawn main screen. Host is built first,
 * so the server and settings exist before WelcomeActivity is created. The privacy dialog is
 * accepted by clicking the view whose text is 同意. The run waits up to a minute for a degree sign
 * to appear before printing and saving the screen. The texts, collect and find helpers walk the
 * view tree depth first. host.stop runs in finally, so the server is stopped even when a step
 * throws.
 */
package com.android.zeyizhuanka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part (Host: the server stand-in, the settings that point
 * the app at it, Wi-Fi, the permissions), then the app as a user starts it: WelcomeActivity from the
 * launcher, the privacy dialog accepted, on to MainActivity. Prints what the main screen shows and
 * saves it as target/start-screen.png. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        try {
            // MAIN with LAUNCHER, as the launcher sends, aimed at WelcomeActivity in the app's
            // package.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setClassName(host.app, WelcomeActivity.class.getName());
            // setup takes the activity through create, start and resume, so the privacy dialog it
            // shows already exists.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            Dialog privacy = ShadowDialog.getLatestDialog();
            System.out.println("Privacy dialog: " + texts(privacy.getWindow().getDecorView()));
            find(privacy.getWindow().getDecorView(), "同意").performClick();

            // Robolectric only records started activities; MainActivity is built here from the
            // recorded intent.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            View root = main.getWindow().getDecorView();
            // The result of waitFor is not checked, so after 60 s the run still reports and saves
            // whatever is shown.
            Host.waitFor(() -> texts(root).contains("°"), 60000);

            System.out.println("Screen: " + main.getClass().getSimpleName());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    System.out.println("Fragment shown: " + f.getClass().getSimpleName());
                }
            }
            System.out.println("Texts: " + texts(root));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also lists dialogs shown earlier, so only those still showing
                // are printed.
                if (d.isShowing()) {
                    System.out.println("Dialog over it: " + texts(d.getWindow().getDecorView()));
                }
            }

            // The decor view's laid-out size. At xxhdpi (3 px per dp), the 360x640 dp screen gives
            // up to 1080x1920.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            // Creates target relative to the working directory if it is missing.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            host.stop();
        }
    }

    /** The texts of the shown TextViews, in view-tree order, separated by " | ". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so no empty separators appear, and newlines become spaces.
        // For example, labels 晴 and 25° give "晴 | 25°".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static View find(View v, String text) {
        // Matches the full text exactly, regardless of visibility. Returns the first match in
        // depth-first order, or null when there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
