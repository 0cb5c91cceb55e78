package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Getui (GexinSdk) push manager. There is no push service here: after
 * initialize(), deliverPayload() hands a payload to the app the way the push service does, as a
 * broadcast to the app's own package with the action ACTION and the extras "action"
 * (GET_MSG_DATA), "payload" (bytes), "taskid", "messageid" and "clientid".
 */
public class MessageManager {
	private static final String TAG = "MessageManager";

	/** Broadcast action of push deliveries (the app's receiver filters on it). */
	public static final String ACTION = "com.igexin.sdk.action.pushmessage";
	/** Value of the "action" extra for a message with a payload. */
	public static final int GET_MSG_DATA = 10001;

	private static final MessageManager INSTANCE = new MessageManager();

	private final AtomicInteger messageCount = new AtomicInteger();
	private Context appContext;
	private String clientId;

	private MessageManager() {
	}

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	/** Starts the (local) push service for this app; a client id is made once per process. */
	public synchronized void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (clientId == null) {
			// A random id made on the device; Getui's client id is assigned by its service.
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		Log.i(TAG, "push service started for " + appContext.getPackageName() + ", clientid " + clientId);
	}

	/**
	 * Delivers one push message with the given payload to the app. Returns false (nothing is
	 * sent) while initialize() has not been called, as no message reaches an app whose push
	 * service is not running.
	 */
	public boolean deliverPayload(byte[] payload) {
		Context context;
		String cid;
		synchronized (this) {
			context = appContext;
			cid = clientId;
		}
		if (context == null) {
			Log.w(TAG, "push service not initialized; payload dropped");
			return false;
		}
		int n = messageCount.incrementAndGet();
		Bundle extras = new Bundle();
		extras.putInt("action", GET_MSG_DATA);
		extras.putByteArray("payload", payload);
		extras.putString("taskid", "task" + n);
		extras.putString("messageid", cid + "_" + n);
		extras.putString("clientid", cid);
		// One fixed action for every app; a Getui receiver filters on an action that carries the
		// app's Getui app id.
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
		return true;
	}
}
