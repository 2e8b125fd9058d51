package app.util;

/**
 * XORs each character of the data with the key's characters in turn.
 */
public class XorCipher {
	public static String xor(String key, String data) {
		if (data == null || key == null || key.isEmpty()) {
			return data;
		}
		char[] out = new char[data.length()];
		for (int i = 0; i < out.length; i++) {
			// The key repeats, so XOR with the same key twice restores the data.
			out[i] = (char) (data.charAt(i) ^ key.charAt(i % key.length()));
		}
		return new String(out);
	}
}
