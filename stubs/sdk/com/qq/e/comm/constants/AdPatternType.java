// Stand-in for GDT ads' AdPatternType (com.qq.e.comm.constants): the GDT SDK is not served (see README).
package com.qq.e.comm.constants;

public class AdPatternType {
    /** Image and text: the kind of the placeholder ads. */
    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public static final int NATIVE_VIDEO = 2;
}
