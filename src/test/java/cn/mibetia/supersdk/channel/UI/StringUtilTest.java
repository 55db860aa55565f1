/*
 * Checks StringUtil.convertSpace on byte counts on both sides of 1024 * 1024, where the unit
 * switches from K to M, each shown with one decimal.
 */
package cn.mibetia.supersdk.channel.UI;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void convertSpaceShowsKBelowOneMiBAndMFromThere() {
        assertEquals("0.5K", StringUtil.convertSpace(512));
        // 50000 / 1024 = 48.83, shown as 48.8K. One byte under 1 MiB rounds up to 1024.0K but
        // still uses K.
        assertEquals("48.8K", StringUtil.convertSpace(50000));
        assertEquals("1024.0K", StringUtil.convertSpace(1024 * 1024 - 1));
        assertEquals("1.0M", StringUtil.convertSpace(1024 * 1024));
        assertEquals("1.5M", StringUtil.convertSpace(1572864));
    }
}
