/*
 * Boots the application under Robolectric and finds the launcher activity through the package
 * manager's launch intent, so no activity class is named here. It drives that activity through its
 * full lifecycle, runs pending main-looper work, and checks that the activity has not finished
 * itself. It then draws the window's decor view into a bitmap saved as screen.png, and writes the
 * view tree as an indented text listing to views.txt, both under target/start.
 */
package com.sg.zenrilix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start, as the host runs it: the application boots, the manifest's launcher activity opens, and its
 * window and view tree are written to target/start/ (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityOpensAndStays() throws Exception {
        // The cast fails the test at once if the manifest's application class is not
        // HairStyleApplication.
        HairStyleApplication app = (HairStyleApplication) RuntimeEnvironment.getApplication();
        // the host starts the manifest's providers: the process lifecycle (billing connects with it)
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        // The launch intent comes from the manifest's launcher entry; a null here means none is
        // declared, and the assert reports that before getComponent would throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        // setup() runs create, start, postCreate, resume and makes the activity visible, so the
        // decor view has been measured and laid out before it is drawn below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running posted main-looper work first means an activity that finishes or redirects right
        // after opening fails the next assert.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        View root = activity.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        // createBitmap throws for a zero width or height, so this also fails if the window was
        // never laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            dump(root, "", out);
        }
    }

    /**
     * Writes one line per view, depth-first in child order, indenting two more spaces per level.
     * Each line holds the class name, then " #" plus the id's entry name when the view has an id,
     * then " (hidden)" for anything not VISIBLE (both INVISIBLE and GONE).
     */
    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        try {
            // Ids made at runtime have no resource entry, and the lookup throws a RuntimeException
            // for them.
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            // For such a view the raw number is printed instead, e.g. " #42".
            id = " #" + view.getId();
        }
        out.println(indent + view.getClass().getName() + id + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
