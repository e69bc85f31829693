package com.calvidex.waterreminder;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a home screen does: the host creates WaterApplication from the manifest, the launcher
 * activity is started with the package's launch intent and followed for a few seconds (each activity it starts is
 * started in turn). Prints the activity showing with its view tree and saves a PNG of each screen under
 * app/target/screens. When a screen starts nothing, the next view of -Dstart.clicks (resource ids, comma-separated)
 * is pressed, in the dialog showing if any, else in the activity; -Dstart.twice=true starts the app once more after.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = walk(System.getProperty("start.clicks", ""), 0);
        if (Boolean.getBoolean("start.twice")) activity = walk("", 100);
        System.out.println("Showing: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static Activity walk(String clickList, int firstStep) throws Exception {
        int seconds = Integer.getInteger("start.seconds", 5);
        String[] clicks = clickList.isEmpty() ? new String[0] : clickList.split(",");
        int clicked = 0;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().windowFocusChanged(true).get();
        for (int step = firstStep; step < firstStep + 20; step++) {
            ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            save(root, activity, step);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().windowFocusChanged(true).get();
            } else if (clicked < clicks.length) {
                String name = clicks[clicked++].trim();
                View view = root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
                System.out.println("Press " + name + (view == null ? ": not found" : ""));
                if (view != null) view.performClick();
            } else {
                break;
            }
        }
        return activity;
    }

    private static void save(View root, Activity activity, int step) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + step + ": " + activity.getClass().getName() + " -> " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + safeName(view);
        System.out.println(indent + view.getClass().getName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return Integer.toHexString(view.getId());
        }
    }
}
