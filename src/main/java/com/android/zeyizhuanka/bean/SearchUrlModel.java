/*
 * Plain data holder for a search target made of a type, value, name, picture, extra parameters and
 * an optional list of SearchTagModel entries. Its shorter constructors both delegate to the
 * five-argument one, whose parameter order differs from theirs.
 */
package com.android.zeyizhuanka.bean;

import java.util.LinkedList;

public class SearchUrlModel extends BaseModel {
    private static final long serialVersionUID = 7101530295204386306L;

    private String type;
    private String pic;
    private String name;
    private String value;
    private String extendParams;
    /**
     * No constructor sets tags, so it stays null until setTags is called.
     */
    private LinkedList<SearchTagModel> tags;

    public SearchUrlModel () {}

    /**
     * Reorders its arguments for the five-argument constructor and passes pic as "". For example,
     * ("t", "v", "n", "e") gives type t, value v, name n, extendParams e and pic "".
     */
    public SearchUrlModel(String type, String value, String name,
                          String extendParams) {
        this(extendParams, value, type, "", name);
    }

    /**
     * Works like the four-argument form, but extendParams is also "".
     */
    public SearchUrlModel(String type, String value, String name) {
        this("", value, type, "", name);
    }

    public SearchUrlModel(String extendParams, String value, String type,
                          String pic, String name) {
        super();
        this.extendParams = extendParams;
        this.value = value;
        this.type = type;
        this.pic = pic;
        this.name = name;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public LinkedList<SearchTagModel> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTags(LinkedList<SearchTagModel> tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
