/*
 * Holds one mutable static int, temp, shared process-wide and starting at zero.
 */
package com.melmevo.fastchargingbatterysaverbooster;

public class melmevo_Constant {
    public static int temp = 0;
}
