/*
 * Layout settings for one banner section, built from the JSON in BannerModel.banner_section. Row
 * and column counts, height and width ratios, and combine rules are held as strings and parsed
 * only when asked for. Ratios are split on commas into float arrays by StringUtils, and combine
 * entries are split on semicolons.
 */
package com.android.zeyizhuanka.bean;

import com.android.zeyizhuanka.util.StringUtils;

public class BannerSectionModel extends BaseModel {

	private String section_bg_n;
	/**
	 * Starts at "0" so a section with no count given reads as zero rather than null.
	 */
	private String section_row_count = "0";
	private String section_height;
	/**
	 * Public, unlike the other fields, so it can be read or written without the accessor.
	 */
	public String section_column_count = "0";
	private String section_ratio;
	private String section_combine;
	private String section_show_type;
	private String section_params;
	
	
	/**
	 * Keeps the "0" defaults for the row and column counts; the other fields start null.
	 */
	public BannerSectionModel() {
	}
	
	/**
	 * Note the argument order: ratio comes before height here, while the other constructor takes
	 * height first and row count after it. Passing null overwrites the "0" defaults.
	 */
	public BannerSectionModel(String section_bg_n, String section_row_count,
			String section_ratio, String section_height,
			String section_column_count, String section_combine) {
		super();
		this.section_bg_n = section_bg_n;
		this.section_row_count = section_row_count;
		this.section_ratio = section_ratio;
		this.section_height = section_height;
		this.section_column_count = section_column_count;
		this.section_combine = section_combine;
	}

	public BannerSectionModel(String section_bg_n, String section_height, String section_row_count,
							  String section_column_count, String section_ratio, String section_combine,
							  String section_show_type, String section_params) {
		super();
		this.section_bg_n = section_bg_n;
		this.section_height = section_height;
		this.section_row_count = section_row_count;
		this.section_column_count = section_column_count;
		this.section_ratio = section_ratio;
		this.section_combine = section_combine;
		this.section_show_type = section_show_type;
		this.section_params = section_params;
	}

	/**
	 * Passes the comma-separated ratio string to StringUtils.splitToFloatArray, which turns it
	 * into the per-column width ratios.
	 */
	public float[] getColumnWidthRatio(){
		return StringUtils.splitToFloatArray(",", this.getSection_ratio());
	}
	
	/**
	 * Same parsing applied to section_height, giving the height ratios.
	 */
	public float[] getHeightRatio(){
		return StringUtils.splitToFloatArray(",", this.getSection_height());
	}

	/**
	 * Splits the combine rules on ";", for example "a;b;" gives ["a","b"] because String.split
	 * drops trailing empty strings. A null section_combine throws inside the try, and the method
	 * then returns null.
	 */
	public String[] getSectionCombineStr(){
		try{
			return this.section_combine.split(";");
		}catch(Exception e){
			return null;
		}
	}

	public String getSection_bg_n() {
		return section_bg_n;
	}

	public String getSection_column_count() {
		return section_column_count;
	}

	public String getSection_combine() {
		return section_combine;
	}

	public String getSection_height() {
		return section_height;
	}

	public String getSection_params() {
		return section_params;
	}

	public String getSection_ratio() {
		return section_ratio;
	}

	public String getSection_row_count() {
		return section_row_count;
	}

	public String getSection_show_type() {
		return section_show_type;
	}

	public void setSection_bg_n(String section_bg_n) {
		this.section_bg_n = section_bg_n;
	}

	public void setSection_column_count(String section_column_count) {
		this.section_column_count = section_column_count;
	}

	public void setSection_combine(String section_combine) {
		this.section_combine = section_combine;
	}

	public void setSection_height(String section_height) {
		this.section_height = section_height;
	}

	public void setSection_params(String section_params) {
		this.section_params = section_params;
	}

	public void setSection_ratio(String section_ratio) {
		this.section_ratio = section_ratio;
	}

	public void setSection_row_count(String section_row_count) {
		this.section_row_count = section_row_count;
	}

	public void setSection_show_type(String section_show_type) {
		this.section_show_type = section_show_type;
	}
	
	

	
}
