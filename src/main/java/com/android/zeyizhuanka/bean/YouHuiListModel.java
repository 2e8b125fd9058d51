/*
 * Holds one list entry's data as mostly String fields, filled and read through plain getters and
 * setters, with identity defined solely by article_id in equals and hashCode. A few methods build
 * other values from the fields on each call, without caching. getClickTrack parses the click_track
 * JSON text into a map, and getTrackEventName picks an event name from such a map.
 * getFileInfoModel builds a FileInfoModel from title, vicetitle and link, and getKdqModel builds a
 * reduced copy of this model. No method is synchronized, and every setter stores its argument as
 * given, null included.
 */
package com.android.zeyizhuanka.bean;

import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Two instances count as the same entry when their article_id strings match, whatever their other
 * fields hold. Changing article_id while an instance sits in a HashSet, or serves as a HashMap
 * key, leaves it filed under its old hash.
 */
public class YouHuiListModel extends BaseModel
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1198985979674629922L;

    /**
     * Sole key for equals and hashCode. When null or blank, an instance equals only itself.
     */
    private String article_id;

    private String article_title;

    private String article_simpletitle;

    private String article_vicetitle;

    private String article_url;

    private String article_site;

    private String expend_tip;

    private String xin_user_tip;

    private String article_thumbnail;

    private String article_price;

    private String article_comment;

    private String article_referrals;

    private String article_date;

    private String article_format_date;

    /**
     * Starts as "0" rather than null, so getArticle_flag returns "0" until setArticle_flag
     * replaces it. That setter can still store null.
     */
    private String article_flag = "0";
    
    private String article_unix_date;

    private String article_worthy;

    private String article_unworthy;

    /**
     * Like article_flag, this and collect_tag start as "0" instead of null.
     */
    private String collect_flag = "0";

    private String collect_tag = "0";

    private String article_show_head_img;
    
    private String article_category;
    
    private String article_allcount;
    
    private String article_remaincount;
    
    private String article_dashang;
    
    private String article_anonymous;
    
    private String article_icode;
    
    private String article_coupon_code;
    
    private String article_usedcount;

    private String article_couponout_url;
    
    private String article_flashed_count;
    
    private String article_flashed_used_count;
    
    private String article_endtime;

    private String article_thirdad_flag;

    private String read_track;

    private String click_track;
    
    private String agent_amount_info;
    
    private String appcellredirecttype;
    
    private String commission;
    
    private String commission_title;
    
    private String share_award;
    
    /**
     * Explicit 0, the same as the int default, so reads before setArticle_youhuitype3 give 0.
     */
    private int article_youhuitype3 = 0;
    
    /**
     * Read and written only through getShareModle and setShareModle, whose spelling differs from
     * this field's name.
     */
    private ShareModel shareModel;
    
    // 大图
    private String article_big_pic;

    private String article_deepLink;

    // 商城
    private String article_mall;

    private String article_mall_icon;
    
    private String article_mall_icon2;
    
    // 商家名字
    private String article_shop_name;

    private String article_banner_index;
    
    /**
     * Same explicit 0 default as article_youhuitype3.
     */
    private int article_youhuitype1 = 0;

    // 原价
    private String article_oldPrice;

    private String article_buyFee;

    private String article_costPoint;
    
    private String article_buyFee_title;
    
    private String article_oldPrice_title;
    
    private String article_read_count;
    
    private String article_filter_content;
    
    private String article_link_type;
    
    private String article_silent_time;
    
    /**
     * Both pic_width and pic_height stay 0 until their setters run.
     */
    private int pic_width;
    
    private int pic_height;
    
    private String article_read_count_str;
    
    private String article_collection_count;
    
    private String article_fav_count;
    
    private String article_history_date;
    
    private String level;
    
    private String article_tag;
    
    /**
     * Starts at -1, which no list index takes, so an unset position stays distinct from index 0.
     */
    private int history_position = -1;
    
    private String article_fanli_amount;
    
    private String article_quan_ratio;
    
    private String article_package_name;
    
    private String article_search_type;
    
    private String article_is_sold_out;
    
    private String article_read_count_unit;
    
    private String article_trackno;
    
    private String article_coupontype;
    
    private String article_AppClipBoard;
    
    private String article_AppDialogContent;
    
    private String article_has_verifycode;
    
    private String article_is_timeout;
    
    private String article_isfav;
    
    private String article_collect_date;
    
    private String article_user_sign;
    
    private String article_share_url;
    
    private String article_collection;
    
    private String article_share_title;
    
    private String article_share_vicetitle;
    
    private String article_share_pic;
    
    private String article_begintime;
    
    private String article_top;
    
    private String article_link;
    
    private String article_link_type_value;
    
    private String article_tag_show;
    
    private String coupon_info;
    
    private String pdd_pid;
    
    private String coupon_detail_sysno;
    
    private String shop_loc;
    
    /**
     * Held as an array reference, not a copy. getImageList and setImageList hand out and keep the
     * very same array, so element changes made through either side show up in both.
     */
    private String[] imageList;
    
    /**
     * Compares only article_id. Two models with article_id "123" are equal even with different
     * titles or prices. A model whose article_id is null or blank equals no other object, not even
     * one carrying the same blank id. It is still equal to itself because the reference check runs
     * first.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Reference check comes first, so x.equals(x) is true even when article_id is null or
        // blank.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison rather than instanceof, so an instance of any subclass is never
        // equal to a YouHuiListModel, even with the same article_id.
        if (YouHuiListModel.class != obj.getClass())
            return false;
        
        // Only this side's id is checked. If the other model's id is null, the String.equals call
        // below returns false, so neither side throws NullPointerException.
        if (StringUtils.isNullOrBlank(article_id))
        {
            return false;
        }
        
        // The exact class match above guarantees this cast succeeds.
        YouHuiListModel newModel = (YouHuiListModel) obj;
        // String.equals is exact and case-sensitive, so ids " 123" and "123" are different
        // entries.
        if(article_id.equals(newModel.getArticle_id()))
        {
            return true;
        }else
        {
            return false;
        }
        
    }

    /**
     * Hashes article_id alone to stay consistent with equals: equal models share a non-blank id
     * and so share a hash. A null id hashes to 0.
     */
    @Override
    public int hashCode()
    {
        return article_id == null ? 0 : article_id.hashCode();
    }

    public String getAgent_amount_info()
    {
        return agent_amount_info;
    }

    public String getAppcellredirecttype()
    {
        return appcellredirecttype;
    }

    public String getArticle_AppClipBoard()
    {
        return article_AppClipBoard;
    }

    public String getArticle_AppDialogContent()
    {
        return article_AppDialogContent;
    }

    public String getArticle_allcount()
    {
        return article_allcount;
    }

    public String getArticle_anonymous()
    {
        return article_anonymous;
    }

    public String getArticle_banner_index()
    {
        return article_banner_index;
    }

    public String getArticle_begintime()
    {
        return article_begintime;
    }

    public String getArticle_big_pic()
    {
        return article_big_pic;
    }
    
    
    public String getArticle_buyFee()
    {
        return article_buyFee;
    }
    
    public String getArticle_buyFee_title()
    {
        return article_buyFee_title;
    }

    public String getArticle_category()
    {
        return article_category;
    }

    public String getArticle_collect_date()
    {
        return article_collect_date;
    }

    public String getArticle_collection()
    {
        return article_collection;
    }

    public String getArticle_collection_count()
    {
        return article_collection_count;
    }

    public String getArticle_comment()
    {
        return article_comment;
    }

    public String getArticle_costPoint()
    {
        return article_costPoint;
    }

    public String getArticle_coupon_code()
    {
        return article_coupon_code;
    }

    public String getArticle_couponout_url()
    {
        return article_couponout_url;
    }

    public String getArticle_coupontype()
    {
        return article_coupontype;
    }

    public String getArticle_dashang()
    {
        return article_dashang;
    }
    
    
    public String getArticle_date()
    {
        return article_date;
    }

    public String getArticle_deepLink()
    {
        return article_deepLink;
    }

    public String getArticle_endtime()
    {
        return article_endtime;
    }

    
    public String getArticle_fanli_amount()
    {
        return article_fanli_amount;
    }

    public String getArticle_fav_count()
    {
        return article_fav_count;
    }

    public String getArticle_filter_content()
    {
        return article_filter_content;
    }
    

    public String getArticle_flag()
    {
        return article_flag;
    }

    public String getArticle_flashed_count()
    {
        return article_flashed_count;
    }

    public String getArticle_flashed_used_count()
    {
        return article_flashed_used_count;
    }

    public String getArticle_format_date()
    {
        return article_format_date;
    }

    public String getArticle_has_verifycode()
    {
        return article_has_verifycode;
    }

    public String getArticle_history_date()
    {
        return article_history_date;
    }

    public String getArticle_icode()
    {
        return article_icode;
    }

    /**
     * Returns the key that equals and hashCode rely on.
     */
    public String getArticle_id()
    {
        return article_id;
    }

    public String getArticle_is_sold_out()
    {
        return article_is_sold_out;
    }

    public String getArticle_is_timeout()
    {
        return article_is_timeout;
    }

    public String getArticle_isfav()
    {
        return article_isfav;
    }

    public String getArticle_link()
    {
        return article_link;
    }

    public String getArticle_link_type()
    {
        return article_link_type;
    }
    
    
    public String getArticle_link_type_value()
    {
        return article_link_type_value;
    }

    public String getArticle_mall()
    {
        return article_mall;
    }

    public String getArticle_mall_icon()
    {
        return article_mall_icon;
    }

    public String getArticle_mall_icon2()
    {
        return article_mall_icon2;
    }

    public String getArticle_oldPrice()
    {
        return article_oldPrice;
    }
    
    public String getArticle_oldPrice_title()
    {
        return article_oldPrice_title;
    }

    public String getArticle_package_name()
    {
        return article_package_name;
    }

    /**
     * Reads article_pic, which is declared further down near user_tags. On copies made by
     * getKdqModel, this value comes from article_big_pic.
     */
    public String getArticle_pic()
    {
        return article_pic;
    }

    public String getArticle_price()
    {
        return article_price;
    }

    public String getArticle_quan_ratio()
    {
        return article_quan_ratio;
    }

    public String getArticle_read_count()
    {
        return article_read_count;
    }

    public String getArticle_read_count_str()
    {
        return article_read_count_str;
    }

    public String getArticle_read_count_unit()
    {
        return article_read_count_unit;
    }

    public String getArticle_referrals()
    {
        return article_referrals;
    }

    public String getArticle_remaincount()
    {
        return article_remaincount;
    }

    public String getArticle_search_type()
    {
        return article_search_type;
    }

    public String getArticle_share_pic()
    {
        return article_share_pic;
    }

    public String getArticle_share_title()
    {
        return article_share_title;
    }

    public String getArticle_share_url()
    {
        return article_share_url;
    }

    public String getArticle_share_vicetitle()
    {
        return article_share_vicetitle;
    }

    public String getArticle_shop_name()
    {
        return article_shop_name;
    }

    public String getArticle_show_head_img()
    {
        return article_show_head_img;
    }

    public String getArticle_silent_time()
    {
        return article_silent_time;
    }

    public String getArticle_simpletitle()
    {
        return article_simpletitle;
    }

    public String getArticle_site()
    {
        return article_site;
    }

    public String getArticle_tag()
    {
        return article_tag;
    }

    public String getArticle_tag_show()
    {
        return article_tag_show;
    }

    public String getArticle_thirdad_flag()
    {
        return article_thirdad_flag;
    }

    public String getArticle_thumbnail()
    {
        return article_thumbnail;
    }

    public String getArticle_title()
    {
        return article_title;
    }
    
    
    public String getArticle_top()
    {
        return article_top;
    }

    public String getArticle_trackno()
    {
        return article_trackno;
    }
    
    public String getArticle_unix_date()
    {
        return article_unix_date;
    }

    public String getArticle_unworthy()
    {
        return article_unworthy;
    }

    public String getArticle_url()
    {
        return article_url;
    }

    public String getArticle_usedcount()
    {
        return article_usedcount;
    }

    public String getArticle_user_sign()
    {
        return article_user_sign;
    }

    public String getArticle_vicetitle()
    {
        return article_vicetitle;
    }

    public String getArticle_worthy()
    {
        return article_worthy;
    }

    /**
     * Returns 0 until setArticle_youhuitype1 runs.
     */
    public int getArticle_youhuitype1()
    {
        return article_youhuitype1;
    }

    public int getArticle_youhuitype3()
    {
        return article_youhuitype3;
    }

    /**
     * Parses click_track anew on every call and keeps nothing, so editing the returned map never
     * changes click_track. Only text that is non-null, not blank and not exactly "{}" reaches
     * JsonUtil.jsonToStringObjectMap, whose result is returned as it comes. For example,
     * click_track null or "{}" yields a new empty HashMap. " {}" with a leading space does not
     * equal "{}", so it goes to the parser.
     */
    public HashMap<String, Object> getClickTrack()
    {
        if(!StringUtils.isNullOrBlank(click_track) && !"{}".equals(click_track))
        {
            return JsonUtil.jsonToStringObjectMap(click_track);
        }else
        {
            // Fallback gives a new empty map, so this branch never returns null. Passed to
            // getTrackEventName, that map yields the default label.
            return new HashMap<String, Object>();
        }
    }

    /**
     * Returns the raw JSON text exactly as stored, unlike getClickTrack, which returns a parsed
     * map.
     */
    public String getClick_track()
    {
        return click_track;
    }

    public String getCollect_flag()
    {
        return collect_flag;
    }

    public String getCollect_tag()
    {
        return collect_tag;
    }

    public String getCommission()
    {
        return commission;
    }

    public String getCommission_title()
    {
        return commission_title;
    }

    public String getCoupon_detail_sysno()
    {
        return coupon_detail_sysno;
    }

    public String getCoupon_info()
    {
        return coupon_info;
    }

    public String getExpend_tip()
    {
        return expend_tip;
    }

    /**
     * Builds a new FileInfoModel on each call from three fields. article_title becomes the file
     * id, article_vicetitle plus ".apk" the file name, and article_link the url. For example,
     * vicetitle "demo" gives "demo.apk". A null vicetitle gives "null.apk" through Java string
     * concatenation, because nothing checks it first.
     */
    public FileInfoModel getFileInfoModel()
    {
        FileInfoModel model = new FileInfoModel();
        model.setFileId(article_title);
        model.setFileName(article_vicetitle + ".apk");
        model.setUrl(article_link);
        return model;
    }
    
    /**
     * Returns -1 until setHistory_position runs.
     */
    public int getHistory_position()
    {
        return history_position;
    }

    /**
     * Returns the stored array itself, or null when setImageList never ran.
     */
    public String[] getImageList()
    {
        return imageList;
    }

   /**
    * Returns a new model built with eight setter calls. Six copy same-named fields, sharing the
    * String references. article_format_date is set to "" rather than copied, and article_pic is
    * taken from article_big_pic. Every other field keeps its declared default, such as the "0"
    * flags and history_position -1. Because article_id is copied, the result equals this model
    * whenever that id is non-blank.
    */
   public YouHuiListModel getKdqModel()
    {
        YouHuiListModel model = new YouHuiListModel();
        model.setArticle_site(article_site);
        model.setArticle_endtime(article_endtime);
        model.setArticle_simpletitle(article_simpletitle);
        model.setArticle_price(article_price);
        model.setArticle_id(article_id);
        // Cleared to "" instead of copied, so the copy never carries this model's formatted date.
        model.setArticle_format_date("");
        // The copy's article_pic comes from article_big_pic. If article_big_pic is null, the
        // copy's article_pic is null even when this model's article_pic is set.
        model.setArticle_pic(article_big_pic);
        model.setArticle_thumbnail(article_thumbnail);
        return model;
    }

   public String getLevel()
   {
       return level;
   }

   public String getPdd_pid()
   {
       return pdd_pid;
   }

   public int getPic_height()
   {
       return pic_height;
   }
   
   public int getPic_width()
   {
       return pic_width;
   }

   public String getRead_track()
   {
       return read_track;
   }

   /**
    * Returns the stored shareModel reference, or null when setShareModle never ran.
    */
   public ShareModel getShareModle()
   {
       return shareModel;
   }

   public String getShare_award()
   {
       return share_award;
   }

   public String getShop_loc()
   {
       return shop_loc;
   }
   
   /**
    * Reads no field of this model and works only from its arguments. It returns the "eventName"
    * entry when trackMap is non-null, non-empty and has that key. Otherwise it returns 点击 when
    * isClick is true and 曝光 when false. The entry is cast to String, so a non-String value throws
    * ClassCastException, and a key mapped to null returns null. For example,
    * getTrackEventName(getClickTrack(), true) with click_track "{}" gets an empty map and returns
    * 点击.
    */
   public String getTrackEventName(HashMap<String, Object> trackMap , boolean isClick)
   {
       if(trackMap != null && trackMap.size() > 0 && trackMap.containsKey("eventName"))
       {
           return (String) trackMap.get("eventName");
       }else
       {
           if(isClick)
           {
               return "点击";
           }else
           {
               return "曝光";
           }
       }
   }

    /**
     * Returns the list as stored, so changes to it show up in this model. It is null until
     * setUser_tags runs.
     */
    public List<PushTagModel> getUser_tags()
    {
        return user_tags;
    }

    /**
     * Declared after methods that read them. Placement inside a class body has no effect on
     * access, so getArticle_pic above already reads this field.
     */
    private String article_pic;
    private List<PushTagModel> user_tags;

    public String getXin_user_tip()
    {
        return xin_user_tip;
    }

   
    public void setAgent_amount_info(String agent_amount_info)
    {
        this.agent_amount_info = agent_amount_info;
    }

    public void setAppcellredirecttype(String appcellredirecttype)
    {
        this.appcellredirecttype = appcellredirecttype;
    }

    public void setArticle_AppClipBoard(String article_AppClipBoard)
    {
        this.article_AppClipBoard = article_AppClipBoard;
    }

    public void setArticle_AppDialogContent(String article_AppDialogContent)
    {
        this.article_AppDialogContent = article_AppDialogContent;
    }

    public void setArticle_allcount(String article_allcount)
    {
        this.article_allcount = article_allcount;
    }

    public void setArticle_anonymous(String article_anonymous)
    {
        this.article_anonymous = article_anonymous;
    }


    public void setArticle_banner_index(String article_banner_index)
    {
        this.article_banner_index = article_banner_index;
    }

    public void setArticle_begintime(String article_begintime)
    {
        this.article_begintime = article_begintime;
    }

    /**
     * Also becomes the article_pic of each copy made by getKdqModel.
     */
    public void setArticle_big_pic(String article_big_pic)
    {
        this.article_big_pic = article_big_pic;
    }
    
    public void setArticle_buyFee(String article_buyFee)
    {
        this.article_buyFee = article_buyFee;
    }

    public void setArticle_buyFee_title(String article_buyFee_title)
    {
        this.article_buyFee_title = article_buyFee_title;
    }

    public void setArticle_category(String article_category)
    {
        this.article_category = article_category;
    }

    public void setArticle_collect_date(String article_collect_date)
    {
        this.article_collect_date = article_collect_date;
    }

    public void setArticle_collection(String article_collection)
    {
        this.article_collection = article_collection;
    }

    public void setArticle_collection_count(String article_collection_count)
    {
        this.article_collection_count = article_collection_count;
    }

    public void setArticle_comment(String article_comment)
    {
        this.article_comment = article_comment;
    }

    public void setArticle_costPoint(String article_costPoint)
    {
        this.article_costPoint = article_costPoint;
    }
    
    
    public void setArticle_coupon_code(String article_coupon_code)
    {
        this.article_coupon_code = article_coupon_code;
    }

    public void setArticle_couponout_url(String article_couponout_url)
    {
        this.article_couponout_url = article_couponout_url;
    }

    public void setArticle_coupontype(String article_coupontype)
    {
        this.article_coupontype = article_coupontype;
    }

    public void setArticle_dashang(String article_dashang)
    {
        this.article_dashang = article_dashang;
    }

    public void setArticle_date(String article_date)
    {
        this.article_date = article_date;
    }

    public void setArticle_deepLink(String article_deepLink)
    {
        this.article_deepLink = article_deepLink;
    }

    public void setArticle_endtime(String article_endtime)
    {
        this.article_endtime = article_endtime;
    }

    public void setArticle_fanli_amount(String article_fanli_amount)
    {
        this.article_fanli_amount = article_fanli_amount;
    }

    public void setArticle_fav_count(String article_fav_count)
    {
        this.article_fav_count = article_fav_count;
    }

    public void setArticle_filter_content(String article_filter_content)
    {
        this.article_filter_content = article_filter_content;
    }

    /**
     * Replaces the "0" default. Passing null leaves the field null, and getArticle_flag then
     * returns null.
     */
    public void setArticle_flag(String article_flag)
    {
        this.article_flag = article_flag;
    }

    public void setArticle_flashed_count(String article_flashed_count)
    {
        this.article_flashed_count = article_flashed_count;
    }

    public void setArticle_flashed_used_count(String article_flashed_used_count)
    {
        this.article_flashed_used_count = article_flashed_used_count;
    }

    public void setArticle_format_date(String article_format_date)
    {
        this.article_format_date = article_format_date;
    }

    public void setArticle_has_verifycode(String article_has_verifycode)
    {
        this.article_has_verifycode = article_has_verifycode;
    }

    public void setArticle_history_date(String article_history_date)
    {
        this.article_history_date = article_history_date;
    }

    public void setArticle_icode(String article_icode)
    {
        this.article_icode = article_icode;
    }

    /**
     * Changes identity at once, since equals and hashCode follow the new id. A model held in a
     * hash-based collection must be removed before this call and added back after it.
     */
    public void setArticle_id(String article_id)
    {
        this.article_id = article_id;
    }

    public void setArticle_is_sold_out(String article_is_sold_out)
    {
        this.article_is_sold_out = article_is_sold_out;
    }

    public void setArticle_is_timeout(String article_is_timeout)
    {
        this.article_is_timeout = article_is_timeout;
    }

    public void setArticle_isfav(String article_isfav)
    {
        this.article_isfav = article_isfav;
    }

    /**
     * Becomes the url of each FileInfoModel built by getFileInfoModel.
     */
    public void setArticle_link(String article_link)
    {
        this.article_link = article_link;
    }

    public void setArticle_link_type(String article_link_type)
    {
        this.article_link_type = article_link_type;
    }

    public void setArticle_link_type_value(String article_link_type_value)
    {
        this.article_link_type_value = article_link_type_value;
    }

    public void setArticle_mall(String article_mall)
    {
        this.article_mall = article_mall;
    }

    public void setArticle_mall_icon(String article_mall_icon)
    {
        this.article_mall_icon = article_mall_icon;
    }

    public void setArticle_mall_icon2(String article_mall_icon2)
    {
        this.article_mall_icon2 = article_mall_icon2;
    }

    public void setArticle_oldPrice(String article_oldPrice)
    {
        this.article_oldPrice = article_oldPrice;
    }

    public void setArticle_oldPrice_title(String article_oldPrice_title)
    {
        this.article_oldPrice_title = article_oldPrice_title;
    }

    public void setArticle_package_name(String article_package_name)
    {
        this.article_package_name = article_package_name;
    }

    /**
     * Stored as given. getKdqModel ignores this value and fills its copy's article_pic from
     * article_big_pic.
     */
    public void setArticle_pic(String article_pic)
    {
        this.article_pic = article_pic;
    }

    public void setArticle_price(String article_price)
    {
        this.article_price = article_price;
    }

    public void setArticle_quan_ratio(String article_quan_ratio)
    {
        this.article_quan_ratio = article_quan_ratio;
    }

    public void setArticle_read_count(String article_read_count)
    {
        this.article_read_count = article_read_count;
    }

    public void setArticle_read_count_str(String article_read_count_str)
    {
        this.article_read_count_str = article_read_count_str;
    }

    public void setArticle_read_count_unit(String article_read_count_unit)
    {
        this.article_read_count_unit = article_read_count_unit;
    }

    public void setArticle_referrals(String article_referrals)
    {
        this.article_referrals = article_referrals;
    }

    public void setArticle_remaincount(String article_remaincount)
    {
        this.article_remaincount = article_remaincount;
    }

    public void setArticle_search_type(String article_search_type)
    {
        this.article_search_type = article_search_type;
    }

    public void setArticle_share_pic(String article_share_pic)
    {
        this.article_share_pic = article_share_pic;
    }

    public void setArticle_share_title(String article_share_title)
    {
        this.article_share_title = article_share_title;
    }

    public void setArticle_share_url(String article_share_url)
    {
        this.article_share_url = article_share_url;
    }

    public void setArticle_share_vicetitle(String article_share_vicetitle)
    {
        this.article_share_vicetitle = article_share_vicetitle;
    }

    public void setArticle_shop_name(String article_shop_name)
    {
        this.article_shop_name = article_shop_name;
    }

    public void setArticle_show_head_img(String article_show_head_img)
    {
        this.article_show_head_img = article_show_head_img;
    }

    public void setArticle_silent_time(String article_silent_time)
    {
        this.article_silent_time = article_silent_time;
    }

    public void setArticle_simpletitle(String article_simpletitle)
    {
        this.article_simpletitle = article_simpletitle;
    }

    public void setArticle_site(String article_site)
    {
        this.article_site = article_site;
    }

    public void setArticle_tag(String article_tag)
    {
        this.article_tag = article_tag;
    }

    public void setArticle_tag_show(String article_tag_show)
    {
        this.article_tag_show = article_tag_show;
    }

    public void setArticle_thirdad_flag(String article_thirdad_flag)
    {
        this.article_thirdad_flag = article_thirdad_flag;
    }

    public void setArticle_thumbnail(String article_thumbnail)
    {
        this.article_thumbnail = article_thumbnail;
    }

    /**
     * Becomes the file id of each FileInfoModel built by getFileInfoModel.
     */
    public void setArticle_title(String article_title)
    {
        this.article_title = article_title;
    }
    
    public void setArticle_top(String article_top)
    {
        this.article_top = article_top;
    }

    public void setArticle_trackno(String article_trackno)
    {
        this.article_trackno = article_trackno;
    }

    public void setArticle_unix_date(String article_unix_date)
    {
        this.article_unix_date = article_unix_date;
    }

    public void setArticle_unworthy(String article_unworthy)
    {
        this.article_unworthy = article_unworthy;
    }

    public void setArticle_url(String article_url)
    {
        this.article_url = article_url;
    }

    public void setArticle_usedcount(String article_usedcount)
    {
        this.article_usedcount = article_usedcount;
    }

    public void setArticle_user_sign(String article_user_sign)
    {
        this.article_user_sign = article_user_sign;
    }

    /**
     * Feeds the file name built by getFileInfoModel, which appends ".apk" to it.
     */
    public void setArticle_vicetitle(String article_vicetitle)
    {
        this.article_vicetitle = article_vicetitle;
    }

    public void setArticle_worthy(String article_worthy)
    {
        this.article_worthy = article_worthy;
    }

    public void setArticle_youhuitype1(int article_youhuitype1)
    {
        this.article_youhuitype1 = article_youhuitype1;
    }

    /**
     * Stores any int; nothing checks the range.
     */
    public void setArticle_youhuitype3(int article_youhuitype3)
    {
        this.article_youhuitype3 = article_youhuitype3;
    }

    /**
     * Stores the raw text with no parsing or check. Parsing happens only in the next getClickTrack
     * call.
     */
    public void setClick_track(String click_track)
    {
        this.click_track = click_track;
    }

    /**
     * Replaces the "0" default, and null is stored as given. setCollect_tag below behaves the same
     * way.
     */
    public void setCollect_flag(String collect_flag)
    {
        this.collect_flag = collect_flag;
    }

    public void setCollect_tag(String collect_tag)
    {
        this.collect_tag = collect_tag;
    }

    public void setCommission(String commission)
    {
        this.commission = commission;
    }

    public void setCommission_title(String commission_title)
    {
        this.commission_title = commission_title;
    }

    public void setCoupon_detail_sysno(String coupon_detail_sysno)
    {
        this.coupon_detail_sysno = coupon_detail_sysno;
    }

    public void setCoupon_info(String coupon_info)
    {
        this.coupon_info = coupon_info;
    }

    public void setExpend_tip(String expend_tip)
    {
        this.expend_tip = expend_tip;
    }

    /**
     * Stores any int, including -1 to return to the unset default.
     */
    public void setHistory_position(int history_position)
    {
        this.history_position = history_position;
    }

    /**
     * Keeps the caller's array rather than a copy, so later edits to it by the caller change what
     * getImageList returns.
     */
    public void setImageList(String[] imageList)
    {
        this.imageList = imageList;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public void setPdd_pid(String pdd_pid)
    {
        this.pdd_pid = pdd_pid;
    }

    /**
     * No range check, so zero or negative heights are stored as given. setPic_width below behaves
     * the same way.
     */
    public void setPic_height(int pic_height)
    {
        this.pic_height = pic_height;
    }

    public void setPic_width(int pic_width)
    {
        this.pic_width = pic_width;
    }

    public void setRead_track(String read_track)
    {
        this.read_track = read_track;
    }

    /**
     * The parameter is spelled shareModle but goes into the field shareModel, which getShareModle
     * returns.
     */
    public void setShareModle(ShareModel shareModle)
    {
        this.shareModel = shareModle;
    }

    public void setShare_award(String share_award)
    {
        this.share_award = share_award;
    }

    public void setShop_loc(String shop_loc)
    {
        this.shop_loc = shop_loc;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setUser_tags(List<PushTagModel> user_tags)
    {
        this.user_tags = user_tags;
    }

    public void setXin_user_tip(String xin_user_tip)
    {
        this.xin_user_tip = xin_user_tip;
    }

	
}
