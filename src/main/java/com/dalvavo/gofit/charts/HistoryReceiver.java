/*
 * A broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.dalvavo.gofit.charts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HistoryReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
}
