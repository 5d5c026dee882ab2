/*
 * Reacts to any broadcast it is registered for by logging and then calling
 * popAllActivityExceptOne(null) on the object from MyActivityManager.newInstance(); the intent's
 * contents are never read.
 */
package com.sydedex.bc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydedex.bc.MyActivityManager;
import com.sydedex.bc.util.Logger;

/**
 * 接收退出应用的广播
 * 
 */
public class ExitAppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e("ExitAppReceiver", "接收到退出应用的广播");
		MyActivityManager.newInstance().popAllActivityExceptOne(null);
	}

}
