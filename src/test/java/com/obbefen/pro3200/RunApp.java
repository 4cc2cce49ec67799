/*
 * Serves as a standalone entry point: main runs the nested Launch test through JUnit so that
 * Robolectric supplies the Android environment, then exits with 0 or 1. Launch resolves the
 * launcher activity from the package manager's launch intent and starts it. It then idles the main
 * looper until that activity has started another one, and starts that one too. Finally it prints
 * the visible view tree with ids, texts and hints, followed by the latest toast.
 */
package com.obbefen.pro3200;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app's launcher activity (as declared in AndroidManifest.xml) on Robolectric, outside
 * the test suite, runs the main looper until the app has moved on to its next screen (at most
 * 10 s), starts that one and prints its shown views with their texts, and the last toast:
 *   mvn -q test-compile exec:exec@run-app
 */
public class RunApp {

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Application: " + ctx.getClass().getName() + ", launcher: " + cls.getName());
            Activity launcher = Robolectric.buildActivity(cls, intent).setup().get();
            // waitFor idles the main looper between checks, letting work posted from other threads
            // start the next activity; the limit passed here is 20000 ms.
            TestUtil.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 20000);
            // The intent that peek only looked at is now taken off the queue.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("Now on: " + activity.getClass().getName());
            dump(activity.getWindow().getDecorView(), "");
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }

        private static void dump(View v, String indent) {
            // A view that is not visible is skipped together with its whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            // Views without an id get no id part; others show their resource entry name after a #.
            String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            // Hints are appended only for text views that have one.
            if (v instanceof TextView && ((TextView) v).getHint() != null) text += " hint \"" + ((TextView) v).getHint() + "\"";
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Each nesting level adds two spaces of indent.
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit code lets the calling build step fail when the launch test fails.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
