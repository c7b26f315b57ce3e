// Stand-in for Facebook's SDK and servers, which can't be had here: sign-in grants a session at
// once, and the feed dialog posts to a feed kept in this process.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook
{
	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	/** Lasts for the process, as the SDK's token cache would. */
	private static Session session = new Session(null);
	/** The stand-in's feed: the parameters of each post, oldest first. */
	public static final List<Bundle> feed = new ArrayList<Bundle>();
	private final String appId;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public boolean isSessionValid()
	{
		return session.getAccessToken() != null;
	}

	public String getAccessToken()
	{
		return session.getAccessToken();
	}

	public Session getSession()
	{
		return session;
	}

	public void setShouldAutoPublishInstall(boolean value)
	{
		// Nothing is published: there is no server to tell.
	}

	/**
	 * Calls onComplete at once and ignores permissions and activityCode; the SDK shows a login
	 * dialog instead.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener)
	{
		session = new Session(appId + "|" + UUID.randomUUID());
		Bundle values = new Bundle();
		values.putString("access_token", session.getAccessToken());
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		// authorize answers at once, so no activity result is awaited.
	}

	/**
	 * Posts with no dialog, whatever the action; the SDK shows a web dialog that the user
	 * confirms.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
	{
		feed.add(parameters);
		Bundle values = new Bundle();
		values.putString("post_id", appId + "_" + feed.size());
		listener.onComplete(values);
	}
}
