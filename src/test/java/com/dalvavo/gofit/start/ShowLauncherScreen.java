package com.dalvavo.gofit.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenex.ble.band.FakeBand;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: resolves the LAUNCHER activity from the manifest, starts it
 * under Robolectric (storage permission granted as a person grants it, the band stand-in in
 * range) and prints the screen, then waits out the splash and starts and prints the screen it
 * routes to. The server stand-in is up through Maven:
 *   mvn -q process-test-classes exec:exec@show   (or mvn -q test -Dtest=ShowLauncherScreen)
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLauncherScreen {

    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeBand.install(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        if (info == null) {
            throw new AssertionError("no LAUNCHER activity in the manifest");
        }
        launch.setClassName(app, info.activityInfo.name);
        Activity splash = start(launch);

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS); // the splash's 2 s
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the splash routed nowhere");
        }
        System.out.println("The splash routes to " + next.getComponent().getClassName());
        start(next);
    }

    private static Activity start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) { // lay out at the default Robolectric screen size if nobody did
            Resources r = activity.getResources();
            int w = r.getDisplayMetrics().widthPixels, h = r.getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        StringBuilder out = new StringBuilder("On screen: ").append(name).append('\n');
        dump(root, 1, out);
        System.out.print(out);
        return activity;
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }

    /** For `mvn exec:exec@show` / a plain `java -cp ...` launch: runs the start above through JUnit. */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ShowLauncherScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric's non-daemon "SDK 35 Main Thread" keeps the JVM alive: exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
