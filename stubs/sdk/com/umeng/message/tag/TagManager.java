// Stand-in for Umeng push's TagManager (com.umeng.message.tag): the real SDK cannot run here (see
// README). The device's tags are kept in SharedPreferences and each change is answered through the
// callback.
package com.umeng.message.tag;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private static final String KEY = "tags";
    private final SharedPreferences prefs;

    public TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addTags(TCallBack callBack, String... tags) {
        Set<String> kept = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        kept.addAll(Arrays.asList(tags));
        prefs.edit().putStringSet(KEY, kept).apply();
        // Always true here; Umeng's TagManager reports false for a failed change.
        callBack.onMessage(true, new ITagManager.Result());
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        Set<String> kept = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        kept.removeAll(Arrays.asList(tags));
        prefs.edit().putStringSet(KEY, kept).apply();
        callBack.onMessage(true, new ITagManager.Result());
    }
}
