package com.mivevan.alarmtone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class Splash extends Activity
{
	ImageView logoimg,splashimg;
	boolean logoflag = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		logoimg = (ImageView)findViewById(R.id.logo);		
		splashimg = (ImageView)findViewById(R.id.splash);	
		
		// Two 3 s steps: the first message swaps the logo for the splash image, and the second
		// opens the menu about 6 s after start. The thread keeps its own reference to the handler,
		// since back and onDestroy null the field.
		final Handler handler = threadHandler;
		t = new Thread(new Runnable() 
		{       	    	
	        public void run() 
	        {
	            try
	            {	            	
	            		Thread.sleep(3000);	            	
						handler.sendEmptyMessage(0);
						Thread.sleep(3000);
						handler.sendEmptyMessage(0);							
            		}
	            catch (InterruptedException e) 
	            {
	
				}
	        }

			
		});
		t.start();	
	}
	
	Thread t;
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	try 
	    	{
	    		if (t != null) 
				{
		    	      // The interrupt breaks the sleep and ends the thread. Nulling the handler
		    	      // keeps the menu from opening after back is pressed.
		    	      Thread moribund = t;
		    	      t = null;
		    	      moribund.interrupt();
		    	}
	    		
	    		threadHandler = null;
			
	    		
	    	} 
	    	catch (Exception e1) 
	    	{
				
			}
			finish();					
		
	    }
		
		// Consumes every key, not only back.
		return true;
	 }
	 

    public void onPause() 
    {
        super.onPause();            
        if (isFinishing()) 
        {
        	
        }
    }
    
	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
    	super.onDestroy();
    	// As back does: a destroyed splash (a rotation, say) ends its thread and opens no menu.
    	if (t != null) 
    	{
    		t.interrupt();
    	}
    	threadHandler = null;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * the views.
     */
    private Handler threadHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            // A message still queued when back or onDestroy dropped this handler is ignored.
            if (threadHandler != this) 
            {
            	return;
            }
            
            // The flag separates the first message (switch images) from the second (launch the
            // menu).
            if (logoflag) 
            {            	
            	logoimg.setVisibility(View.GONE);
            	splashimg.setVisibility(View.VISIBLE);
            	logoflag = false;
            }
            else 
            {
            	Intent intent = new Intent(Splash.this, MenuOption.class);           	
            	startActivity(intent);
            	MenuOption.GameAddCounter = 0;
            	finish();		
            		
            }
        }
    };
}
