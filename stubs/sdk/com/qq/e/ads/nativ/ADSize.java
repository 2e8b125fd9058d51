// Stand-in for GDT ads' ADSize (com.qq.e.ads.nativ): the GDT SDK is not served (see README).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;
    final int widthDp;
    final int heightDp;

    public ADSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
