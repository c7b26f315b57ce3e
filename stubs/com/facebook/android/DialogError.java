// Stand-in for Facebook's SDK and servers, which can't be had here.
package com.facebook.android;

public class DialogError extends Exception
{
	/**
	 * Message only; the SDK's takes an error code and a URL too.
	 */
	public DialogError(String message)
	{
		super(message);
	}
}
