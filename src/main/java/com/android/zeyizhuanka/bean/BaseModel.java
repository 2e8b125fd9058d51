/*
 * Empty Serializable base the models extend, fixing only its own serialVersionUID.
 */
package com.android.zeyizhuanka.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1624266169681906477L;

}
