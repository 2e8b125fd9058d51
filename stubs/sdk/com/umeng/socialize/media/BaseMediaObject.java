// Stand-in for Umeng share's BaseMediaObject (com.umeng.socialize.media): Umeng share is not served
// (see README). Holds what a shared item shows.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected final String url;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + ", " + title + ", " + description
                + (thumb == null || thumb == this ? "" : ", thumb " + thumb.url) + "}";
    }
}
