/*
 * Launches Splash from the manifest's launcher intent and follows its timeline: the logo first,
 * then the splash image, then MenuOption. The splash worker thread t is joined and the main looper
 * idled, so whatever it posted has run. The tests also check that back or destruction before the
 * end keeps the menu from opening. They also check that the menu's buttons start the right screens
 * with the codes SocialData reads.
 */
package com.mivevan.alarmtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	private ActivityController<Splash> launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This checks that the manifest makes Splash the launcher activity.
		assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Splash.class, launcher).setup();
	}

	@Test
	public void splashShowsLogoThenImageThenOpensMenu() throws Exception
	{
		Splash splash = launch().get();
		assertEquals(View.VISIBLE, splash.logoimg.getVisibility());
		assertEquals(View.GONE, splash.splashimg.getVisibility());

		// 4500 ms of real time lets the thread get past the logo stage, and idling runs whatever
		// it has posted to the main thread.
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, splash.logoimg.getVisibility());
		assertEquals(View.VISIBLE, splash.splashimg.getVisibility());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// join waits out the thread's whole run, so its last post is there to be idled.
		splash.t.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MenuOption.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringSplashClosesItAndTheMenuNeverOpens() throws Exception
	{
		Splash splash = launch().get();
		Thread t = splash.t;
		// Back is sent as a key event through onKeyDown, not through onBackPressed.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());

		t.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Destroyed before the menu opens (a rotation, say): its thread opens nothing.
		ActivityController<Splash> destroyed = launch();
		t = destroyed.get().t;
		destroyed.pause().stop().destroy();
		t.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(destroyed.get()).getNextStartedActivity());
	}

	@Test
	public void menuOpensTheAlarmScreenAndFacebookToLikeOrShare()
	{
		MenuOption menu = Robolectric.buildActivity(MenuOption.class).setup().get();
		menu.findViewById(R.id.alarm).performClick();
		assertEquals(AlarmActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		int[] buttons = {R.id.like, R.id.share};
		// The buttons send the task codes as text, which is the form SocialData reads them in.
		String[] tasks = {"1", "2"};
		for (int i = 0; i < buttons.length; i++)
		{
			menu.findViewById(buttons[i]).performClick();
			Intent social = shadowOf(menu).getNextStartedActivity();
			assertEquals(SocialData.class.getName(), social.getComponent().getClassName());
			assertEquals(tasks[i], social.getStringExtra("EXTRA_SESSION_ID"));
		}
	}
}
