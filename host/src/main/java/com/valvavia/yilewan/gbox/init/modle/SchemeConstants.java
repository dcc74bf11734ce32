/*
 * Holds urlSchemes as one mutable static string that any code can reassign.
 */
package com.valvavia.yilewan.gbox.init.modle;

public class SchemeConstants {


    public static String urlSchemes = "";
}
