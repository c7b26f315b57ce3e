/*
 * Runs an alarm from scheduling to ringing. ring sets an alarm through AlarmActivityTest's
 * helpers, fires the PendingIntent the shadow AlarmManager holds, and idles the looper so
 * RepeatAlarm receives it. It then builds the AlarmActivity that RepeatAlarm started. The tests
 * check the ringing screen's tone, dialog, wake lock and keyguard lock, and what Off, Snooze,
 * cancel and a pause on the lock screen do to the schedule and the preferences.
 */
package com.mivevan.alarmtone;

import static com.mivevan.alarmtone.AlarmActivityTest.alarms;
import static com.mivevan.alarmtone.AlarmActivityTest.prefs;
import static com.mivevan.alarmtone.AlarmActivityTest.press;
import static com.mivevan.alarmtone.AlarmActivityTest.timeText;
import static com.mivevan.alarmtone.AlarmActivityTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class RingingTest
{
	@Before
	public void tonesPlay()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
	}

	/** Sets tone 3 and an alarm for tomorrow at 7:30 AM, fires what AlarmManager holds, and opens what it starts. */
	private ActivityController<AlarmActivity> ring() throws Exception
	{
		// Clearing first lets ring run twice in one test without the earlier visit's saved state.
		prefs().edit().clear().commit();
		AlarmActivityTest.setTomorrow(7);
		// The tone is written after Set Alarm, so the ringing screen must read it when it rings.
		// Stored number 2 plays alarm3.
		prefs().edit().putInt("ALARM_SOUND", 2).commit();
		// send only queues the broadcast. It reaches RepeatAlarm once the main looper idles.
		alarms().peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		// getNextStartedActivity removes the intent from the queue, so each ring call sees only
		// its own start.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("Alarm", false));
		return Robolectric.buildActivity(AlarmActivity.class, started).setup();
	}

	@Test
	public void theAlarmRingsTheStoredToneAndShowsTheSavedTime() throws Exception
	{
		AlarmActivity a = ring().get();
		ShadowMediaPlayer player = shadowOf(a.sound.mp);
		assertEquals(R.raw.alarm3, player.getSourceResId());
		assertEquals(State.STARTED, player.getState());
		assertTrue(a.alertDialog.isShowing());
		// The dialog message is the saved time text, not the time of the ring.
		assertEquals("7:30 AM", shadowOf(a.alertDialog).getMessage().toString());
		// While ringing, the screen holds a wake lock and has disabled the keyguard.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(((ShadowKeyguardLock) Shadow.extract(a.keyguardLock)).isEnabled());
	}

	@Test
	public void offStopsTheToneAndCloses() throws Exception
	{
		ActivityController<AlarmActivity> ringing = ring();
		AlarmActivity a = ringing.get();
		ShadowMediaPlayer player = shadowOf(a.sound.mp);
		press(a.alertDialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertFalse(a.wakeLock.isHeld());

		ringing.pause().stop().destroy();
		// The release is checked after the whole teardown, from pause to destroy.
		assertEquals(State.END, player.getState());

		// The daily alarm stays set, so the settings screen can still cancel it.
		assertEquals(1, alarms().getScheduledAlarms().size());
		AlarmActivity settings = AlarmActivityTest.open();
		assertTrue(settings.checkBox.isChecked());
		settings.findViewById(R.id.check_Box).performClick();
		settings.findViewById(R.id.set_Alarm).performClick();
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// Home instead of a button: the wake lock and the keyguard are given back at destroy.
		ringing = ring();
		ringing.pause().stop().destroy();
		assertFalse(ringing.get().wakeLock.isHeld());
		assertTrue(((ShadowKeyguardLock) Shadow.extract(ringing.get().keyguardLock)).isEnabled());
	}

	@Test
	public void snoozeRingsAgainInTenMinutes() throws Exception
	{
		AlarmActivity a = ring().get();
		// now is read before the press, so the wait is at most ten minutes. The lower bound, 9 ×
		// 60000 − 1000 = 539000 ms, leaves room for a trigger up to about a minute early, as a
		// time cut to the minute would be.
		long now = System.currentTimeMillis();
		press(a.alertDialog, DialogInterface.BUTTON_NEGATIVE);

		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// A snooze still repeats daily.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		long wait = alarm.getTriggerAtMs() - now;
		assertTrue(wait > 9 * 60000 - 1000 && wait <= 10 * 60000);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The snooze rewrites the saved time text to the new trigger, so the settings screen shows
		// the snoozed time.
		assertEquals(timeText(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), prefs().getString("time", null));
		assertEquals(AlarmActivity.ALARM_SETTED_STATE, prefs().getInt("ALARM_STATUS", 0));
		assertTrue(toasted(R.string.MESSAGE_ALARM_SNOOZE));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancellingTheDialogOrAPauseUnderTheLockScreenSnoozes() throws Exception
	{
		AlarmActivity a = ring().get();
		// cancel is what the back key does to the dialog, and it snoozes just as the Snooze button
		// does.
		a.alertDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toasted(R.string.MESSAGE_ALARM_SNOOZE));
		assertTrue(a.isFinishing());

		ActivityController<AlarmActivity> ringing = ring();
		// Restricted input mode makes the keyguard report the screen as locked.
		shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		// The first pause and resume leave the screen open, and only the second pause finishes it.
		ringing.pause().resume();
		assertFalse(ringing.get().isFinishing());
		ringing.pause();
		assertTrue(ringing.get().isFinishing());
		// Setting and snoozing reuse one PendingIntent, so after two rings one alarm is held, not
		// two.
		assertEquals(1, alarms().getScheduledAlarms().size());
	}
}
