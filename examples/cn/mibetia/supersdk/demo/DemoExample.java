/*
 * Builds MainActivity with Robolectric and calls setup(), catching a RuntimeException so that the
 * screen, the latest toast and the log are printed even when startup stops partway. From a failure
 * only the cn.mibetia stack frames are shown, and print() walks the content view tree writing each
 * visible text view with its text and hint.
 */
package cn.mibetia.supersdk.demo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the demo game (MainActivity, the launcher) under Robolectric and prints what its screen
 * shows and what it was told. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoExample {

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            // setup() runs create, start and resume in order, so an exception from any of them
            // lands in the catch.
            controller.setup();
            System.out.println("demo: started");
        } catch (RuntimeException e) {
            System.out.println("demo: start stopped with " + e);
            for (StackTraceElement el : e.getStackTrace()) {
                // Framework and Robolectric frames are skipped, leaving only the app's own call
                // path.
                if (el.getClassName().startsWith("cn.mibetia")) {
                    System.out.println("    at " + el);
                }
            }
        }
        // get() returns the instance buildActivity created, so the screen can be printed even if
        // setup threw.
        MainActivity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        System.out.println("demo: screen shows:");
        print(content, "    ");
        // Prints "null" when no toast was shown.
        System.out.println("demo: toast: " + ShadowToast.getTextOfLatestToast());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries with a null tag, or a tag starting with Robolectric, are left out.
            if (item.tag != null && !item.tag.startsWith("Robolectric")) {
                System.out.println("demo: log " + item.tag + ": " + item.msg);
            }
        }
    }

    private static void print(View view, String indent) {
        // An invisible or null view hides its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView includes its subclasses such as buttons and edit fields, printed as leaves. A
        // ViewGroup prints nothing for itself, only its children, all at the same indent.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + tv.getText()
                    + "\"" + (tv.getHint() != null ? " hint \"" + tv.getHint() + "\"" : ""));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        } else {
            System.out.println(indent + view.getClass().getSimpleName());
        }
    }
}
