/*
 * Creates MainActivity under Robolectric and expects create to throw a NullPointerException raised
 * in MainActivity's own code. It then reads views from the activity the controller still holds, to
 * show the layout was already in place before the throw.
 */
package cn.mibetia.supersdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.tencent.tmgp.com.sdgszzcm.zw.yyb.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The demo shows its layout, then stops at its first call into the hidden core. */
    @Test
    public void launchShowsLayoutThenStopsInHiddenCore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            controller.create();
            fail("the hidden core has no instance under the stand-in");
        } catch (NullPointerException e) {
            // Only the top stack frame is checked, so an exception thrown from deeper library code
            // would fail this assertion.
            assertTrue(e.getStackTrace()[0].getClassName().equals(MainActivity.class.getName()));
        }
        // The controller returns the activity even though create threw, so the views it inflated
        // before the failure can still be looked up.
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainContentLayout).getVisibility());
    }
}
