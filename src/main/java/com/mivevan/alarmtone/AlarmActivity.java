package com.mivevan.alarmtone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Screen for setting, cancelling and ringing one daily alarm. Launched with the "Alarm" extra it
 * only shows the ringing dialog; otherwise it shows the settings layout. All state lives in the
 * PREFS shared preferences.
 */
public class AlarmActivity extends Activity {
	
	/**
	 * month is zero-based as in Calendar, hour is 0-23, hr is the 12-hour display value and
	 * amPmField holds 0 for AM or 1 for PM.
	 */
	int year,month,day,hour,minute,amPmField;
	int hr = 0;
	String amPm = null;
	public static String PREFS = "ALARMTONE"; //  prefs name
	/**
	 * Values of ALARM_STATUS, dateState and timeState. CANCEL means nothing is chosen, CURRENT_SET
	 * means picked on this screen but not yet saved, SETTED means saved with a scheduled alarm.
	 */
	public static final int ALARM_CANCEL_STATE = 1000;
	public static final int ALARM_SETTED_STATE = 1001;
	public static final int ALARM_CURRENT_SET_STATE = 1002;
	boolean setalarm = false;
	boolean fromAlarm =false;
	
	Button btnAlarmOn;
	Button btnDate;
	Button btnTime;
	Button btnAlarmTone;
	ImageButton btnPlayAlarmTone;
	Button btnCancel;
	Button btnSetAlarm;
	CheckBox checkBox;
	
	TextView textDate;
	TextView textTime;
	int currentAlarmSound;
	Dialog mDialog;
	
	Context context;
	AlertDialog alertDialog;
	
	
	GridView gridview;
	Sound sound;
	SharedPreferences sp; //  shared preferences to save data
	SharedPreferences.Editor editor; // Editor that help us to save data to shared preferences
	
	PowerManager pm; // PowerManager class object
	WakeLock wakeLock; 
	KeyguardManager keyguardManager;
	KeyguardLock keyguardLock;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context=this;//    set context
		
		sp = getSharedPreferences(PREFS, 0); // get all shared preferences
		editor=sp.edit();  //  get editor
		
		final Calendar c = Calendar.getInstance();  //   get calender instance 
		
		// True only when the activity is started for a ringing alarm; that path never calls
		// setContentView.
		fromAlarm = getIntent().getBooleanExtra("Alarm", false);
		
		if (fromAlarm) {
			
			// The daily alarm stays scheduled, so its status stays set and the settings screen can
			// still cancel it. The pickers start again at now.
			editor.putInt("ALARM_STATUS", ALARM_SETTED_STATE);
			editor.putInt("dateState", ALARM_CANCEL_STATE);
			editor.putInt("timeState", ALARM_CANCEL_STATE); 
			editor.commit();
			
			sound = new Sound(context);
			sound.repeatSound(sp.getInt("ALARM_SOUND", 0));
			
			// The dialog buttons use wakeLock and keyguardLock, which only wakeDevice assigns; it
			// runs right after, before any button can be pressed.
			alarmCalled(); // Alarm Alart Dialog
			
			wakeDevice();
			
		} else {
			
			setContentView(R.layout.alarmlayout); // set alarm layout	
			
			btnAlarmOn=(Button)findViewById(R.id.alarm_On);
			btnDate=(Button)findViewById(R.id.set_Date);
			btnTime=(Button)findViewById(R.id.set_Time);
			btnAlarmTone=(Button)findViewById(R.id.set_Tone);
			btnPlayAlarmTone=(ImageButton)findViewById(R.id.play_Alarm);
			btnSetAlarm=(Button)findViewById(R.id.set_Alarm);
			btnCancel=(Button)findViewById(R.id.cancel_Alarm);
			checkBox=(CheckBox)findViewById(R.id.check_Box);
			
			textDate=(TextView)findViewById(R.id.current_Date);
			textTime=(TextView)findViewById(R.id.current_Time);
			
			//  calender initialization with current value
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour= c.get(Calendar.HOUR_OF_DAY);  // hour 24|
			minute = c.get(Calendar.MINUTE);
			// amPmField first gets the raw AM_PM field, then is overwritten with the same 0 or 1.
			amPmField=c.get(Calendar.AM_PM);
			
			if (c.get(Calendar.AM_PM)==Calendar.AM) {
				amPmField=0;
				amPm = "AM";
			} else if (c.get(Calendar.AM_PM)==Calendar.PM) {
				amPmField=1;
				amPm = "PM";
			}
			
			// Converts to 12-hour display. For example, 15 gives 3, while 12 and 0 stay as they
			// are.
			if (hour>12) {
				hr = hour - 12;  // hour 12|
			} else {
				hr = hour;  
			}
			 
			// With a saved alarm the fields start at the saved moment, so pressing Set Alarm
			// without changes schedules the same time again.
			if (sp.getInt("ALARM_STATUS", ALARM_CANCEL_STATE)==ALARM_SETTED_STATE) { //  check if alarm is already set by user
				
				// set calender with setted time
				year = sp.getInt("yearSetted", c.get(Calendar.YEAR));
				month = sp.getInt("monthSetted", c.get(Calendar.MONTH));
				day = sp.getInt("daySetted", c.get(Calendar.DAY_OF_MONTH));
				hour = sp.getInt("hourSetted",c.get(Calendar.HOUR_OF_DAY));
				minute = sp.getInt("minuteSetted", c.get(Calendar.MINUTE));
				amPm = hour < 12 ? "AM" : "PM";  // the saved hour's text, not now's
				hr = hour > 12 ? hour - 12 : hour;
				
				checkBox.setChecked(true);  // set checkbox checked by default
				setState(true);  // enable date, time and settone buttons
				textDate.setText(sp.getString("date", "-/-/-"));  //  set current date
				textTime.setText(sp.getString("time", "--:--:--"));  //  set current time
				
			} else {
				
				checkBox.setChecked(false);  // set checkbox unchecked by default
				setState(false);   // disable date, time and settone buttons
				
				// initially all are set the current status.
				editor.putInt("ALARM_STATUS", ALARM_CANCEL_STATE);
				editor.putInt("timeState", ALARM_CANCEL_STATE);
				editor.putInt("dateState", ALARM_CANCEL_STATE);
				
				// Month is zero-based, so 2 is shown as "03". The day is not padded.
				if (month + 1 < 10) {
					textDate.setText(day+"/"+"0"+(month+1)+"/"+year);  //  set current date
				} else {
					textDate.setText(day+"/"+(month+1)+"/"+year);  //  set current date
				}
				
				
				// The int 0 is joined as text, so 9 and 7 give "9:07".
				if (minute<10) {
					textTime.setText(hr+":"+0+minute+" "+amPm);  //  set current time
				} else {
					textTime.setText(hr+":"+minute+" "+amPm);  //  set current time
				}
				
			}
			
			
			/*
			 * Adding Listeners of all buttons
			 */
			
			addListnerOnAlarmOn();  //  ON-OFF button click listener
			addListnerOnCheckBox(); //  CheckBox button click listener
			addListnerOnDate();   //  Date button click listener
			addListnerOnTime();   //  Time button click listener
			addListnerOnAlarmTone();  //  AlarmTone Select button click Listener
			addListnerOnPlayAlarmTone();  //  Play Alram Button Tone Click Listener
			addListnerOnSetAlarm();  //  Set Alarm Button Click Listener
			AddListnerOnCancel();  //  Cancel Button Click Listener
			
		}
		
	}
	
	
	/*
	 * Toast 
	 */
	public void Toast(String text) {
    	// Builds a centred toast from its own layout instead of Toast.makeText.
    	LayoutInflater  li = getLayoutInflater();
		View layout = li.inflate(R.layout.toast, null);
		TextView t = (TextView)layout.findViewById(R.id.tostText);
		t.setText(text);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}
	
	
	/*
	 * Alarm Should popup by this function
	 */
	
	public void alarmCalled() {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// set title
		
		alertDialogBuilder
			.setTitle(getResources().getString(R.string.app_name))
			.setIcon(R.drawable.select)
			.setMessage(sp.getString("time", "--:--:--"))
			.setCancelable(true)
			.setPositiveButton("Off",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, close
					// current activity
					alertDialog.dismiss();
					
					// Undoes the disableKeyguard from wakeDevice.
					keyguardLock.reenableKeyguard();
					
					// Release is wrapped so an exception from it cannot stop finish() from
					// running.
					try{
				          wakeLock.release();
				       }catch(Exception e){
				           // ignore;
				       }
				
					// Makes the pause caused by finish() skip the snooze branch in onPause.
					fromAlarm = true;
					finish();
					
				}
			  })
			.setNegativeButton("Snooze",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, snooze the alarm
					// and close the activity
					
					snoozeAlarm();
					// snoozeAlarm runs first and writes the new time while the dialog is still
					// shown.
					alertDialog.dismiss();
					
					wakeLock.release();
					keyguardLock.reenableKeyguard();
					finish();
					
					// Alarm will snooze for 10 minutes
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					snoozeAlarm();
		            alertDialog.dismiss();
		            
		            wakeLock.release();
					keyguardLock.reenableKeyguard();
					finish();
				}
			});
		
		// create alert dialog
				alertDialog = alertDialogBuilder.create();
		
		// show it
						alertDialog.show();
				
	}
	
	
	/*
	 * Alarm ON-OFF Button Click Listener
	 */
	
	public void addListnerOnAlarmOn(){
		
		btnAlarmOn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			if(checkBox.isChecked()){ 
				
				checkBox.setChecked(false); // disabling date, time and settone buttons
				setState(false);
				} else {
					checkBox.setChecked(true); // enabling date, time and setton buttons
					setState(true);
				}
				
			}
		});
		
	}
	
	
	/*
	 *  Check Box Button Click Listener
	 */
	
	public void addListnerOnCheckBox() {
		
		checkBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (checkBox.isChecked()) {  // enabling date, time and settone buttons
					setState(true);
				} else {   // disabling date, time and setton buttons
					setState(false);
				}
				
			}
		});
		
	}
	
	
	/*
	 * Date button Click Listener
	 */
	
	public void addListnerOnDate() {
		
		btnDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Calendar c = Calendar.getInstance();
				
				// The picker opens at today, at the date picked this session, or at the saved
				// alarm date, depending on dateState.
				if (sp.getInt("dateState", ALARM_CANCEL_STATE)==ALARM_CANCEL_STATE) {
					
					mDialog = new DatePickerDialog(context, datePickerListener, 
							c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH)); //  set Date picker as current data
				
				}else if (sp.getInt("dateState", ALARM_CANCEL_STATE)==ALARM_CURRENT_SET_STATE) { 
					
					mDialog = new DatePickerDialog(context, datePickerListener, 
							sp.getInt("yearCurrent",c.get(Calendar.YEAR)),
							sp.getInt("monthCurrent", c.get(Calendar.MONTH)),
							sp.getInt("dayCurrent", c.get(Calendar.DAY_OF_MONTH))); //  set Date picker as current setted data
				
				}else if (sp.getInt("dateState", ALARM_CANCEL_STATE)==ALARM_SETTED_STATE) {
					
					mDialog = new DatePickerDialog(context, datePickerListener, 
							sp.getInt("yearSetted",c.get(Calendar.YEAR)),
							sp.getInt("monthSetted", c.get(Calendar.MONTH)),
							sp.getInt("daySetted", c.get(Calendar.DAY_OF_MONTH))); //  set Date picker as current setted data
					
				}
				
				mDialog.show();
				
			}
			
		});
		
	}
	
	
	/*
	 *  Time Button Click Listener
	 */
	
	public void addListnerOnTime() {
		
		btnTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Calendar c = Calendar.getInstance();  //  get current time
				
				if (sp.getInt("timeState", ALARM_CANCEL_STATE)==ALARM_CANCEL_STATE) {
					
					// false asks for a 12-hour picker display; the hour passed back is still 0-23.
					mDialog = new TimePickerDialog(context, timePickerListener,
							c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false); //  set time picker as current time
					
				}else if (sp.getInt("timeState", ALARM_CANCEL_STATE)==ALARM_CURRENT_SET_STATE) {
					
					mDialog = new TimePickerDialog(context, timePickerListener,
							sp.getInt("hourCurrent", c.get(Calendar.HOUR_OF_DAY)),
							sp.getInt("minuteCurrent", c.get(Calendar.MINUTE)), false); //  set time picker as current time
					
				}else if (sp.getInt("timeState", ALARM_CANCEL_STATE)==ALARM_SETTED_STATE) {
					
					mDialog = new TimePickerDialog(context, timePickerListener,
							sp.getInt("hourSetted", c.get(Calendar.HOUR_OF_DAY)),
							sp.getInt("minuteSetted", c.get(Calendar.MINUTE)), false); //  set time picker as current setted time
					
				} 
				
				mDialog.show();
				
			}
		});
		
	}
	
	
	/*
	 * Alarm Tone Button Click Listener
	 */
	
	public void addListnerOnAlarmTone() {
		
		btnAlarmTone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only a grid tap changes this from 0, and the tap stores it as ALARM_SOUND.
				currentAlarmSound = 0; // reset current alarm sound on click listener
				
				// custom dialog
	            final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
	            dialog.setContentView(R.layout.alarmtonedialog);
	            Button btnOk = (Button) dialog.findViewById(R.id.okBtn);
				btnOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try{
				            sound.stopsound();
				         }catch(Exception e){
				             // ignore;
				         }  //  remove older sound
						
						dialog.dismiss();
					}
				});  //  dialog OK button to exit
				
				// In the settings path sound stays null until a tone is first played here.
				if (sound == null) {
					sound = new Sound(context);
				} // sound object initialization
				 
				try{
			          sound.stopsound();
			       }catch(Exception e){
			           // ignore;
			       }      //  remove older sound
			         
			    
	            gridview = (GridView) dialog.findViewById(R.id.gridview);
	            gridview.setAdapter(new ImageAdapter(context));
	            
	            gridview.setOnItemClickListener(new OnItemClickListener() {
	                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	                	
	                	try {
	                		sound.stopsound();  // remove older sound
	                		// position (0 to 66) is the tone index, stored as ALARM_SOUND and
	                		// later passed to repeatSound.
	                		sound.playsound(position);  // play new sound
						} catch (Exception e) {
						}
	                	
	                	currentAlarmSound=position;  // set current alarm sound / save the selected sound 
	                	editor.putInt("ALARM_SOUND", currentAlarmSound); // set the value in shared preference
	    				editor.commit(); // save the value in shared preference
	                	
	                	
	                }
	            });
				
				dialog.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
						try{
				            sound.stopsound();
				         }catch(Exception e){
				             // ignore;
				         }
						
					}
				});
				
	            dialog.show();
	            
			}
		});
		
	}
	
	
	/*
	 * Play alarm sound Button Click Listener
	 */
	public void addListnerOnPlayAlarmTone() {
		
		btnPlayAlarmTone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					
					// Re-reads the preferences so the tone last stored by the grid is played.
					sp=getSharedPreferences(PREFS, 0);
					
					if (sound == null) {
						sound = new Sound(context);
					}
					
					// Stops any playing tone so only one plays at a time.
					sound.stopsound();
					sound.playsound(sp.getInt("ALARM_SOUND", 0));
					
				} catch (Exception e) {
				}
				
			}
		});
		
	}
	
	
	/*
	 *  Set Alarm Listener
	 */
	
	public void addListnerOnSetAlarm() {
		
		btnSetAlarm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (checkBox.isChecked()) {
					
					Calendar calendar_now = Calendar.getInstance(); 
					Calendar calendar = Calendar.getInstance();  //  get current time
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, month);
					calendar.set(Calendar.DAY_OF_MONTH, day);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, minute);
					// Seconds are zeroed. A moment equal to now is accepted; only a moment before
					// now is rejected.
					calendar.set(Calendar.SECOND, 0);
					
					if (calendar.before(calendar_now)) {
						setalarm = false;
					} else {
						setalarm = true;
					}
					
					if (setalarm) {
						
						setAlarm(calendar);  // set the alarm
						
					    if (month + 1 < 10) {
					    	editor.putString("date", day+"/"+"0"+(month+1)+"/"+year); //  date
						} else {
							editor.putString("date", day+"/"+(month+1)+"/"+year); //  date
						} 
						
						if (minute < 10) {
							editor.putString("time", hr+":"+0+minute+" "+amPm); //  Time
						} else {
							editor.putString("time", hr+":"+minute+" "+amPm); //  Time
						}
						
						editor.putInt("yearSetted", year);
					    editor.putInt("daySetted", day);
					    editor.putInt("monthSetted", month);
					    editor.putInt("hourSetted", hour);
					    editor.putInt("minuteSetted", minute);
					    editor.putInt("ALARM_STATUS", ALARM_SETTED_STATE);
					    editor.putInt("dateState", ALARM_SETTED_STATE);  
						editor.putInt("timeState", ALARM_SETTED_STATE);  
						editor.commit();
						
						Toast(getResources().getString(R.string.MESSAGE_ALARM_SETTED));  //  Alarm Setted Toast Message
						
						finish();
						
					} else {
						
						Toast(getResources().getString(R.string.MESSAGE_CORRECT_TIME_DATE)); //  plz seta correct time and date
						
					}
					
				} else if (!checkBox.isChecked()) {
					
					// With the box unchecked, Set Alarm cancels a saved alarm. With nothing saved
					// it only shows the message.
					if (sp.getInt("ALARM_STATUS", ALARM_CANCEL_STATE)==ALARM_SETTED_STATE) {
						
						cancelAlarm();
						editor.putInt("ALARM_STATUS", ALARM_CANCEL_STATE);
						editor.putInt("dateState", ALARM_CANCEL_STATE);
						editor.putInt("timeState", ALARM_CANCEL_STATE);
						editor.commit();
						
						Toast(getResources().getString(R.string.MESSAGE_ALARM_CANCELLED)); //  Alarm cancelled toast message
						
						finish();
						
					} else {
						
						Toast(getResources().getString(R.string.MESSAGE_CORRECT_TIME_DATE)); //  plz set a correct time and date
						
					}
					
				}
				
			}
		});
		
	}
	
	
	/*
	 *  Cancel Button Click Listener
	 */
	
	public void AddListnerOnCancel() {
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Drops unsaved picks: the pickers reopen at the saved alarm, or at now when none
				// is saved.
				if (sp.getInt("ALARM_STATUS", ALARM_CANCEL_STATE)==ALARM_SETTED_STATE) {
					editor.putInt("dateState", ALARM_SETTED_STATE);
					editor.putInt("timeState", ALARM_SETTED_STATE);
					editor.commit();
				} else {
					editor.putInt("dateState", ALARM_CANCEL_STATE);
					editor.putInt("timeState", ALARM_CANCEL_STATE);
					editor.commit();
				}
				
				finish(); //   close the activity
				
			}
		});
		
	}
	
	
	/* 
	 * Date Picker listener
	 */
	
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			
			// Keeps the pick so the picker reopens at it while dateState is CURRENT_SET.
			editor.putInt("yearCurrent", year);
			editor.putInt("dayCurrent", day);
			editor.putInt("monthCurrent", month);
			editor.putInt("dateState", ALARM_CURRENT_SET_STATE);  
			editor.commit();  //  set current date to shared preference
			
			int mn = month + 1;
			if (mn<10) {
				textDate.setText(day+"/"+"0"+mn+"/"+year);  //  set current date in the seted
			} else {
				textDate.setText(day+"/"+mn+"/"+year);  //  set current date in the seted
			} 
			
		}
	};
	
	
	/*
	 * (Time Picker)
	 */
	
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			
			editor.putInt("hourCurrent", hour);
			editor.putInt("minuteCurrent", minute);
			editor.putInt("timeState", ALARM_CURRENT_SET_STATE);  
			editor.commit();  //  set the current time to shared prefrence
			
			// 12 counts as PM and 0 as AM.
			if (hour < 12) {
				amPm = "AM";
			}else {
				amPm = "PM";
			}
			
			if ( hour > 12) {
				hr = hour - 12;  // hour 12|
			} else {
				hr = hour;  
			}

			if (minute < 10) {
				textTime.setText(hr+":"+0+minute+" "+amPm); //  Time
			} else {
				textTime.setText(hr+":"+minute+" "+amPm); //  Time
			}
			
		}
	};
	
	
	/*
	 * Enable and Disable Some Views
	 */
	
	public void setState(boolean state) {
		
		if (state) {
			btnDate.setEnabled(true);
			btnTime.setEnabled(true);
			btnAlarmTone.setEnabled(true);
			btnPlayAlarmTone.setEnabled(true);
			textDate.setTextColor(getResources().getColor(R.color.text_sel));
			textTime.setTextColor(getResources().getColor(R.color.text_sel));
		}else {
			btnDate.setEnabled(false);
			btnTime.setEnabled(false);
			btnAlarmTone.setEnabled(false);
			btnPlayAlarmTone.setEnabled(false);
			textDate.setTextColor(getResources().getColor(R.color.text_unsel));
			textTime.setTextColor(getResources().getColor(R.color.text_unsel));
		}
		
	}
	
	
	/*
	 * snooze alarm;
	 */
	
	public void snoozeAlarm() {
		
		Calendar c = Calendar.getInstance(); //  get current Calendar Instance
		// Calendar.add carries over, so 23:55 becomes 00:05 of the next day.
		c.add(Calendar.MINUTE, 10); //   snooze for 10 minutes
		c.set(Calendar.SECOND, 0);//    set second 0 value for surity
		
		//  get time
		
		year= c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour= c.get(Calendar.HOUR_OF_DAY);  // hour 24|
		minute = c.get(Calendar.MINUTE);
		amPmField=c.get(Calendar.AM_PM);
		
		if (c.get(Calendar.AM_PM)==Calendar.AM) {
			amPmField=0;
			amPm = "AM";
		} else if (c.get(Calendar.AM_PM)==Calendar.PM) {
			amPmField=1;
			amPm = "PM";
		}
		
		if (hour>12) {
			hr = hour - 12;  // hour 12|
		} else {
			hr = hour;  
		}
		
		if (month + 1 < 10) {
			editor.putString("date", day+"/"+"0"+(month+1)+"/"+year); //  date
		} else {
			editor.putString("date", day+"/"+(month+1)+"/"+year); //  date
		}
		
		if (minute < 10) {
			editor.putString("time", hr+":"+0+minute+" "+amPm); //  Time
		} else {
			editor.putString("time", hr+":"+minute+" "+amPm); //  Time
		}
		
		// Stored as the new saved alarm, so the settings screen afterwards shows the snooze time.
		editor.putInt("yearSetted", c.get(Calendar.YEAR));
	    editor.putInt("monthSetted", c.get(Calendar.MONTH));
	    editor.putInt("daySetted", c.get(Calendar.DAY_OF_MONTH));
	    editor.putInt("hourSetted", c.get(Calendar.HOUR_OF_DAY));
	    editor.putInt("minuteSetted", c.get(Calendar.MINUTE));
	    editor.putInt("ALARM_STATUS", ALARM_SETTED_STATE);
	    editor.putInt("dateState", ALARM_SETTED_STATE);  
		editor.putInt("timeState", ALARM_SETTED_STATE);   
		editor.commit();
		
		// This replaces the daily alarm, so it now repeats every 24 hours from the snooze time
		// rather than the original time.
		setAlarm(c);
		
		Toast(getResources().getString(R.string.MESSAGE_ALARM_SNOOZE)); //  Alarm Snoozed Toast Message
		
	}
	
	/*
	 * Set Alarm;
	 */
	
	public void setAlarm(Calendar calendar) {
		
		try {
			
			// Extras are not part of PendingIntent matching, so the same class and request code 99
			// always refer to the one alarm of this app.
			Intent intent = new Intent(this, RepeatAlarm.class);
		    intent.putExtra("alarm_message", "hi!");
		    PendingIntent sender = PendingIntent.getBroadcast(
		      this, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		    // Removes any earlier alarm with a matching intent, so at most one stays scheduled.
		    am.cancel(sender);
		    
		    // INTERVAL_DAY is 86,400,000 ms, one day. RTC_WAKEUP fires at wall-clock time, even
		    // when the device is asleep.
		    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender); // repeating alarm call in every 24 hour
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/*
	 * Cancel Alarm
	 */
	
	private void cancelAlarm() {

	Intent intent = new Intent(this, RepeatAlarm.class);
    intent.putExtra("alarm_message", "hi!");
    // Same class and request code as setAlarm, so am.cancel matches the scheduled alarm.
    PendingIntent sender = PendingIntent.getBroadcast(
      this, 99, intent, PendingIntent.FLAG_CANCEL_CURRENT); 
    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
    am.cancel(sender);
    
}
	
	
	public void onPause() {
		
		super.onPause();
		
		try {
			// Acts only while the lock screen is up. keyguardManager is assigned only by
			// wakeDevice; any exception here is swallowed by the catch.
			if (keyguardManager.inKeyguardRestrictedInputMode()) {

				// The first pause after an alarm launch only clears the flag. A later pause under
				// the lock screen snoozes and closes.
				if (!fromAlarm) {
					
					 snoozeAlarm();
				     alertDialog.dismiss();
				      
				     wakeLock.release();
				      keyguardLock.reenableKeyguard();
				      finish();
					
				} else {
					fromAlarm = false;
				}

			}
		} catch (Exception e) {
		}
		
	}

	
	protected void onResume() {
        super.onResume();
        
    }


	public void wakeDevice() {

		pm=(PowerManager)getApplicationContext().getSystemService(POWER_SERVICE);
		  // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired instead of only
		  // keeping it on.
		  wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
	      wakeLock.acquire();
			
		      keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			  keyguardLock = keyguardManager.newKeyguardLock("TAG");
			  // Lets the dialog show over the lock screen until reenableKeyguard is called.
			  keyguardLock.disableKeyguard();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try{
            // Stops the tone whenever the activity goes away, including after Off or Snooze.
            sound.stopsound();
         }catch(Exception e){
             // ignore;
         }
		
		try{
            // Gives back what wakeDevice took, also when the screen was left without Off or
            // Snooze. After either of them the lock is already released, and that throws here.
            keyguardLock.reenableKeyguard();
            wakeLock.release();
         }catch(Exception e){
             // ignore;
         }
		
	}
	
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    
	    // Same picker-state reset as the Cancel button.
	    if (sp.getInt("ALARM_STATUS", ALARM_CANCEL_STATE)==ALARM_SETTED_STATE) {
			editor.putInt("dateState", ALARM_SETTED_STATE);
			editor.putInt("timeState", ALARM_SETTED_STATE);
			editor.commit();
		} else {
			editor.putInt("dateState", ALARM_CANCEL_STATE);
			editor.putInt("timeState", ALARM_CANCEL_STATE);
			editor.commit();
		}
	
	}
	
	
	
	/*
     * Adapter for the grid of sound buttons in the tone dialog
     */
    
    class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

		@Override
        public int getCount() {
            // The grid always has 67 cells, and each cell shows the same unselect image.
            return 67;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // inflate (or reuse) a button view for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	View v = null;
        	
            try {
            	
            	// Reuses a recycled cell view when the grid provides one.
            	if (convertView == null) {
                	v = getLayoutInflater().inflate(R.layout.button, null);
				}else{
					v = convertView;
				}
            	
            	ImageView imageView = (ImageView) v.findViewById(R.id.button);
                imageView.setImageResource(R.drawable.unselect);
           
            } catch (Exception e) {
			}
            
            return v;     
        }
    } 
		
}
