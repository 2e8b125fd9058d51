/*
 * Holds one task entry: a message, a coin amount, a title, a description, a stop flag, a time
 * value, a button name and URL, and a coin time text, set through the constructors or setters.
 */
package com.android.zeyizhuanka.bean;

public class UserTaskModel extends BaseModel{
	
	private String msg;
	private String coins ;
	private String title ;
	private String desc;
	private String is_stop ;
	/**
	 * The only non-String field, so it stays 0 until setTime is called.
	 */
	private long time;
	private String btnurl ;
	private String btnname;

	private String coin_time ;

	public String getCoin_time() {
		return coin_time;
	}

	public void setCoin_time(String coin_time) {
		this.coin_time = coin_time;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getIs_stop() {
		return is_stop;
	}

	public void setIs_stop(String is_stop) {
		this.is_stop = is_stop;
	}
	public String getBtnname() {
		return btnname;
	}
	public void setBtnname(String  btnname) {
		this.btnname = btnname;
	}
	public String getBtnurl() {
		return btnurl;
	}
	public void setBtnurl(String btnurl) {
		this.btnurl = btnurl;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCoins() {
		return coins;
	}
	public void setCoins(String coins) {
		this.coins = coins;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Takes its arguments in the order coins, is_stop, msg, while the two-argument form takes msg
	 * first; because all of them are Strings, swapped arguments still compile.
	 */
	public UserTaskModel(String coins,String is_stop, String msg) {
		super();
		this.coins = coins;
		this.is_stop=is_stop;
		this.msg = msg;
	}

	public UserTaskModel(String msg, String coins) {
		super();
		this.coins = coins;
		this.msg = msg;
	}

	public UserTaskModel() {
		super();
	}
	
	
	

}
