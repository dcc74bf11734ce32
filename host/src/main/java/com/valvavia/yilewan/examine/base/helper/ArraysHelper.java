/*
 * Returns false for a null or empty array, else true at the first element equal to target; a null
 * element throws NullPointerException.
 */
package com.valvavia.yilewan.examine.base.helper;

public class ArraysHelper {

    public static boolean contain(Object[] src, Object target) {
        if (src == null || src.length == 0) {
            return false;
        }

        for (Object id : src) {
            if (id.equals(target)) {
                return true;
            }
        }
        return false;
    }

}
