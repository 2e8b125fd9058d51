/*
 * Holds one banner as string fields from server data, several of which are raw JSON text decoded
 * only when asked for. banner_params supplies the head image and the time unit. banner_section
 * becomes a BannerSectionModel, and show_track and click_track become event maps.
 * getTrackEventName then picks the event name for either map. getCloneObject makes a
 * field-by-field copy, and ADShowedModel.getHasInList matches shown records to a banner through
 * article_id.
 */
package com.android.zeyizhuanka.bean;

import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BannerModel extends BaseModel {

	/**
	 * Fixed serialVersionUID, so serialized banners stay readable while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = -5201520618791804683L;

	/**
	 * banner的id
	 */
	private String banner_id;
	/**
	 * 文章id
	 */
	private String article_id;
	/**
	 * banner标题
	 */
	private String banner_title;
	/**
	 * banner副标题
	 */
	private String banner_vicetitle;
	/**
	 * Height and width arrive as strings; nothing here parses them.
	 */
	private String banner_pich;
	/**
	 * banner截图的宽
	 */
	private String banner_picw;
	private String banner_pic;
	private String banner_pic_local_url;
	/**
	 * Parsed as an integer count by getSeparateTimeMillis, with the unit taken from the datetype
	 * key of banner_params.
	 */
	private String banner_order;
	
	private String sub_type;
	private String sub_value;
	private String sub_name;
	
	/**
	 * 项目版本
	 */
	private String banner_version;
	private String banner_bg;
	/**
	 * 事件id
	 */
	private String banner_event_id;
	private String banner_flag;
	
	private String show_track;// 曝光统计信息
	private String click_track;// 点击统计信息
	private String banner_postModel;// POST的数据格式
	private String banner_isv_code;// ISV编码
	private String banner_section;// section信息
	/**
	 * JSON text; getBannerHeadTitle reads its headImg key and getSeparateTimeMillis reads its
	 * datetype key.
	 */
	private String banner_params;// Model参数JSON
	
	/**
	 * Nested banners kept alongside this one; getCloneObject shares this list by reference.
	 */
	private List<BannerModel> dialogModels;
	private String banner_request;
	
	public BannerModel() {
		super();
	}
	
	public String getArticle_id() {
		return article_id;
	}
	
	public String getBannerHeadTitle(){
		if(!StringUtils.isNullOrBlank(this.banner_params) && !"{}".equals(this.banner_params)){
			
			String headImg = JsonUtil.jsonToStringMap(banner_params).get("headImg");
			if(!StringUtils.isNullOrBlank(headImg)){
				return headImg;
			}
		}
		
		if(!StringUtils.isNullOrBlank(this.sub_name)){
			if(this.sub_name.startsWith("http")){
				return this.sub_name;
			}
		}
		
		return this.banner_title;
	}

	/**
	 * Parses banner_section into a BannerSectionModel; a blank value, "{}" or any parse error
	 * gives null, so callers must check for null.
	 */
	public BannerSectionModel getBannerSectionObject(){
		BannerSectionModel bsm = null;
		if(!StringUtils.isNullOrBlank(this.banner_section) && !"{}".equals(this.banner_section)){
			try{
				bsm = JsonUtil.jsonObjectToClass(new JSONObject(this.banner_section), BannerSectionModel.class);
			}catch(Exception e){
				bsm = null;
			}
		}
		return bsm;
	}

	public String getBanner_bg() {
		return banner_bg;
	}

	public String getBanner_event_id() {
		return banner_event_id;
	}
	
	public String getBanner_flag() {
		return banner_flag;
	}

	public String getBanner_id() {
		return banner_id;
	}

	public String getBanner_isv_code() {
		return banner_isv_code;
	}
	

	public String getBanner_order() {
		return banner_order;
	}

	public String getBanner_params() {
		return banner_params;
	}

	public String getBanner_pic() {
		return banner_pic;
	}

	public String getBanner_pic_local_url() {
		return banner_pic_local_url;
	}

	public String getBanner_pich() {
		return banner_pich;
	}

	public String getBanner_picw() {
		return banner_picw;
	}

	public String getBanner_postModel() {
		return banner_postModel;
	}

	public String getBanner_request() {
		return banner_request;
	}

	public String getBanner_section() {
		return banner_section;
	}

	public String getBanner_title() {
		return banner_title;
	}

	public String getBanner_version() {
		return banner_version;
	}

	public String getBanner_vicetitle() {
		return banner_vicetitle;
	}

	/**
	 * 获取点击统计事件HashMap
	 * @return
	 */
	public HashMap<String, Object> getClickTrack(){
		// A blank or "{}" click_track returns this new empty map; otherwise the map comes from
		// JsonUtil.
		HashMap<String, Object> tempMap = new HashMap<String, Object>();

		if(StringUtils.isNullOrBlank(this.click_track) || "{}".equals(this.click_track)){
			return tempMap;
		}
		
		return JsonUtil.jsonToStringObjectMap(this.click_track);
	}

	public String getClick_track() {
		return click_track;
	}
	
	/**
	 * 获取对象
	 * @return
	 */
	public BannerModel getCloneObject(){
		// Shallow copy: the strings are immutable so sharing them is harmless, but dialogModels
		// refers to the same list, and changes to it show in both objects.
		BannerModel bm = new BannerModel();
		bm.banner_id = this.banner_id; 
		bm.article_id = this.article_id;
		bm.banner_title = this.banner_title;
		bm.banner_vicetitle = this.banner_vicetitle; 
		bm.banner_pich = this.banner_pich; 
		bm.banner_picw = this.banner_picw; 
		bm.banner_pic = this.banner_pic;
		bm.banner_pic_local_url = this.banner_pic_local_url; 
		bm.banner_order = this.banner_order; 
		bm.sub_type = this.sub_type; 
		bm.sub_value = this.sub_value; 
		bm.sub_name = this.sub_name; 
		bm.banner_version = this.banner_version; 
		bm.banner_params = this.banner_params; 
		bm.banner_bg = this.banner_bg; 
		bm.banner_event_id = this.banner_event_id; 
		bm.banner_flag = this.banner_flag;
		bm.banner_section = this.banner_section; 
		bm.show_track = this.show_track; 
		bm.click_track = this.click_track; 
		bm.banner_postModel = this.banner_postModel; 
		bm.banner_isv_code = this.banner_isv_code; 
		bm.dialogModels = this.dialogModels;
		bm.banner_request = this.banner_request;
		return bm;
	}

	
	/**
	 * Spelled "Modles", as is the setter; rename both together if the name changes.
	 */
	public List<BannerModel> getDialogModles() {
		return dialogModels;
	}
	
	/**
	 * Converts banner_order into a delay in milliseconds using the datetype unit, which is minute
	 * when blank. For example, order "2" with datetype "hour" gives 2*60*60 = 7200 seconds, then
	 * 7,200,000 ms. A non-positive or unparsable order, an unknown unit or any thrown exception
	 * all give 0. The unit step multiplies in int, and only the final ×1000 is done in long.
	 */
	public long getSeparateTimeMillis(){
		try{
			int order = Integer.parseInt(this.banner_order);
			
			if(order > 0){
				String dateType=JsonUtil.getJsonValue(this.banner_params, "datetype");
				
				if(StringUtils.isNullOrBlank(dateType))
				{
					//默认为分钟
					dateType="minute";
				}
				
				if("day".equals(dateType)){
					// 天
					order = order * 24 * 60 * 60;
				}else if("hour".equals(dateType)){
					order = order * 60 * 60;
				}else if("minute".equals(dateType)){
					order = order * 60;
				}else if("second".equals(dateType)){
					
				}else{
					// An unrecognised unit yields no delay rather than a guessed one.
					return 0;
				}				
				
				return order * 1000L;
			}
		}catch(Exception e){}
		
		return 0;
	}

	/**
	 * 获取曝光统计事件HashMap
	 * @return
	 */
	public HashMap<String, Object> getShowTrack(){

		// Same rule as getClickTrack: a blank or "{}" show_track gives an empty map.
		HashMap<String, Object> tempMap = new HashMap<String, Object>();
		
		if(StringUtils.isNullOrBlank(this.show_track) || "{}".equals(this.show_track)){
			return tempMap;
		}
		
		return JsonUtil.jsonToStringObjectMap(this.show_track);
	}

	public String getShow_track() {
		return show_track;
	}

	public String getSub_name() {
		return sub_name;
	}
	
	public String getSub_type() {
		return sub_type;
	}

	public String getSub_value() {
		return sub_value;
	}

	/**
	 * Uses the map's eventName entry when present; its value is cast to String, so a non-string
	 * value throws ClassCastException. Otherwise it falls back to the click label or the exposure
	 * label, chosen by isClick.
	 */
	public String getTrackEventName(HashMap<String, Object> trackMap, boolean isClick){

		if(null != trackMap && trackMap.size() > 0 && trackMap.containsKey("eventName")){
			return (String) trackMap.get("eventName");
		}
		
		return isClick? "点击":"曝光";
	}


	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public void setBanner_bg(String banner_bg) {
		this.banner_bg = banner_bg;
	}

	public void setBanner_event_id(String banner_event_id) {
		this.banner_event_id = banner_event_id;
	}

	public void setBanner_flag(String banner_flag) {
		this.banner_flag = banner_flag;
	}

	public void setBanner_id(String banner_id) {
		this.banner_id = banner_id;
	}

	public void setBanner_isv_code(String banner_isv_code) {
		this.banner_isv_code = banner_isv_code;
	}

	public void setBanner_order(String banner_order) {
		this.banner_order = banner_order;
	}

	public void setBanner_params(String banner_params) {
		this.banner_params = banner_params;
	}

	public void setBanner_pic(String banner_pic) {
		this.banner_pic = banner_pic;
	}

	public void setBanner_pic_local_url(String banner_pic_local_url) {
		this.banner_pic_local_url = banner_pic_local_url;
	}

	public void setBanner_pich(String banner_pich) {
		this.banner_pich = banner_pich;
	}

	public void setBanner_picw(String banner_picw) {
		this.banner_picw = banner_picw;
	}

	public void setBanner_postModel(String banner_postModel) {
		this.banner_postModel = banner_postModel;
	}
	
	

	public void setBanner_request(String banner_request) {
		this.banner_request = banner_request;
	}

	public void setBanner_section(String banner_section) {
		this.banner_section = banner_section;
	}

	public void setBanner_title(String banner_title) {
		this.banner_title = banner_title;
	}

	public void setBanner_version(String banner_version) {
		this.banner_version = banner_version;
	}

	public void setBanner_vicetitle(String banner_vicetitle) {
		this.banner_vicetitle = banner_vicetitle;
	}

	public void setClick_track(String click_track) {
		this.click_track = click_track;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show here.
	 */
	public void setDialogModles(List<BannerModel> banners) {
		this.dialogModels = banners;
	}

	public void setShow_track(String show_track) {
		this.show_track = show_track;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public void setSub_value(String sub_value) {
		this.sub_value = sub_value;
	}
	
	

	/**
	 * Short form: vicetitle, version, params, section, tracks and the other fields it does not
	 * take stay null. Their readers then take the blank path: the track maps come back empty, the
	 * section object is null and the separate time is 0.
	 */
	public BannerModel(String banner_id, String article_id,
			String banner_title, String banner_pich,
			String banner_picw, String banner_pic, String banner_pic_local_url,
			String banner_order, String sub_type, String sub_value,
			String sub_name) {
		super();
		this.banner_id = banner_id;
		this.article_id = article_id;
		this.banner_title = banner_title;
		this.banner_pich = banner_pich;
		this.banner_picw = banner_picw;
		this.banner_pic = banner_pic;
		this.banner_pic_local_url = banner_pic_local_url;
		this.banner_order = banner_order;
		this.sub_type = sub_type;
		this.sub_value = sub_value;
		this.sub_name = sub_name;
	}

	/**
	 * Full form that sets every field, including the shared dialogModels reference.
	 */
	public BannerModel(String banner_id, String article_id, String banner_title, String banner_vicetitle,
					   String banner_pich, String banner_picw, String banner_pic, String banner_pic_local_url, String banner_order,
					   String sub_type, String sub_value, String sub_name, String banner_version,
					   String banner_params, String banner_bg, String banner_event_id, String banner_flag, String banner_section,
					   String show_track, String click_track, String banner_postModel, String banner_isv_code, List<BannerModel> dialogModels,
					   String banner_request) {
		super();
		this.banner_id = banner_id;
		this.article_id = article_id;
		this.banner_title = banner_title;
		this.banner_vicetitle = banner_vicetitle;
		this.banner_pich = banner_pich;
		this.banner_picw = banner_picw;
		this.banner_pic = banner_pic;
		this.banner_pic_local_url = banner_pic_local_url;
		this.banner_order = banner_order;
		this.sub_type = sub_type;
		this.sub_value = sub_value;
		this.sub_name = sub_name;
		this.banner_version = banner_version;
		this.banner_params = banner_params;
		this.banner_bg = banner_bg;
		this.banner_event_id = banner_event_id;
		this.banner_flag = banner_flag;
		this.banner_section = banner_section;
		this.show_track = show_track;
		this.click_track = click_track;
		this.banner_postModel = banner_postModel;
		this.banner_isv_code = banner_isv_code;
		this.dialogModels = dialogModels;
		this.banner_request = banner_request;
	}

	
}
