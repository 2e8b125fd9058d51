// Stand-in for Umeng share's UMImage (com.umeng.socialize.media): Umeng share is not served (see README).
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
    }

    /** An app resource, named by its android.resource URI. */
    public UMImage(Context context, int resId) {
        super(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }
}
