/*
 * Runs one Facebook task chosen by a numeric code passed in the launching intent. onCreate builds
 * the progress dialog and passes the code to ConnecterFb, which stores it in state_button and then
 * does one of three things: logs out, starts LoginToFb, or, when the session is already valid,
 * calls getLikedPages or share directly. After login, the authorize callback reads state_button to
 * resume the same task, so the code must be stored before authorizing. Most outcomes end in
 * showMsg, whose dialog finishes the activity when dismissed.
 */
package com.mivevan.alarmtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialData extends Activity implements android.view.View.OnClickListener
{
	/**
	 * Task code of the current request. ConnecterFb sets it before any login so that the authorize
	 * callback in LoginToFb can resume that task.
	 */
	int state_button;
	/**
	 * Task codes arrive as text in the EXTRA_SESSION_ID intent extra; for example "4" selects
	 * TASK_SHARESCORE.
	 */
	public static final int TASK_LOGIN = 0;
	public static final int TASK_LIKEPAGE = 1;
	public static final int TASK_SHARELINK = 2;
	public static final int TASK_LOGOUT=3;
	public static final int TASK_SHARESCORE=4;
	public static final int TASK_SAVEUPDATE_SCORE=5;
	public static final int TASK_GET_SCOREWITHFRINDS=6;
	public static final int TASK_GET_SCOREGLOBAL=7;
	final String Failed_title = "Message";
	final String Failed_msg ="Unable to process the request, please check WIFI or GPRS settings and try again later.";
	final String msg_title ="Message";
	final String msg_liked="You already liked the page.";
	final String msg_share_done ="Shared successfully on the facebook.";
	final String msg_score_share_done ="Score shared successfully on the facebook.";
	final String msg_update ="Score is successfully updated.";
	final String msg_scr_saved ="Score is successfully saved.";
	final String msg_previous_higher ="Previous score is higher than your current score.";
	/**
	 * Last created instance, set in onCreate. The static openURL starts its intent through it, so
	 * an instance must exist before openURL is called.
	 */
	static SocialData m_pthis;
	Boolean isexit = false;
	private Activity context;
	String currentscore = "0";
	AlertDialog.Builder dlgAlert;
	int maxlist  = 25;
	/* facebook common*/
	String access_token;
	static int responcecounter = 0;
	String post_link ="https://play.google.com/store/apps/details?id=com.mivevan.alarmtone";
	String post_msg =" Alarm Tone is a fun app to surprise your friends! " +
			"Get the attention you deserve by using this app. " +
			"Download the free app and have fun.";
	String fb_pagename = "ExamplePage";
	String fb_pageid = "YOUR_FB_PAGE_ID";
	String mode;
	int score;
	String _scoretxt = "Score";
	Integer _room = 0;
	Integer _level = 0;
	Float _score = 0.0f;
	/* facebook common*/
	
	String[] appPermissions =  {"publish_actions"};
	String FB_APP_ID = "YOUR_FB_APP_ID";
	/**
	 * Built with FB_APP_ID. mAsyncRunner wraps this same instance, so its requests use the session
	 * obtained by LoginToFb.
	 */
	Facebook fb = new Facebook(FB_APP_ID);
	/**
	 * Spinner for the liked-pages request. It is not cancelable, so it stays until showMsg or the
	 * not-liked branch dismisses it.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		context=this;
		m_pthis = this;
		
		pd=new ProgressDialog(this);
		pd.setTitle("Processing...");
		pd.setMessage("Please wait.");
		pd.setCancelable(false);
		pd.setIndeterminate(true);

		
		Intent data =getIntent();
		// May be null or non-numeric, in which case ConnecterFb falls back to TASK_LOGOUT.
		String taskCode=data.getStringExtra("EXTRA_SESSION_ID");

		ConnecterFb(taskCode);
			
	}

	private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);


	public static void openURL(String url) 
	{
		Intent i; 
		i = new Intent(Intent.ACTION_VIEW); 
		i.setData(Uri.parse(url)); 
		m_pthis.startActivity(i);
	}
	
	public void ConnecterFb(String taskCode)
	{
		responcecounter = 0;

		runOnUiThread(
				new Runnable() 
				{
					public void run() 
					{


						// Fallback when parsing fails: a missing extra or text such as "x" makes
						// Integer.parseInt throw, leaving 3, so the session is closed.
						int action_id =  TASK_LOGOUT; //3
						try {
							 action_id = Integer.parseInt(taskCode);
						} catch (Exception e) {
							 Log.v("ConnecterFb", e.toString());
						}
						state_button =action_id;

						// Codes outside 0 to 7 match no case and do nothing. TASK_LOGIN with a
						// valid session also does nothing.
						switch(action_id) 
						{
						case  SocialData.TASK_LOGIN:	
							Log.v("TASK_LOGIN","");							
							if(!fb.isSessionValid())
							{	
								LoginToFb(action_id);
							}
							break;
						case  SocialData.TASK_LIKEPAGE:
							Log.v("TASK_LIKEPAGE","");
							if(!fb.isSessionValid()){
								LoginToFb(action_id);
							}
							else
							{
								getLikedPages();
							}
							break;
						case  SocialData.TASK_SHARELINK:
						// The score save and lookup codes take this path too, but share only acts
						// on TASK_SHARELINK and TASK_SHARESCORE.
						case  SocialData.TASK_SHARESCORE:
						case  SocialData.TASK_SAVEUPDATE_SCORE:
						case  SocialData.TASK_GET_SCOREWITHFRINDS:
						case  SocialData.TASK_GET_SCOREGLOBAL:
							Log.v("TASK_SHARELINK","");
							if(!fb.isSessionValid()){
								LoginToFb(action_id);
							}
							else
							{
								share(action_id);
							}
							break;
						case  SocialData.TASK_LOGOUT:

							if(fb.isSessionValid())
								fb.getSession().closeAndClearTokenInformation();

							break;
						}



					}
				}
				);			
	}

	/**
	 * Opens the feed dialog for the two sharing codes. Any other code, including the score codes
	 * routed here, matches no case and returns without posting.
	 */
	public void share(int action){
		 switch(action) {
			 case  SocialData.TASK_SHARELINK:
				 postToWall(post_msg);
				 break;
			 case  SocialData.TASK_SHARESCORE:
				 // Built from the score and mode fields; for score 120 and mode "Easy" it reads
				 // "scored  120 points in Easy mode".
				 String msgToShare ="Wow, I have scored  "+score+" points in "+mode+" mode in Match Me Game. Click on the link to challenge me!";
			     postToWall(msgToShare);				 
			     break;
		 }
	 }

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login activity's result so the Facebook client can finish authorization and
		// call the listener given in LoginToFb.
		fb.authorizeCallback(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);		
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	
	/**
	 * Shows the generic failure dialog and logs the text. errorMsg must be non-null, because
	 * toString is called on it.
	 */
	void onFbError(String errorMsg) 
	{
		showMsg(Failed_title,Failed_msg);
		 Log.v("onFbError", errorMsg.toString());
	}

	/**
	 * Invoke authentication flow. Requesting  relevant permission here with our Facebook
	 * application
	 */
	private void LoginToFb(int action) {

		// Default permission list. Only the two posting tasks switch to appPermissions
		// (publish_actions); every other code keeps this value.
		String[] permissions = {""} ;



		switch (action) {

		case  SocialData.TASK_LIKEPAGE:
			break;
		case  SocialData.TASK_LOGIN:
			break;
		case  SocialData.TASK_SHARELINK:
			permissions = appPermissions;
			break;
		case  SocialData.TASK_SHARESCORE:
			permissions = appPermissions;
			break;
		case  SocialData.TASK_SAVEUPDATE_SCORE:
			break;
		case  SocialData.TASK_GET_SCOREWITHFRINDS:
			break;
		case  SocialData.TASK_GET_SCOREGLOBAL:
			break;
		case  SocialData.TASK_LOGOUT:
			break;			
		}


		// Request code 1 tags the login result that onActivityResult hands back to
		// authorizeCallback.
		fb.authorize(this,permissions, 1, new Facebook.DialogListener() {

			public void onComplete(Bundle values) {
				// Completion alone is not taken as success; the session is checked again before
				// the token is read.
				if (fb.isSessionValid()) 
				{
					access_token = fb.getAccessToken();
					Log.e("MyLog", "Access token received");
					fb.setShouldAutoPublishInstall(true);

					// Resumes the task saved in state_button. TASK_LOGIN needs nothing more, while
					// TASK_LOGOUT and unknown codes fall to default and show the failure dialog.
					switch (state_button) {

					case  SocialData.TASK_LIKEPAGE:

						getLikedPages();

						break;
					case  SocialData.TASK_LOGIN:
						break;
					case  SocialData.TASK_SHARELINK:
					case  SocialData.TASK_SHARESCORE:
					case  SocialData.TASK_SAVEUPDATE_SCORE:
					case  SocialData.TASK_GET_SCOREWITHFRINDS:
					case  SocialData.TASK_GET_SCOREGLOBAL:
						 share(state_button);
						break;
					default:
						 showMsg(Failed_title,Failed_msg);

						break;
					}

				}
				else
				{
					 showMsg(Failed_title,Failed_msg);
				}
			}

			@Override
			public void onFacebookError(FacebookError e) {

				 showMsg(Failed_title,Failed_msg);
				 Log.e("onFacebookError", e.toString());
			}

			@Override
			public void onError(DialogError e) {

				 showMsg(Failed_title,Failed_msg);	

				
				 Log.e("onError", e.toString());

			}

			@Override
			public void onCancel() {

				 // A cancelled login gets the same failure dialog, which then closes the activity.
				 showMsg(Failed_title,Failed_msg);	

				

				
				 Log.e("onFacebookError", "onCancel()");
			}
		});
	}

	/**
	 * Get Profile information by making request to Facebook Graph API
	 */

	public void getLikedPages() {


		pd.show();

		// The request runs off the UI thread and reports through this listener, which is why
		// showMsg moves its dialog work onto the UI thread.
		mAsyncRunner.request("me/likes", new AsyncFacebookRunner.RequestListener() {

			public void onComplete(final String response, final Object state) {
				JSONObject jsonObj = null;
				 Log.e("Profile", response);

				try {
					jsonObj = new JSONObject(response);

					// The parsed JSON is turned back into text and searched for the page id as a
					// plain substring, so any occurrence anywhere in the response counts as liked.
					String likedpages = jsonObj.toString();

					if( likedpages.contains(fb_pageid) )
					{
						showMsg(msg_title,msg_liked);

					}
					else
					{
						// Not liked: the activity closes and the page opens for the user. The
						// mobile site is tried first; if starting that intent throws, the desktop
						// address is used instead.
						finish();
						pd.dismiss();
						try
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://touch.facebook.com/pages/"+fb_pagename+"/"+fb_pageid)));
						}
						catch(Exception e)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/"+fb_pagename+"/"+fb_pageid)));	
						}
					}	


				} catch (JSONException e1) {						
					showMsg(Failed_title,Failed_msg);						
					e1.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
				showMsg(Failed_title,Failed_msg);			
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
				showMsg(Failed_title,Failed_msg);	
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				showMsg(Failed_title,Failed_msg);	
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				showMsg(Failed_title,Failed_msg);	
			}
		});
	}

	private void showMsg(String title, String msg)
	{
		// Dismisses the spinner, then builds the dialog on the UI thread so it can be called from
		// Facebook callbacks. The Ok button and the back key both finish the activity, so this
		// dialog ends every task that reaches it.
		pd.dismiss();

		runOnUiThread(new Runnable() {
			public void run() {
				dlgAlert  = new AlertDialog.Builder(SocialData.this);
				dlgAlert.setTitle(title);
				dlgAlert.setMessage(msg);
				dlgAlert.setCancelable(true);
				dlgAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if(keyCode == KeyEvent.KEYCODE_BACK) {
							finish();
						}
						// Returns true for every key, so all key events are consumed while the
						// dialog is open; only back acts.
						return true;
					}
				});
				dlgAlert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						finish();
					}
				});

				dlgAlert.create().show();
			}
		});
	}

	public void onClick(View v) {

	}

	private void postToWall(String post_messasge) {

		Bundle parameters = new Bundle();
		// Feed dialog fields: the app name from resources, post_link, and the given message as the
		// description.
		parameters.putString("name", getResources().getString(R.string.app_name));
		parameters.putString("link",post_link);
		parameters.putString("display", "page");
        parameters.putString("app_id", FB_APP_ID);
		parameters.putString("description", post_messasge);

		fb.dialog(this, "feed", parameters, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				
				showMsg(Failed_title,Failed_msg);

			}

			@Override
			public void onError(DialogError e) {
				showMsg(Failed_title,Failed_msg);

			}

			@Override
			public void onComplete(Bundle values) 
			{
				Log.e("onComplete", values.toString());

				// A missing post_id is reported as failure and a present one as success. Both
				// share codes use the link-share success text.
				final String postid = values.getString("post_id");

				if (postid == null) {	
					showMsg(Failed_title,Failed_msg);	
				} 
				else
				{
					showMsg(msg_title,msg_share_done);	
				}
			}

			@Override
			public void onCancel() {
				Log.e("onCancel", "While loading");
				showMsg(Failed_title,Failed_msg);	

			}
		});
	}
}
