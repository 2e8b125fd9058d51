// Stand-in for GDT ads' AdError (com.qq.e.comm.util): the GDT SDK is not served (see README). The
// placeholder ads never fail, so only the getters the callers read.
package com.qq.e.comm.util;

public interface AdError {
    int getErrorCode();

    String getErrorMsg();
}
