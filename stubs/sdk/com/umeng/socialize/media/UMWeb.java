// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media): Umeng share is not served (see README).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
