/*
 * Static helpers for random strings, empty checks, readable file sizes and lenient number parsing.
 * The only shared state is the character table and a single Random used by randomString;
 * getRandomChar draws from Math.random instead.
 */
package cn.mibetia.supersdk.channel.UI;

import java.util.Random;

/**
 * Util 类
 *
 *
 */
public final class StringUtil {

    /**
     * 72 characters in total: each digit appears twice, so a digit is picked with probability
     * 2/72, while each letter of either case gets 1/72.
     */
    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" +

            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
    private static Random randGen = new Random();

    /**
     * Returns null when length is below 1. Otherwise each character is drawn from the whole table.
     */
    public static String randomString(int length) {
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            int index = randGen.nextInt(numbersAndLetters.length);

            randBuffer[i] = numbersAndLetters[index];

        }
        return new String(randBuffer);
    }

    /**
     * 判断字符串是不是空串
     */
    public static boolean isEmpty(String str) {
        // Null or zero length counts as empty; a string made only of spaces does not.
        if (str == null || str.length() == 0 || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Rounds to one decimal: 1536 gives 1536/1024 = 1.5, times 10 is 15, rounded to 15, divided by
     * 10 gives "1.5K". Values of 1048576 and above switch to M, so 5242880 gives "5.0M".
     */
    public static String convertSpace(long size) {
        if (size < 1024 * 1024) {
            return String.valueOf(Math.round((float) size / 1024 * 10) / 10F)
                    + "K";
        } else {
            return String.valueOf(Math.round((float) size / (1024 * 1024) * 10) / 10F)
                    + "M";
        }
    }

    /**
     * Returns 0 both for a valid "0" and for any input that fails to parse, including null, so
     * callers cannot tell the two apart.
     */
    public static long parseLong(String s) {
        long num = 0;
        try {
            num = Long.parseLong(s);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    public static int parseInt(String s) {
        int num = 0;
        try {
            num = Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    /**
     * 随机产生  字母或数字
     *
     * @return String  一位字母或者数字
     */
    public static String getRandomChar() {
        // Math.round of a value in [0,1) gives 0 or 1 with about equal odds, choosing a digit on 1
        // and a lowercase letter on 0. The digit is round(random*9), so 0 and 9 come up half as
        // often as 1 to 8; the letter is 'a' through 'z', with 'a' and 'z' likewise half as
        // likely.
        int digitOrLetter = (int) Math.round(Math.random() * (1 - 0) + 0);
        String resultStr = "";
        if (digitOrLetter != 0) {
            resultStr = String.valueOf(Math.round(Math.random() * 9));
        } else {
            resultStr = String.valueOf((char) Math.round(Math.random() * (25) + 97));
        }
        return resultStr;
    }
}
