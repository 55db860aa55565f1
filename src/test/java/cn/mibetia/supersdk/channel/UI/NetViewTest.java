/*
 * Builds a NetView inside a plain Robolectric activity after LoadResources.init, then checks which
 * drawable resource each part's background came from. It also checks that the page's back button
 * and content text are the title bar's own right button and title. The loading strip is driven by
 * calling the web view's WebChromeClient progress callback directly. background reads the resource
 * entry name that Robolectric's shadow recorded for a view's background.
 */
package cn.mibetia.supersdk.channel.UI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetViewTest {

    private static String background(View view) {
        return view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
    }

    @Test
    public void showsAPageUnderItsTitleBarWithALoadingStrip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadResources.init(host);
        NetView page = new NetView(host);
        host.setContentView(page);
        TitleFullBar bar = page.getBarView();
        assertEquals("tx_gift_webview_bg", background(page));
        assertEquals("tx_pay_title_bg", background(bar));
        assertEquals(View.INVISIBLE, bar.getLeftBtn().getVisibility());
        assertEquals("tx_pay_title_left_btn", background(bar.getLeftBtn()));
        // assertSame checks that these are the very same instances, not just equal views.
        assertSame(bar.getRightBtn(), page.getBackBtn());
        assertEquals("tx_pay_title_right_btn", background(page.getBackBtn()));
        assertSame(bar.getTitleTv(), page.getContentTv());

        page.getWebView().loadUrl("https://gift.invalid/");
        assertEquals("https://gift.invalid/", shadowOf(page.getWebView()).getLastLoadedUrl());
        WebChromeClient progress = shadowOf(page.getWebView()).getWebChromeClient();
        assertEquals(View.GONE, page.getProgressTv().getVisibility());
        // At 40 percent the strip shows, and its width is the display width times 40 / 100 in
        // integer arithmetic, so a 320 px wide display gives 128 px.
        progress.onProgressChanged(page.getWebView(), 40);
        assertEquals(View.VISIBLE, page.getProgressTv().getVisibility());
        int width = host.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 40 / 100, page.getProgressTv().getLayoutParams().width);
        // At 100 percent the strip hides again.
        progress.onProgressChanged(page.getWebView(), 100);
        assertEquals(View.GONE, page.getProgressTv().getVisibility());
    }
}
