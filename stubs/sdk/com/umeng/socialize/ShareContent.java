// Stand-in for Umeng share's ShareContent (com.umeng.socialize): Umeng share is not served (see README).
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;
}
