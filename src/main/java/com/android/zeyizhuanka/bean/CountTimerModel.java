/*
 * Plain data holder, extending BaseModel, for ten text fields sharing the tcd_ prefix. Each field
 * has one getter and one setter with no checks or conversion, so every value stays a String and is
 * null until assigned.
 */
package com.android.zeyizhuanka.bean;

public class CountTimerModel extends BaseModel {

    private String tcd_xp;
    private String tcd_yp;
    private String tcd_hp;
    private String tcd_showms;
    /**
     * Every field, including tcd_date, tcd_second and the colour ones, is stored as raw text; any
     * parsing into numbers or colours is left to readers.
     */
    private String tcd_date;
    private String tcd_second;
    private String tcd_cr;
    private String tcd_color;
    private String tcd_bgcolor;
    private String tcd_tcolor;

    /**
     * Leaves all ten fields null until the setters fill them.
     */
    public CountTimerModel() {
    }

    /**
     * Takes nine of the ten values; tcd_showms is not among them, so it stays null until
     * setTcd_showms is called.
     */
    public CountTimerModel(String tcd_xp, String tcd_yp, String tcd_hp, String tcd_date, String tcd_second, String tcd_cr, String tcd_color, String tcd_bgcolor, String tcd_tcolor) {
        this.tcd_xp = tcd_xp;
        this.tcd_yp = tcd_yp;
        this.tcd_hp = tcd_hp;
        this.tcd_date = tcd_date;
        this.tcd_second = tcd_second;
        this.tcd_cr = tcd_cr;
        this.tcd_color = tcd_color;
        this.tcd_bgcolor = tcd_bgcolor;
        this.tcd_tcolor = tcd_tcolor;
    }

    public String getTcd_xp() {
        return tcd_xp;
    }

    public void setTcd_xp(String tcd_xp) {
        this.tcd_xp = tcd_xp;
    }

    public String getTcd_yp() {
        return tcd_yp;
    }

    public void setTcd_yp(String tcd_yp) {
        this.tcd_yp = tcd_yp;
    }

    public String getTcd_hp() {
        return tcd_hp;
    }

    public void setTcd_hp(String tcd_hp) {
        this.tcd_hp = tcd_hp;
    }

    /**
     * Returns null for objects made by the nine-argument constructor unless setTcd_showms has run.
     */
    public String getTcd_showms() {
        return tcd_showms;
    }

    public void setTcd_showms(String tcd_showms) {
        this.tcd_showms = tcd_showms;
    }

    public String getTcd_date() {
        return tcd_date;
    }

    public void setTcd_date(String tcd_date) {
        this.tcd_date = tcd_date;
    }

    public String getTcd_second() {
        return tcd_second;
    }

    public void setTcd_second(String tcd_second) {
        this.tcd_second = tcd_second;
    }

    public String getTcd_cr() {
        return tcd_cr;
    }

    public void setTcd_cr(String tcd_cr) {
        this.tcd_cr = tcd_cr;
    }

    public String getTcd_color() {
        return tcd_color;
    }

    public void setTcd_color(String tcd_color) {
        this.tcd_color = tcd_color;
    }

    public String getTcd_bgcolor() {
        return tcd_bgcolor;
    }

    public void setTcd_bgcolor(String tcd_bgcolor) {
        this.tcd_bgcolor = tcd_bgcolor;
    }

    public String getTcd_tcolor() {
        return tcd_tcolor;
    }

    public void setTcd_tcolor(String tcd_tcolor) {
        this.tcd_tcolor = tcd_tcolor;
    }
}
