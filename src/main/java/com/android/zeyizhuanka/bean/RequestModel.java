/*
 * Holds one parsed server response and, through analyseRequestData, applies its side effects to
 * the calling activity. It writes the error code into the caller's Bundle and posts the response
 * toast. On a "0" code it also copies s, shows a coin result dialog, runs every tag in
 * superProperties and tracklist through setSuperPropertiesData, and adds user_tags as push tags;
 * any other code posts error_msg as a toast instead. UI work is posted through runOnUiThread and
 * skipped once the activity is finishing, while analytics and SharedPrefs writes run on the
 * calling thread. Mode "4" tags carry state across responses in the url_params_map JSON kept in
 * SharedPrefs.
 */
package com.android.zeyizhuanka.bean;

import android.os.Bundle;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.List;

public class RequestModel extends BaseModel {
    private String coin_count;
    private String coin_msg;
    private String coin_time;
    /**
     * error_code "0" is the only value analyseRequestData treats as success; null or any other
     * value takes the error path.
     */
    private String error_code;
    private String error_msg;
    private String s;
    /**
     * Only each entry's tag name is used from user_tags, and it is sent to the push tag manager.
     */
    private List<PushTagModel> user_tags;
    private List<PushTagModel> superProperties;
    private List<PushTagModel> tracklist;
    /**
     * toastShow is handed to ToastUtils on every response, whether it succeeded or not.
     */
    private ToastModel toastShow;

    /**
     * Applies one tag according to the comma-separated modes in its tagProperty, handling each
     * mode in turn; a blank property defaults to mode "2". For example, "1,4" first tracks an
     * event and then updates url_params_map. The try wraps the whole loop, so an exception in one
     * mode skips that tag's remaining modes, but setSuperProperties still moves on to the next
     * tag.
     */
    private void setSuperPropertiesData(PushTagModel tag,
                                        final BaseActivity activity) {
        String properties = tag.getTagProperty();
        if (StringUtils.isNullOrBlank(properties)) {
            properties = "2";
        }

        try {
            String[] modes = properties.split(",");
            for (String mode : modes) {
                // Mode "2": tagAction "2" unregisters the keyword super property. Otherwise a
                // non-blank trackContent turns the tag into a one-off tracked event, and a blank
                // one registers the keyword/name pair as a super property.
                if ("2".equals(mode)) {
                    if ("2".equals(tag.getTagAction())) {
                        UMADplus.unregisterSuperProperty(activity, tag.getKeyword());
                    } else {
                        if (!StringUtils.isNullOrBlank(tag.getTrackContent())) {
                            HashMap<String, Object> map = JsonUtil
                                    .jsonToStringObjectMap(tag.getTrackContent());
                            // The keyword entry is put after parsing, so it overwrites a
                            // trackContent key with the same name.
                            map.put(tag.getKeyword(), tag.getTagName());
                            UMADplus.track(activity, tag.getTrackEventName(), map);
                        } else {
                            UMADplus.registerSuperProperty(activity,
                                    tag.getKeyword(), tag.getTagName());
                        }
                    }
                } else if ("3".equals(mode)) {
                    // tagAction "2" blanks the name on the tag object itself, so the keyword is
                    // stored as an empty string rather than removed.
                    if ("2".equals(tag.getTagAction())) {
                        tag.setTagName("");
                    }

                    SharedPrefs.putString(activity, tag.getKeyword(), tag.getTagName());

                    if (!StringUtils.isNullOrBlank(tag.getTrackContent())) {
                        HashMap<String, String> map = JsonUtil
                                .jsonToStringMap(tag.getTrackContent());
                        // Each pair in trackContent is stored as its own SharedPrefs entry
                        // alongside the keyword.
                        for (String name : map.keySet()) {
                            SharedPrefs.putString(activity, name, map.get(name));
                        }
                    }
                } else if ("1".equals(mode)) {
                    String eventName = "";
                    // A blank trackEventName falls back to a fixed default event name.
                    if (StringUtils.isNullOrBlank(tag.getTrackEventName())) {
                        eventName = "点击";
                    } else {
                        eventName = tag.getTrackEventName();
                    }
                    // The same pairs are built twice: once as a String map for trackUmengEvent and
                    // once as an Object map for trackDplus. putAll runs after the keyword put, so
                    // with keyword k, name v and trackContent {"k":"w"} both events carry k=w.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(tag.getKeyword(), tag.getTagName());
                    if (!StringUtils.isNullOrBlank(tag.getTrackContent())) {
                        map.putAll(JsonUtil
                                .jsonToStringMap(tag.getTrackContent()));
                    }
                    activity.trackUmengEvent(activity, eventName, map);

                    HashMap<String, Object> mapDplus = new HashMap<String, Object>();
                    mapDplus.put(tag.getKeyword(), tag.getTagName());
                    if (!StringUtils.isNullOrBlank(tag.getTrackContent())) {
                        mapDplus.putAll(JsonUtil
                                .jsonToStringMap(tag.getTrackContent()));
                    }
                    activity.trackDplus(activity, eventName, mapDplus);
                } else if ("4".equals(mode)) {
                    // Mode "4" edits the JSON map kept under url_params_map. It reads the map (a
                    // blank value yields an empty map), then adds the keyword and every
                    // trackContent key, or removes them for tagAction "2", then writes the map
                    // back.
                    String params = SharedPrefs.getString(activity,
                            "url_params_map", "");
                    HashMap<String, Object> map;
                    if (StringUtils.isNullOrBlank(params)) {
                        map = new HashMap<String, Object>();
                    } else {
                        map = JsonUtil.jsonToStringObjectMap(params);
                    }
                    HashMap<String, String> mapParams = null;
                    if (!StringUtils.isNullOrBlank(tag.getTrackContent())) {
                        mapParams = JsonUtil.jsonToStringMap(tag.getTrackContent());
                    }

                    if ("2".equals(tag.getTagAction())) {
                        map.remove(tag.getKeyword());
                        if (mapParams != null) {
                            for (String key : mapParams.keySet()) {
                                map.remove(key);
                            }
                        }
                    } else {
                        // With a stored {"a":"x"}, keyword b and name y, this gives
                        // {"a":"x","b":"y"}; trackContent pairs are added afterwards and win over
                        // b on a shared key.
                        map.put(tag.getKeyword(), tag.getTagName());
                        if (mapParams != null) {
                            for (String key : mapParams.keySet()) {
                                map.put(key, mapParams.get(key));
                            }
                        }
                    }

                    // A map emptied by removals is saved as a blank string, which the next read
                    // turns back into a fresh empty map.
                    if (map != null && map.size() > 0) {
                        params = JsonUtil.objectMapToJson(map);
                    } else {
                        params = "";
                    }

                    SharedPrefs.putString(activity, "url_params_map", params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects each user_tags entry's tag name in list order and adds them all in one call to the
     * activity's push tag manager; a null or empty list does nothing.
     */
    private void setTags(final BaseActivity activity) {
        try {
            if (user_tags != null && user_tags.size() > 0) {
                int size = user_tags.size();
                String[] tags = new String[size];
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    tags[i] = user_tags.get(i).getTagName();
                    sb.append(",").append(tags[i]);
                }
                setUmengTags(tags, activity.pushAgent.getTagManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two-argument form passes a blank action, which takes the add branch below.
     */
    private void setUmengTags(final String[] tags, final TagManager tagManager) {
        setUmengTags(tags, tagManager, "");
    }

    /**
     * Action "2" deletes the given tags and any other action adds them; both callbacks ignore
     * their result, so success or failure is not reported back.
     */
    private void setUmengTags(final String[] tags, final TagManager tagManager,
                              String action) {
        try {
            if ("2".equals(action)) {
                // 删除tag
                tagManager.deleteTags(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                    }
                }, tags);
            } else {
                // 设置tag
                tagManager.addTags(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                    }
                }, tags);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the coin task result only when both coin_msg and coin_count are non-blank and the
     * activity is not finishing; coin_time is copied onto the task before display and may be null.
     */
    private void showCoinDialog(final BaseActivity activity) {
        if (!StringUtils.isNullOrBlank(coin_msg) && !StringUtils.isNullOrBlank(coin_count)) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            UserTaskModel task = new UserTaskModel(coin_msg, coin_count);
                            task.setCoin_time(coin_time);
                            ToastUtils.showTaskResult(activity, null, task);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only when error_code is "0". The bundle always receives error_code, even when
     * it is null, and the toastShow toast is posted before the code is checked.
     */
    public boolean analyseRequestData(final Bundle bundle, final BaseActivity activity) {
        boolean res = false;
        bundle.putString("error_code", error_code);
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        ToastUtils.showModelToast(activity, toastShow);
                    } catch (Exception e) {
                    }
                }
            });
        }
        if ("0".equals(error_code)) {
            res = true;
            // s is copied only when non-blank, so otherwise a caller finds no "s" key in the
            // bundle.
            if (!StringUtils.isNullOrBlank(s)) {
                bundle.putString("s", s);
            }

            // The steps run in this order on the calling thread. The coin dialog is only posted;
            // then superProperties and tracklist go through the same per-tag handling; then push
            // tags are added.
            showCoinDialog(activity);
            setSuperProperties(activity, superProperties);
            setSuperProperties(activity, tracklist);
            setTags(activity);
        } else {
            res = false;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ToastUtils.showToast(activity, error_msg);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
        return res;
    }

    public String getCoin_count() {
        return coin_count;
    }

    public String getCoin_msg() {
        return coin_msg;
    }

    public String getCoin_time() {
        return coin_time;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getS() {
        return s;
    }

    public List<PushTagModel> getSuperProperties() {
        return superProperties;
    }

    public ToastModel getToastShow() {
        return toastShow;
    }

    public List<PushTagModel> getTracklist() {
        return tracklist;
    }

    public List<PushTagModel> getUser_tags() {
        return user_tags;
    }

    public void setCoin_count(String coin_count) {
        this.coin_count = coin_count;
    }

    public void setCoin_msg(String coin_msg) {
        this.coin_msg = coin_msg;
    }

    public void setCoin_time(String coin_time) {
        this.coin_time = coin_time;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Plain setter; the two-argument overload below applies tags rather than storing them.
     */
    public void setSuperProperties(List<PushTagModel> superProperties) {
        this.superProperties = superProperties;
    }

    public void setToastShow(ToastModel toastShow) {
        this.toastShow = toastShow;
    }

    /**
     * Public entry for applying a list of tags. A null or empty list is skipped, and each tag is
     * handled independently by setSuperPropertiesData.
     */
    public void setSuperProperties(final BaseActivity activity,
                                   List<PushTagModel> superProperties) {
        try {
            if (superProperties != null && superProperties.size() > 0) {
                for (PushTagModel tag : superProperties) {
                    setSuperPropertiesData(tag, activity);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setTracklist(List<PushTagModel> tracklist) {
        this.tracklist = tracklist;
    }

    public void setUser_tags(List<PushTagModel> user_tags) {
        this.user_tags = user_tags;
    }

}
