/*
 * Drives TxPayActivity through its static luanch entry, using a host activity and a callback that
 * appends each reported code to one list, then checks the labels it shows and the codes it
 * reports. Each case gets a fresh screen from open, which launches and then builds the started
 * activity through the ChannelTestSupport helpers. The text helper finds a view by its resource
 * name.
 */
package cn.mibetia.supersdk.channel;

import static cn.mibetia.supersdk.channel.ChannelTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TxPayActivityTest {

    private final Activity host = host();
    private final List<Integer> reported = new ArrayList<Integer>();

    private TxPayActivity open(String balance, String bill, String goods, String productName) {
        // The callback is reported::add, so every screen opened in one test appends to the same
        // list, and the order of the opens fixes the order of the codes.
        TxPayActivity.luanch(host, balance, bill, goods, productName, reported::add);
        return started(host, TxPayActivity.class);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(id(id))).getText().toString();
    }

    @Test
    public void showsGoodsPriceBalanceAndWhatIsStillDueOrSpentFromTheBalance() {
        // Each row holds balance, bill, expected label and expected amount. A balance of 12
        // against a bill of 30 shows 30 - 12 = 18元 still due. A balance of 30, equal to the bill,
        // shows the whole 30元 spent from the balance.
        String[][] cases = {{"12", "30", "还需  ", "18元"}, {"30", "30", "消费余额  ", "30元"}};
        for (String[] c : cases) {
            TxPayActivity screen = open(c[0], c[1], "300", "元宝");
            assertEquals("300元宝", text(screen, "tx_pay_detail_name"));
            assertEquals(c[1] + "元", text(screen, "tx_pay_detail_price"));
            assertEquals(c[0] + "元", text(screen, "tx_pay_detail_balance"));
            assertEquals(c[2], text(screen, "tx_pay_confirm_pre"));
            assertEquals(c[3], text(screen, "tx_pay_confirm_money"));
        }
    }

    @Test
    public void monthCardShowsOnlyTheProductName() {
        // With goods "1" and this product, the name label holds only the product name, not "1" in
        // front of it as in the 300元宝 case.
        assertEquals("月卡", text(open("0", "30", "1", "月卡"), "tx_pay_detail_name"));
    }

    @Test
    public void closeAndBackReportZeroConfirmReportsOne() {
        TxPayActivity closed = open("0", "6", "", "元宝");
        closed.findViewById(id("tx_pay_close")).performClick();
        TxPayActivity backed = open("0", "6", "", "元宝");
        assertTrue(backed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TxPayActivity confirmed = open("0", "6", "", "元宝");
        confirmed.findViewById(id("tx_pay_confirm")).performClick();
        // Close and back each report 0 and confirm reports 1, in the order the three screens were
        // opened.
        assertEquals(asList(0, 0, 1), reported);
        assertTrue(closed.isFinishing() && backed.isFinishing() && confirmed.isFinishing());
    }
}
