/*
 * Keeps a signed-in user's profile in two forms: as plain fields, filled by the constructors and
 * setters, and as persisted values in SharedPrefs under fixed string keys. Static methods that
 * take a Context read or write the persisted copy directly, while instance getters and setters
 * touch only the object's own fields. A login is recorded in two steps: save persists the profile
 * fields, and successLogin persists the token, email, new-user flag, uId and login flag. exitLogin
 * blanks those keys again, and isLogin reports the flag.
 */
package com.android.zeyizhuanka.bean;

import android.app.Activity;
import android.content.Context;

import com.android.zeyizhuanka.util.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户信息实体
 */

public class UserInfoModel extends BaseModel {

	private static final long serialVersionUID = -6109573195490710108L;

	/**
	 * 电子邮件
	 */
	private String email;
	/**
	 * 登录用户的唯一标识
	 */
	private String uId;

	/**
	 * Reads the persisted uId, or "" when none was ever stored.
	 */
	public static String getUId(Context context){
		return SharedPrefs.getString(context, "uId", "");
	}

	public static void setUId(Context context,String uId) {
		SharedPrefs.putString(context, "uId", uId);
	}

	/**
	 * Returns "" when no token is stored; successLogin fills this key from the instance id.
	 */
	public static String getToken(Context context) {
		return SharedPrefs.getString(context, "usertoken", "");
	}

	public static void setToken(Context context,String token) {
		SharedPrefs.putString(context, "usertoken", token);
	}

	/**
	 * Reads the "login_type" key, which save writes from the type field.
	 */
	public static String getLoginType(Context context) {
		return SharedPrefs.getString(context, "login_type", "");
	}

	/**
	 * Stored as an int; isLogin treats only 1 as logged in, and exitLogin writes 0.
	 */
	public static void setLoginStatus(Context context,int loginStatus) {
		SharedPrefs.putInt(context, "uer_login_flaSg", loginStatus);
	}

	/**
	 * On a fresh install no flag is stored, so getLoginStatus falls back to 0 and this returns
	 * false.
	 */
	public static boolean isLogin(Context context) {
		return 1 == getLoginStatus(context);
	}

	public static int getLoginStatus(Context context) {
		return SharedPrefs.getInt(context, "uer_login_flaSg", 0);
	}

	private String mid;

	private String id;

	private String head;// 头像

	private String name;

	private String openid;

	private String type;



	private String coin_amount;
	private String coin_amount_text;
	private String coin_amount_url;
	private String coin_money;
	private String coin_money_btn_text;
	private String coin_money_btn_url;
	private String coin_money_text;

	private String coin_money_url;



	public String getEmail() {
		return email;
	}

	public String getCoin_amount() {
		return coin_amount;
	}

	public void setCoin_amount(String coin_amount) {
		this.coin_amount = coin_amount;
	}

	public String getCoin_amount_text() {
		return coin_amount_text;
	}

	public void setCoin_amount_text(String coin_amount_text) {
		this.coin_amount_text = coin_amount_text;
	}

	public String getCoin_amount_url() {
		return coin_amount_url;
	}

	public void setCoin_amount_url(String coin_amount_url) {
		this.coin_amount_url = coin_amount_url;
	}

	public String getCoin_money() {
		return coin_money;
	}

	public void setCoin_money(String coin_money) {
		this.coin_money = coin_money;
	}

	public String getCoin_money_btn_text() {
		return coin_money_btn_text;
	}

	public void setCoin_money_btn_text(String coin_money_btn_text) {
		this.coin_money_btn_text = coin_money_btn_text;
	}

	public String getCoin_money_btn_url() {
		return coin_money_btn_url;
	}

	public void setCoin_money_btn_url(String coin_money_btn_url) {
		this.coin_money_btn_url = coin_money_btn_url;
	}

	public String getCoin_money_text() {
		return coin_money_text;
	}

	public void setCoin_money_text(String coin_money_text) {
		this.coin_money_text = coin_money_text;
	}

	public String getCoin_money_url() {
		return coin_money_url;
	}

	public void setCoin_money_url(String coin_money_url) {
		this.coin_money_url = coin_money_url;
	}

	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * This static overload with a Context writes the persisted "email" key, unlike the instance
	 * setEmail above, which only sets the field.
	 */
	public static void setEmail(Context context,String email) {
		SharedPrefs.putString(context, "email", email);
	}

	public static String getUserEmail(Context context) {
		return SharedPrefs.getString(context, "email", "");
	}

	/**
	 * Generic lookup for any persisted string key; unlike the fixed getters, the caller supplies
	 * the fallback instead of "".
	 */
	public static String getUserInfoByKey(Context context,String key,String defaultValue){
		return SharedPrefs.getString(context, key, defaultValue);
	}




	private String level;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}


	/**
	 * Static counterpart of getMid(): it reads the value save persisted under "login_mid", not the
	 * field of any instance.
	 */
	public static String getMid(Context context) {
		return SharedPrefs.getString(context, "login_mid", "");
	}

	public static String getNickName(Context context) {
		return SharedPrefs.getString(context, "uer_nick_name", "");
	}

	public static String getOpenid(Context context) {
		return SharedPrefs.getString(context, "login_openid", "");
	}

	public static String getHeadUrl(Context context) {
		return SharedPrefs.getString(context, "uer_logo_url", "");
	}

	/**
	 * Six-argument form that includes openid. The five-argument form below leaves openid null, and
	 * save then passes that null to SharedPrefs under "login_openid".
	 */
	public UserInfoModel(String id, String mid, String openid, String head,
			String name, String type) {
		super();
		this.id = id;
		this.mid = mid;
		this.openid = openid;
		this.head = head;
		this.name = name;
		this.type = type;
	}

	public UserInfoModel(String id, String mid, String head, String name,
			String type) {
		super();
		this.id = id;
		this.mid = mid;
		this.head = head;
		this.name = name;
		this.type = type;
	}

	public UserInfoModel() {
		super();
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Writes only the five profile fields: mid, name, head, openid and type. Token, email, uId,
	 * the new-user flag and the login status are written by successLogin, so both calls are needed
	 * to record a full login.
	 */
	public void save(Context context) {
		SharedPrefs.putString(context, "login_mid", mid);
		SharedPrefs.putString(context, "uer_nick_name", name);
		SharedPrefs.putString(context, "uer_logo_url", head);
		SharedPrefs.putString(context, "login_openid", openid);
		SharedPrefs.putString(context, "login_type", type);
	}

	/**
	 * Overwrites the five profile keys, the token and the email with "" and sets the login flag to
	 * 0. Afterwards those static getters return "" and isLogin returns false. It then reports the
	 * profile sign-off to MobclickAgent.
	 */
	public static void exitLogin(Activity activity) {
		SharedPrefs.putString(activity, "login_mid", "");
		SharedPrefs.putString(activity, "login_openid", "");
		SharedPrefs.putString(activity, "uer_nick_name", "");
		SharedPrefs.putString(activity, "uer_logo_url", "");
		SharedPrefs.putString(activity, "login_type", "");

		SharedPrefs.putString(activity,"usertoken", "");
		SharedPrefs.putString(activity,"email","");

		setLoginStatus(activity,0);


		MobclickAgent.onProfileSignOff();
	}

	/**
	 * The instance id is stored as the token, and the isOldUser field goes through the static
	 * setIsOldUser, which writes the inverted "new_user" key.
	 */
	public void successLogin(Context context) {
		setToken(context,getId());
		setEmail(context,getEmail());
		setIsOldUser(context,getIsOldUser());

		setUId(context,this.uId);
		// This step is what makes isLogin return true after the call.
		setLoginStatus(context,1);
	}

	private String inviteCode;
	private String canInputInviteCode;
	private String isHasPhone;
	private String isOldUser;
	private String inviteCodeKey;

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getCanInputInviteCode() {
		return canInputInviteCode;
	}

	public void setCanInputInviteCode(String canInputInviteCode) {
		this.canInputInviteCode = canInputInviteCode;
	}

	public String getIsHasPhone() {
		return isHasPhone;
	}

	public void setIsHasPhone(String isHasPhone) {
		this.isHasPhone = isHasPhone;
	}

	public String getIsOldUser() {
		return isOldUser;
	}

	public void setIsOldUser(String isOldUser) {
		this.isOldUser = isOldUser;
	}

	// "1" marks an existing user; stored inverted under "new_user"
	public  static void setIsOldUser(Context context,String isOldUser) {
		// Any value other than "1", including null or "0", stores "new_user" as "1"; passing "1"
		// stores "0".
		if ("1".equals(isOldUser)) {
			SharedPrefs.putString(context, "new_user", "0");
			}else {
				SharedPrefs.putString(context, "new_user", "1");
		}
	}


	public String getInviteCodeKey(){
		return inviteCodeKey;
	}

	public void setInviteCodeKey(String inviteCodeKey){
		this.inviteCodeKey = inviteCodeKey;
	}
}
