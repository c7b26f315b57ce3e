/*
 * Drives AlarmActivity through Robolectric the way a user would: it clicks buttons, fills the date
 * and time pickers and presses their buttons. It then checks the screen, the SharedPreferences
 * file AlarmActivity.PREFS, the alarms held by the shadow AlarmManager, and the toasts. Each
 * helper opens a fresh activity over the same preferences, so a later open sees what an earlier
 * one saved. setTomorrow chains the helpers into one full set-alarm visit, and RingingTest reuses
 * them. Dialog listeners run only after the main looper is idled.
 */
package com.mivevan.alarmtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest
{
	@Before
	public void tonesPlay()
	{
		// The shadow player rejects any data source it has no MediaInfo for. This provider answers
		// every tone with a 1000 ms length and no prepare delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
	}

	static AlarmActivity open()
	{
		// setup runs create through resume and makes the activity visible, so the screen is filled
		// as it would be on a real launch.
		return Robolectric.buildActivity(AlarmActivity.class).setup().get();
	}

	static SharedPreferences prefs()
	{
		// Mode 0 is MODE_PRIVATE. Robolectric gives each test a new application, so each test
		// starts with empty preferences.
		return RuntimeEnvironment.getApplication().getSharedPreferences(AlarmActivity.PREFS, 0);
	}

	static ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static boolean toasted(int message)
	{
		// This matches only a custom toast whose R.id.tostText view shows the string; a plain
		// Toast.makeText toast would not count.
		return ShadowToast.showedCustomToast(RuntimeEnvironment.getApplication().getString(message), R.id.tostText);
	}

	/** The screen's time text: 12-hour, as AlarmActivity writes it. */
	static String timeText(int hour, int minute)
	{
		// For example, 15 and 5 give 3:05 PM, 7 and 30 give 7:30 AM, 12 and 0 give 12:00 PM, and 0
		// and 30 give 0:30 AM.
		return (hour > 12 ? hour - 12 : hour) + ":" + (minute < 10 ? "0" : "") + minute + (hour < 12 ? " AM" : " PM");
	}

	static DatePickerDialog openDate(AlarmActivity a)
	{
		a.findViewById(R.id.set_Date).performClick();
		// This relies on the click showing the dialog at once. If the button opened anything else,
		// the cast throws.
		return (DatePickerDialog) ShadowDialog.getLatestDialog();
	}

	static TimePickerDialog openTime(AlarmActivity a)
	{
		a.findViewById(R.id.set_Time).performClick();
		return (TimePickerDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses a dialog's button; its listener runs from the main looper. */
	static void press(Dialog d, int which)
	{
		((android.app.AlertDialog) d).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickDate(AlarmActivity a, int daysFromToday)
	{
		Calendar c = Calendar.getInstance();
		// A negative count gives a past date. Calendar.add rolls over the month and year, so 31
		// December plus one day is 1 January of the next year.
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		DatePickerDialog d = openDate(a);
		// Calendar.MONTH counts from 0, as the picker's month does, so it is passed through
		// without a shift.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	static void pickTime(AlarmActivity a, int hour, int minute)
	{
		TimePickerDialog d = openTime(a);
		// updateTime takes a 24-hour hour even though the dialog shows 12-hour time.
		d.updateTime(hour, minute);
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	/** Turns the alarm on, picks tomorrow at hour:30 and presses Set Alarm. */
	static AlarmActivity setTomorrow(int hour)
	{
		AlarmActivity a = open();
		// Without this click, set_Alarm takes the unchecked path, which only cancels a saved
		// alarm, so nothing would be scheduled.
		a.findViewById(R.id.alarm_On).performClick();
		pickDate(a, 1);
		pickTime(a, hour, 30);
		a.findViewById(R.id.set_Alarm).performClick();
		return a;
	}

	private static void assertOn(AlarmActivity a, boolean on)
	{
		// On means the box is ticked, all four controls are enabled and both texts use text_sel.
		// Off is the reverse, with text_unsel.
		assertEquals(on, a.checkBox.isChecked());
		for (int id : new int[] {R.id.set_Date, R.id.set_Time, R.id.set_Tone, R.id.play_Alarm})
		{
			assertEquals(on, a.findViewById(id).isEnabled());
		}
		int colour = a.getResources().getColor(on ? R.color.text_sel : R.color.text_unsel);
		assertEquals(colour, a.textDate.getCurrentTextColor());
		assertEquals(colour, a.textTime.getCurrentTextColor());
	}

	private static void assertNow(int shown, int field, Calendar before)
	{
		// The clock can cross a field boundary between before and the read. Either value is
		// therefore accepted: a picker read at 10:00 after before was taken at 9:59 still passes
		// on the hour.
		assertTrue(shown == before.get(field) || shown == Calendar.getInstance().get(field));
	}

	@Test
	public void screenOpensAtNowOrAtTheSavedAlarm()
	{
		// The time is sampled on both sides of open, so a minute or day that changes during it
		// still matches one of the two texts.
		Calendar before = Calendar.getInstance();
		AlarmActivity a = open();
		Calendar after = Calendar.getInstance();
		SimpleDateFormat date = new SimpleDateFormat("d/MM/yyyy");
		assertTrue(Arrays.asList(date.format(before.getTime()), date.format(after.getTime())).contains(a.textDate.getText().toString()));
		assertTrue(Arrays.asList(timeText(before.get(Calendar.HOUR_OF_DAY), before.get(Calendar.MINUTE)),
				timeText(after.get(Calendar.HOUR_OF_DAY), after.get(Calendar.MINUTE))).contains(a.textTime.getText().toString()));
		assertOn(a, false);

		// A saved alarm in ALARM_SETTED_STATE makes the next open show these stored texts as they
		// are, with the controls on.
		prefs().edit().putInt("ALARM_STATUS", AlarmActivity.ALARM_SETTED_STATE)
				.putString("date", "5/01/2031").putString("time", "7:30 AM").commit();
		a = open();
		assertEquals("5/01/2031", a.textDate.getText().toString());
		assertEquals("7:30 AM", a.textTime.getText().toString());
		assertOn(a, true);
	}

	@Test
	public void onOffButtonAndCheckBoxSwitchTheControls()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		assertOn(a, true);
		a.findViewById(R.id.alarm_On).performClick();
		assertOn(a, false);
		// The check box toggles the same state as the On button, and each pair of clicks returns
		// to off.
		a.findViewById(R.id.check_Box).performClick();
		assertOn(a, true);
		a.findViewById(R.id.check_Box).performClick();
		assertOn(a, false);
	}

	@Test
	public void datePickerOpensAtTodayThenAtThePickThenAtTheSavedDate()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		Calendar now = Calendar.getInstance();
		DatePicker picker = openDate(a).getDatePicker();
		assertNow(picker.getDayOfMonth(), Calendar.DAY_OF_MONTH, now);
		assertNow(picker.getMonth(), Calendar.MONTH, now);
		assertNow(picker.getYear(), Calendar.YEAR, now);

		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, so 5 January 2031 shows as 5/01/2031 in the d/MM/yyyy format.
		d.updateDate(2031, 0, 5);
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("5/01/2031", a.textDate.getText().toString());
		picker = openDate(a).getDatePicker();
		assertEquals(Arrays.asList(2031, 0, 5), Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));

		// The saved month counts from 0, like the picker's: 10 is November and comes back as 10.
		prefs().edit().putInt("ALARM_STATUS", AlarmActivity.ALARM_SETTED_STATE).putInt("dateState", AlarmActivity.ALARM_SETTED_STATE)
				.putInt("yearSetted", 2032).putInt("monthSetted", 10).putInt("daySetted", 20).commit();
		picker = openDate(open()).getDatePicker();
		assertEquals(Arrays.asList(2032, 10, 20), Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
	}

	@Test
	public void timePickerOpensAtNowThenAtThePickThenAtTheSavedTime()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		Calendar now = Calendar.getInstance();
		TimePickerDialog d = openTime(a);
		// The dialog is in 12-hour mode, to match the AM/PM text.
		assertFalse(shadowOf(d).getIs24HourView());
		assertNow(shadowOf(d).getMinute(), Calendar.MINUTE, now);
		assertNow(shadowOf(d).getHourOfDay(), Calendar.HOUR_OF_DAY, now);

		// 15:05 is shown as 3:05 PM, but the reopened picker holds hour 15 in 24-hour terms.
		d.updateTime(15, 5);
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("3:05 PM", a.textTime.getText().toString());
		d = openTime(a);
		assertEquals(Arrays.asList(15, 5), Arrays.asList(shadowOf(d).getHourOfDay(), shadowOf(d).getMinute()));

		prefs().edit().putInt("ALARM_STATUS", AlarmActivity.ALARM_SETTED_STATE).putInt("timeState", AlarmActivity.ALARM_SETTED_STATE)
				.putInt("hourSetted", 7).putInt("minuteSetted", 30).commit();
		d = openTime(open());
		assertEquals(Arrays.asList(7, 30), Arrays.asList(shadowOf(d).getHourOfDay(), shadowOf(d).getMinute()));
	}

	@Test
	public void toneGridPlaysAndStoresTheTappedToneUntilOkOrBack()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		a.findViewById(R.id.set_Tone).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) d.findViewById(R.id.gridview);
		// There are 67 tones. Grid position p plays R.raw.alarm(p+1) and is stored as p, so
		// position 5 plays alarm6 and 66 plays alarm67.
		assertEquals(67, grid.getAdapter().getCount());

		grid.performItemClick(null, 5, 0);
		ShadowMediaPlayer player = shadowOf(a.sound.mp);
		assertEquals(R.raw.alarm6, player.getSourceResId());
		assertEquals(State.STARTED, player.getState());
		// The tap is stored at once, before OK, so a later Set Alarm does not have to carry it.
		assertEquals(5, prefs().getInt("ALARM_SOUND", 0));
		// OK releases the player, which is State.END, and dismisses the grid.
		d.findViewById(R.id.okBtn).performClick();
		assertEquals(State.END, player.getState());
		assertFalse(d.isShowing());

		a.findViewById(R.id.set_Tone).performClick();
		d = ShadowDialog.getLatestDialog();
		((GridView) d.findViewById(R.id.gridview)).performItemClick(null, 66, 0);
		player = shadowOf(a.sound.mp);
		assertEquals(R.raw.alarm67, player.getSourceResId());
		// cancel is what the back key does to a dialog. Its listener runs only once the looper
		// idles, and only then is the player released.
		d.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.END, player.getState());
	}

	@Test
	public void playButtonPlaysTheStoredTone()
	{
		// The stored number 3 plays alarm4, the same offset of one as in the grid.
		prefs().edit().putInt("ALARM_SOUND", 3).commit();
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		a.findViewById(R.id.play_Alarm).performClick();
		assertEquals(R.raw.alarm4, shadowOf(a.sound.mp).getSourceResId());
		assertEquals(State.STARTED, shadowOf(a.sound.mp).getState());

		// A new tone, once or repeating, releases the player before it.
		ShadowMediaPlayer first = shadowOf(a.sound.mp);
		a.sound.playsound(1);
		assertEquals(State.END, first.getState());
		ShadowMediaPlayer second = shadowOf(a.sound.mp);
		a.sound.repeatSound(2);
		assertEquals(State.END, second.getState());
	}

	@Test
	public void setAlarmSchedulesADailyWakeUpToRepeatAlarmAndSavesIt()
	{
		AlarmActivity a = setTomorrow(7);

		// getNextScheduledAlarm removes the alarm from the shadow's list, so later checks in this
		// test would not see it.
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DAY_OF_MONTH, 1);
		when.set(Calendar.HOUR_OF_DAY, 7);
		when.set(Calendar.MINUTE, 30);
		when.set(Calendar.SECOND, 0);
		// when keeps the milliseconds of now, so both sides are cut to whole seconds before they
		// are compared.
		assertEquals(when.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		ShadowPendingIntent operation = shadowOf(alarm.operation);
		// A PendingIntent is matched on its request code as well as its intent, so a later cancel
		// has to build it with 99 too.
		assertEquals(99, operation.getRequestCode());
		assertEquals(RepeatAlarm.class.getName(), operation.getSavedIntent().getComponent().getClassName());

		assertEquals(AlarmActivity.ALARM_SETTED_STATE, prefs().getInt("ALARM_STATUS", 0));
		assertEquals("7:30 AM", prefs().getString("time", null));
		assertTrue(toasted(R.string.MESSAGE_ALARM_SETTED));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPastMomentIsRefused()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		// Yesterday, at a time left at now, is in the past, so no alarm is held and the screen
		// stays open.
		pickDate(a, -1);
		a.findViewById(R.id.set_Alarm).performClick();
		assertTrue(toasted(R.string.MESSAGE_CORRECT_TIME_DATE));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(a.isFinishing());
	}

	@Test
	public void uncheckedSetAlarmCancelsOnlyASavedAlarm()
	{
		AlarmActivity a = open();
		// With the alarm off and none saved, Set Alarm shows the correct-time toast and keeps the
		// screen open instead of cancelling anything.
		a.findViewById(R.id.set_Alarm).performClick();
		assertTrue(toasted(R.string.MESSAGE_CORRECT_TIME_DATE));
		assertFalse(a.isFinishing());

		setTomorrow(7);
		a = open();
		// A saved alarm opens with the box ticked, so one click unchecks it.
		a.findViewById(R.id.check_Box).performClick();
		a.findViewById(R.id.set_Alarm).performClick();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(AlarmActivity.ALARM_CANCEL_STATE, prefs().getInt("ALARM_STATUS", 0));
		assertTrue(toasted(R.string.MESSAGE_ALARM_CANCELLED));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancelAndBackDropThisVisitsPicks()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		pickDate(a, 1);
		pickTime(a, 7, 30);
		// Cancel marks this visit's date and time picks as not set, so a later open does not
		// restore them.
		a.findViewById(R.id.cancel_Alarm).performClick();
		assertTrue(a.isFinishing());
		assertEquals(AlarmActivity.ALARM_CANCEL_STATE, prefs().getInt("dateState", 0));
		assertEquals(AlarmActivity.ALARM_CANCEL_STATE, prefs().getInt("timeState", 0));

		setTomorrow(7);
		a = open();
		// A new time pick followed by back must leave the saved states from setTomorrow untouched.
		pickTime(a, 9, 0);
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(AlarmActivity.ALARM_SETTED_STATE, prefs().getInt("timeState", 0));
		assertEquals(AlarmActivity.ALARM_SETTED_STATE, prefs().getInt("ALARM_STATUS", 0));
	}

	@Test
	public void theChosenToneSurvivesALaterSetAlarm()
	{
		AlarmActivity a = open();
		a.findViewById(R.id.alarm_On).performClick();
		a.findViewById(R.id.set_Tone).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 5, 0);
		pickDate(a, 1);
		a.findViewById(R.id.set_Alarm).performClick();

		a = open();
		pickTime(a, 8, 0);
		// A second Set Alarm that picks only a time must not reset ALARM_SOUND to the default.
		a.findViewById(R.id.set_Alarm).performClick();
		assertEquals(5, prefs().getInt("ALARM_SOUND", 0));
	}

	@Test
	public void setAlarmWithoutChangesKeepsTheSavedTimeText()
	{
		// Twelve hours from now's hour, so the hour of now and the saved hour never give one text.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		setTomorrow(hour);
		assertEquals(timeText(hour, 30), prefs().getString("time", null));

		// Setting again with no picks must keep the saved text, not rewrite it from the hour of
		// now.
		open().findViewById(R.id.set_Alarm).performClick();
		assertEquals(timeText(hour, 30), prefs().getString("time", null));
		assertEquals(timeText(hour, 30), open().textTime.getText().toString());
	}
}
