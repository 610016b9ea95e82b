/*
 * Runs the app's start under Robolectric and records where it ends up. The test resolves the
 * launcher activity and builds it with build. It then builds each activity that the current one
 * starts, until none is started or the next intent has no component. The final window is drawn to
 * a PNG, and printTexts lists the texts visible on it.
 */
package com.cyrovio.applock.Lockapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start, as its host runs it: the launcher activity that the manifest names is built through the launcher
 * intent (BaseApplication comes from the manifest), each activity it starts is followed, and the last screen is written
 * to target/start/screen.png with its visible texts printed. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Gives the device a dialer and three launcher apps, so that screens listing installed
        // apps have entries.
        TestDevice.installApps("com.example.mail", "com.example.notes", "com.example.bank");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The first match is used; if the manifest has no launcher entry, get(0) throws.
        android.content.pm.ActivityInfo info = found.get(0).activityInfo;
        // An activity-alias entry puts the real class in targetActivity, which is the class
        // Class.forName must load in build; a plain entry leaves it null, so name is used.
        Intent intent = launch.setClassName(info.packageName,
                info.targetActivity != null ? info.targetActivity : info.name);
        Activity activity = build(intent);
        // An intent with no component, such as one resolved by action alone, ends the chain.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = build(next);
        }
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out can report 0 by 0, and createBitmap rejects a zero
        // size, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + out.getAbsolutePath());
        printTexts(root);
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate and resume and makes the window visible; the 5 s
        // idle then runs work the activity posted within that span.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
