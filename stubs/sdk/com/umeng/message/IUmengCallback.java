// Stand-in for Umeng push's IUmengCallback (com.umeng.message): the real SDK cannot run here (see README).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
