// Stand-in for Facebook's SDK and servers, which can't be had here: Graph requests are answered
// from the stand-in user's own state, at once on the caller's thread.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner
{
	public interface RequestListener
	{
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	/** The pages that the stand-in's user likes: none until like is called. */
	private static final JSONArray likes = new JSONArray();

	/**
	 * The Facebook argument is ignored here.
	 */
	public AsyncFacebookRunner(Facebook facebook)
	{
	}

	public static void like(String pageId, String pageName) throws JSONException
	{
		likes.put(new JSONObject().put("id", pageId).put("name", pageName));
	}

	/**
	 * Answers synchronously; the SDK's runner requests on a background thread.
	 */
	public void request(String graphPath, RequestListener listener)
	{
		if (!"me/likes".equals(graphPath))
		{
			listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
			return;
		}
		try
		{
			listener.onComplete(new JSONObject().put("data", likes).toString(), null);
		}
		catch (JSONException e)
		{
			listener.onFacebookError(new FacebookError(e.getMessage()), null);
		}
	}
}
