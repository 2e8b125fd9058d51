/*
 * Plain data holder for one search tag entry, with a title, display title, id, image, url, region
 * and link type/value pair, all kept as strings and filled either field by field through setters
 * or all at once through the nine-argument constructor.
 */
package com.android.zeyizhuanka.bean;

public class SearchTagModel extends BaseModel {
    /**
     * Used by Java serialization to match stored or passed instances to this class even after it
     * changes.
     */
    private static final long serialVersionUID = 1507625007752237824L;

    private String title;
    private String display_title;
    private String tag_id;
    private String obviously;
    private String img;
    private String url;
    private String mall_region;
    /**
     * link_value and link_type are set independently; nothing in this class keeps them consistent.
     */
    private String link_value;
    private String link_type;

    /**
     * The no-argument constructor leaves every field null, for code that fills the object through
     * setters.
     */
    public SearchTagModel () {}

    /**
     * Assigns each argument to the field of the same name in the order given; nothing is checked,
     * so null or blank values are kept as they are.
     */
    public SearchTagModel (String title, String display_title, String tag_id,
            String obviously, String img, String url, String mall_region,
            String link_value, String link_type) {
        super();
        this.title = title;
        this.display_title = display_title;
        this.tag_id = tag_id;
        this.obviously = obviously;
        this.img = img;
        this.url = url;
        this.mall_region = mall_region;
        this.link_value = link_value;
        this.link_type = link_type;
    }

    public String getDisplay_title() {
        return display_title;
    }

    public String getImg() {
        return img;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public String getMall_region() {
        return mall_region;
    }

    public String getObviously() {
        return obviously;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDisplay_title(String display_title) {
        this.display_title = display_title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setLink_value(String link_value) {
        this.link_value = link_value;
    }

    public void setMall_region(String mall_region) {
        this.mall_region = mall_region;
    }

    public void setObviously(String obviously) {
        this.obviously = obviously;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
