/*
 * Shows the menu screen without a title bar and sends each of its three buttons to a screen. The
 * alarm button starts AlarmActivity. Like and share both start SocialData and pass it a task code
 * as text in the extra EXTRA_SESSION_ID.
 */
package com.mivevan.alarmtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The menu that the splash opens: the alarm screen, and the Facebook screen to like the page or
 * share the app.
 */
public class MenuOption extends Activity implements View.OnClickListener
{
	public static int GameAddCounter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menuoption);

		findViewById(R.id.alarm).setOnClickListener(this);
		findViewById(R.id.like).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		Intent intent;
		if (v.getId() == R.id.alarm)
		{
			intent = new Intent(this, AlarmActivity.class);
		}
		else
		{
			// SocialData reads the task code as text from this extra.
			int task = v.getId() == R.id.like ? SocialData.TASK_LIKEPAGE : SocialData.TASK_SHARELINK;
			intent = new Intent(this, SocialData.class);
			intent.putExtra("EXTRA_SESSION_ID", String.valueOf(task));
		}
		startActivity(intent);
	}
}
