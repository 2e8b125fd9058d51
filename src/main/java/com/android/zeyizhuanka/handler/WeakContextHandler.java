/*
 * Handler that holds its Context only weakly and forwards each message to onMessage while that
 * Context is still reachable, dropping messages silently once it has been collected.
 */
package com.android.zeyizhuanka.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakContextHandler extends Handler {
	private WeakReference<Context> contextRef;

	public WeakContextHandler(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		if (contextRef.get() != null) {
			onMessage(msg);
		}
	}

	public abstract void onMessage(Message msg);
}
