// Stand-in for Facebook's SDK and servers, which can't be had here.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	/**
	 * No error type or code, unlike the SDK's.
	 */
	public FacebookError(String message)
	{
		super(message);
	}
}
