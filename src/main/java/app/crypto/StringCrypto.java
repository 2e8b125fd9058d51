/*
 * Holds a fixed key, replaced in the constructor by the Base64 encoding of its bytes, and runs
 * strings through XorCipher.xor with that key; decrypt also Base64-decodes the xor output back
 * into a String.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import app.util.Base64Coder;
import app.util.XorCipher;

public class StringCrypto {
	private String key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
	
	public StringCrypto() {
		this.key = Base64Coder.encodeToString(this.key.getBytes(), Base64.DEFAULT);
	}
	
	public String encrypt(String old) {
		return XorCipher.xor(this.key, old);
	}
	
	public String decrypt(String crypted) {
		String temp = XorCipher.xor(this.key, crypted);
		// A null or empty xor result gives null, and Base64 decoding is skipped.
		if (TextUtils.isEmpty(temp)) {
			return null;
		}
		try {
			return new String(Base64Coder.decode(temp, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
