package com.mivevan.alarmtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialDataTest
{
	private static SocialData start(String task)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialData.class);
		intent.putExtra("EXTRA_SESSION_ID", task);
		return Robolectric.buildActivity(SocialData.class, intent).setup().get();
	}

	private static String message()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static Bundle lastPost()
	{
		return Facebook.feed.get(Facebook.feed.size() - 1);
	}

	@Before
	public void loggedOut()
	{
		start(String.valueOf(SocialData.TASK_LOGOUT));
	}

	@Test
	public void loginOpensASession()
	{
		// Code 0 only signs in and leaves the screen open.
		SocialData social = start("0");
		assertTrue(social.fb.isSessionValid());
		assertFalse(social.isFinishing());
	}

	@Test
	public void likeOpensThePageUnlessItIsLikedAlready() throws Exception
	{
		SocialData social = start("1");
		Intent page = shadowOf(social).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// With an empty likes list, SocialData opens the page's mobile URL in a view intent and
		// finishes.
		assertEquals("http://touch.facebook.com/pages/" + social.fb_pagename + "/" + social.fb_pageid, page.getDataString());
		assertTrue(social.isFinishing());

		AsyncFacebookRunner.like(social.fb_pageid, social.fb_pagename);
		social = start("1");
		assertEquals(social.msg_liked, message());
	}

	@Test
	public void shareThePostsTheAppLink()
	{
		SocialData social = start("2");
		assertEquals(social.msg_share_done, message());
		assertEquals(social.post_link, lastPost().getString("link"));
		assertEquals(social.post_msg, lastPost().getString("description"));
	}

	@Test
	public void shareScorePostsTheScore()
	{
		SocialData social = start("4");
		assertEquals(social.msg_share_done, message());
		// Code 4 posts a score message rather than the app link.
		assertTrue(lastPost().getString("description").startsWith("Wow, I have scored"));
	}

	@Test
	public void logoutAndAnUnknownCodeEndTheSession()
	{
		start("0");
		// Code 3 logs out, and so does text that is not a number, such as x.
		assertFalse(start("3").fb.isSessionValid());
		start("0");
		assertFalse(start("x").fb.isSessionValid());
	}
}
