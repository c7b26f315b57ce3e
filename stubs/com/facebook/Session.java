// Stand-in for Facebook's SDK and servers, which can't be had here: a session is an access token
// that the stand-in's sign-in grants (see com.facebook.android.Facebook).
package com.facebook;

public class Session
{
	private String accessToken;

	public Session(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	/**
	 * Only nulls the token; the SDK also closes.
	 */
	public void closeAndClearTokenInformation()
	{
		accessToken = null;
	}
}
