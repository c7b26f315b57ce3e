/*
 * Plays one of 67 bundled alarm clips, chosen by zero-based index into id, through a single
 * MediaPlayer field. playsound and repeatSound both call stopsound first to drop the previous
 * player, then create a new one. repeatSound restarts the clip each time it completes until more
 * than 60 seconds have passed, then finishes the owning activity. All errors are swallowed, so a
 * bad index or a failed create simply plays nothing.
 */
package com.mivevan.alarmtone;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

public class Sound
{
	
	public Sound(Context ct)
	{
		context = ct;	
		// The context must be an Activity, since the cast throws otherwise; repeatSound later
		// finishes that activity.
		activity = (Activity)context;
	}
	
	/**
	 * Index 0 is alarm1 and 66 is alarm67. An index outside that range throws inside the try and
	 * is ignored.
	 */
	Integer[] id = {R.raw.alarm1,R.raw.alarm2,R.raw.alarm3,R.raw.alarm4,R.raw.alarm5,R.raw.alarm6,R.raw.alarm7,R.raw.alarm8,R.raw.alarm9,R.raw.alarm10,
					R.raw.alarm11,R.raw.alarm12,R.raw.alarm13,R.raw.alarm14,R.raw.alarm15,R.raw.alarm16,R.raw.alarm17,R.raw.alarm18,R.raw.alarm19,R.raw.alarm20,
					R.raw.alarm21,R.raw.alarm22,R.raw.alarm23,R.raw.alarm24,R.raw.alarm25,R.raw.alarm26,R.raw.alarm27,R.raw.alarm28,R.raw.alarm29,R.raw.alarm30,
					R.raw.alarm31,R.raw.alarm32,R.raw.alarm33,R.raw.alarm34,R.raw.alarm35,R.raw.alarm36,R.raw.alarm37,R.raw.alarm38,R.raw.alarm39,R.raw.alarm40,
					R.raw.alarm41,R.raw.alarm42,R.raw.alarm43,R.raw.alarm44,R.raw.alarm45,R.raw.alarm46,R.raw.alarm47,R.raw.alarm48,R.raw.alarm49,R.raw.alarm50,
					R.raw.alarm51,R.raw.alarm52,R.raw.alarm53,R.raw.alarm54,R.raw.alarm55,R.raw.alarm56,R.raw.alarm57,R.raw.alarm58,R.raw.alarm59,R.raw.alarm60,
					R.raw.alarm61,R.raw.alarm62,R.raw.alarm63,R.raw.alarm64,R.raw.alarm65,R.raw.alarm66,R.raw.alarm67};	
	
	
	Context context = null;
	int soundId;
	Activity activity = null;
	
	MediaPlayer mp;
	
	public void stopsound()
	{
		
		// Throws, and the exception is ignored, when mp is still null or already released, as
		// after a clip that played to its end.
		try {
		
		mp.stop();		
		mp.release();

			
		} catch (Exception e) {			
	    }

	}
	
	public void playsound(int position){
		System.out.println("Sound id : "+position+" "+mp+" "+context);
		try {
			
			
			// Stops and releases the previous player, so only one plays and stopsound reaches it.
			stopsound();
			mp = MediaPlayer.create(context,id[position]);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {					
					public void onCompletion(MediaPlayer mp) {
				    	mp.release();	
					}
				});	 				    	
		 	mp.start();
		} catch (Exception e) {			
	    }		
	}
	
	long startTime ;
	long currentTime ;
	
	public void repeatSound(int position)
	{
		
		try {
			
			startTime=System.currentTimeMillis();	
			stopsound();  // release the previous player
			mp = MediaPlayer.create(context,id[position]);
			
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				public void onCompletion(MediaPlayer mp) {
					mp.seekTo(0);
					mp.start();
					
					currentTime=System.currentTimeMillis();
					// Checked only at completions, after the restart. interval/1000 uses integer
					// division, so 60999 ms gives 60 and playback keeps going. With a 25 s clip,
					// the stop comes at the third completion, about 75 s in.
					long interval=currentTime-startTime;
					
					// stop repeating after one minute
					if((interval/1000)>60){
						try {
							mp.stop();
							mp.release();
						} catch (Exception e) {
							
						}						
						activity.finish();
						}
			    	             
			    }
			});
	 		
			// Looping stays off so that onCompletion fires after each pass and can time the
			// repeats.
			mp.setLooping(false);
	 		mp.start();
		} catch (Exception e) {			
	    }		
	
	}
}
