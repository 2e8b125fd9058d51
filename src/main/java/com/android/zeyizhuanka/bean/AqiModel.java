/*
 * Holds one air-quality reading: the index name, title, data type and value, all kept as strings
 * with no numeric parsing.
 */
package com.android.zeyizhuanka.bean;

/**
 * 空气质量model
 *
 */
public class AqiModel extends BaseModel {
	/**
	 * 空气质量指数名称
	 */
	private String AqiName;
	
	/**
	 * 数据标题
	 */
	private String AqiTitle;
	
	/**
	 * 空气质量指数数据类型
	 */
	private String AqiType;
	
	/**
	 * 空气质量指数的值
	 */
	private String AqiValue;


	public String getAqiName() {
		return AqiName;
	}

	public String getAqiTitle() {
		return AqiTitle;
	}

	public String getAqiType() {
		return AqiType;
	}

	public String getAqiValue() {
		return AqiValue;
	}

	/**
	 * The field names are capitalised and the parameters are lowercase, so these assignments reach
	 * the fields without a this prefix.
	 */
	public void setAqiName(String aqiName) {
		AqiName = aqiName;
	}

	public void setAqiTitle(String aqiTitle) {
		AqiTitle = aqiTitle;
	}

	public void setAqiType(String aqiType) {
		AqiType = aqiType;
	}

	public void setAqiValue(String aqiValue) {
		AqiValue = aqiValue;
	}
}
