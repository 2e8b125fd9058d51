// Stand-in for Umeng share's UMMin, a WeChat mini program card (com.umeng.socialize.media): Umeng
// share is not served (see README).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return super.toString() + (userName == null ? "" : " userName " + userName)
                + (path == null ? "" : " path " + path);
    }
}
