/*
 * Declares two compile-time constants: a boolean flag and an integer version number.
 */
package com.valdano.mixelrush;

public class Build {
    public static final boolean isAmazon = false;
    public static final int obbVersion = 43;
}
