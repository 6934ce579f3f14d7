/*
 * Formats money amounts and masks user names for display. A null input becomes an empty string.
 */
package com.valrelia.utlis;

public class StringUtils {
    /**
     * 金额去掉小数部分，如 "100.00" -> "100"
     */
    public static String Split(String amount) {
        // Keeps the text before the first dot, so an amount with no dot comes back unchanged.
        return amount == null ? "" : amount.split("\\.")[0];
    }

    /**
     * 用户名只留首尾字符，中间用 * 遮住
     */
    public static String subStartOrEnd(String name) {
        if (name == null || name.length() < 2) {
            return name == null ? "" : name;
        }
        // The length of the middle is not kept. For example, "alice" becomes "a***e" and the
        // two-character name "ab" becomes "a***b".
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }
}
