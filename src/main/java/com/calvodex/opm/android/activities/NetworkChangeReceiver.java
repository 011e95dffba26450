/*
 * Broadcast receiver whose onReceive takes no action on any intent delivered to it.
 */
package com.calvodex.opm.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {



	@Override
    public void onReceive(final Context context, final Intent intent) {





	}


}
