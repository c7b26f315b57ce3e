/*
 * Turns each delivery of the scheduled broadcast into a start of AlarmActivity with the boolean
 * extra Alarm set to true, which is the flag RingingTest checks before it opens the ringing
 * screen.
 */
package com.mivevan.alarmtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm that AlarmActivity.setAlarm schedules and opens AlarmActivity to ring it.
 */
public class RepeatAlarm extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent ring = new Intent(context, AlarmActivity.class);
		ring.putExtra("Alarm", true);
		// A receiver has no task of its own to start an activity in.
		ring.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(ring);
	}
}
