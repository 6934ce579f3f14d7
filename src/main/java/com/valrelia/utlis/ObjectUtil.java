/*
 * Null check that also counts zero-length strings and empty collections as empty.
 */
package com.valrelia.utlis;

import java.util.Collection;

public class ObjectUtil {
    /**
     * null、空字符串、空集合都算空
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        // Any other type counts as non-empty, including empty arrays and maps, because neither is
        // a Collection.
        return obj instanceof Collection && ((Collection<?>) obj).isEmpty();
    }
}
