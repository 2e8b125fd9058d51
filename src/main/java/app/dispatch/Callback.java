/*
 * Receives an int state and a result string from an asynchronous request made through Identifiers.
 */
package app.dispatch;

public interface Callback {
	void onResult(int state, String resultString);
}
