/*
 * A read-only holder: no constructor or setter here sets key or value.
 */
package com.android.zeyizhuanka.bean;

/**
 * 表情：key 对应 assets/emoji/png/f{key}.png，value 是表情的文字
 */
public class EmojiModel extends BaseModel {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
