/*
 * Shows a screen after a recipe-step timer ends, offering either five more minutes or the next
 * step, and copies the saved timer context into the shared preference current-recipe fields on
 * both paths. The extend path saves a fresh start time and time left. It schedules one broadcast
 * to Alarm through AlarmManager with request code 111, stores that code in the slash-separated id
 * string kept in preferences, and opens NewReminder. The next-step path advances the step counters
 * on the application object and opens RecipeSteps. removeLastAlram reads the id string back,
 * parses it and cancels each alarm it lists.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.broadcast.Alarm;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ExtendReminder extends Activity {

	TextView btn_Start_TImer,btn_next_step;
	private CalreDexQuytechApplication _calreDexQuytechApplication;
	private CalreDexSharedPreference _sharePref;
	/**
	 * Request codes of alarms this screen knows about; stringHandlRequestCodeOfAlarm replaces it
	 * with a freshly parsed list and onAlrmSet appends to it.
	 */
	ArrayList<Integer> alarmPending = new ArrayList<Integer>();
	StringBuilder alarmIdList = new StringBuilder();
	String getAlarmValue;
	/**
	 * Ids scheduled in this instance, each followed by a slash; after one extend it holds "111/".
	 */
	String alarmsIdString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extend_timer_overlay);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//this is the dialog for extend the remider
		btn_Start_TImer = (TextView)findViewById(R.id.btn_Start_TImer);
		btn_next_step = (TextView)findViewById(R.id.btn_next_step);
		_calreDexQuytechApplication = (CalreDexQuytechApplication)getApplication();
		_sharePref = CalreDexSharedPreference.getSingletonObject();
		btn_Start_TImer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Five minutes in milliseconds: 1000*60*5 = 300000, used both as the stored time
				// left and as the alarm delay.
				long time = 1000*60*5;
				//the timer for five minutes extended
				Long systemTime=new GregorianCalendar().getTimeInMillis();
				_sharePref.saveSystemTime(ExtendReminder.this, systemTime);
				_sharePref.setIsReminderStart(ExtendReminder.this,true);
				_sharePref.setIsReminderRunning(ExtendReminder.this, true);
				
				
				//Setting the Values....
				
				_sharePref.saveTimeleft(ExtendReminder.this,time);
				// Copies the timer's recipe, chapter, step and ingredient values into the
				// current-recipe fields, so the reminder screen shows the recipe whose timer just
				// ended.
				_sharePref.setChapterName(ExtendReminder.this, _sharePref.getTimerChapterName(ExtendReminder.this));
				_sharePref.setReciepeName(ExtendReminder.this,_sharePref.getTimerReceipeName(ExtendReminder.this));
				_sharePref.setReciepeId(ExtendReminder.this,_sharePref.getTimerRecipeID(ExtendReminder.this));
				_sharePref.setChapterId(ExtendReminder.this,_sharePref.getTimerChapterId(ExtendReminder.this));
				_calreDexQuytechApplication.setStepNo(_sharePref.getTimerStepId(ExtendReminder.this));
				_sharePref.setIngredientList(ExtendReminder.this, _sharePref.getTimerIngredientData(ExtendReminder.this));
				_calreDexQuytechApplication.setStepIndex(_sharePref.getTimerIndexId(ExtendReminder.this));
				_sharePref.setRecipePic(ExtendReminder.this, _sharePref.getTimerRecipePic(ExtendReminder.this));
				
				// The alarm must be set before setAlarmId, because onAlrmSet is what appends
				// "111/" to alarmsIdString.
				onAlrmSet(time,111);
				_sharePref.setAlarmId(ExtendReminder.this,alarmsIdString);
				Intent remIntent = new Intent(ExtendReminder.this,NewReminder.class);
				// "5" matches the five minutes scheduled above.
				remIntent.putExtra("TIMER_TIME", "5");
				remIntent.putExtra("EXTRA", "extra");
				startActivity(remIntent);
				ExtendReminder.this.finish();
				
			}
		});
		btn_next_step.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int stepNo = _sharePref.getTimerStepId(ExtendReminder.this);
				int stepIndex = _sharePref.getTimerIndexId(ExtendReminder.this);
				
				_sharePref.setReciepeName(ExtendReminder.this,_sharePref.getTimerReceipeName(ExtendReminder.this));
				_sharePref.setReciepeId(ExtendReminder.this,_sharePref.getTimerRecipeID(ExtendReminder.this));
				_sharePref.setChapterId(ExtendReminder.this,_sharePref.getTimerChapterId(ExtendReminder.this));
				_sharePref.setRecipePic(ExtendReminder.this, _sharePref.getTimerRecipePic(ExtendReminder.this));
				_sharePref.setChapterName(ExtendReminder.this, _sharePref.getTimerChapterName(ExtendReminder.this));
				_sharePref.setIngredientList(ExtendReminder.this, _sharePref.getTimerIngredientData(ExtendReminder.this));
				
				// Both counters are advanced by one from the timer's stored values, so step 3 at
				// index 2 becomes step 4 at index 3.
				_calreDexQuytechApplication.setStepNo(stepNo+1);
				_calreDexQuytechApplication.setStepIndex(stepIndex+1);
				
				// Static flag set so RecipeSteps can tell it was opened through this path.
				CalreDexConstants.IsComingFromNextStep=true;
				Intent stepsIntent = new Intent(ExtendReminder.this,RecipeSteps.class);
				startActivity(stepsIntent);
				finish();
				
			}
		});
		
	}
	public void removeLastAlram()
	{
		try
		{
			
			stringHandlRequestCodeOfAlarm();
			
			for (int i = 0; i < _calreDexQuytechApplication.getAlarmPendingRequestId().size(); i++) // to remove
			// the alarm
			{
				// Empty entries are skipped before parsing; every other entry is parsed and
				// cancelled one at a time.
				if((_calreDexQuytechApplication.getAlarmPendingRequestId().get(i).equals(""))!=true){
					int id = Integer.parseInt(_calreDexQuytechApplication.getAlarmPendingRequestId().get(i).toString().trim());
					cancelAlarm(id);
				}
			}
			
			// Clears the stored id string so the cancelled codes are not read again.
			_sharePref.setAlarmId(ExtendReminder.this,"");
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stringHandlRequestCodeOfAlarm() {


		boolean started = true;

		String number=_sharePref.getAlarmID(ExtendReminder.this);
		alarmIdList.append(number);
		alarmPending=new ArrayList<Integer>();
		// Each pass cuts the text up to the next slash, parses it and deletes it along with the
		// slash, so "111/222/" yields 111 then 222. The loop ends when no slash remains, because
		// substring with index -1 throws, or when a piece is not a number.
		while (started) {

			try {

				getAlarmValue = alarmIdList.substring(0, alarmIdList.indexOf("/"));
				alarmPending.add(Integer.parseInt(getAlarmValue.trim()));
				alarmIdList.delete(0, (alarmIdList.indexOf("/") + 1));

				
			} catch (Exception e) {
				started = false;
			}
		}
		// The parsed list replaces the application's pending id list, which removeLastAlram then
		// iterates.
		_calreDexQuytechApplication.setAlarmPendingRequestId(alarmPending);
			
	}
	
	public void cancelAlarm(int aId)
	{
		try
		{
			Intent intent = new Intent (ExtendReminder.this, Alarm.class); 
			// An Intent for the same Alarm class with the same request code matches the one made
			// in onAlrmSet, since extras are ignored when PendingIntents are compared, so cancel
			// removes that alarm.
			PendingIntent sender = PendingIntent.getBroadcast(ExtendReminder.this, aId, intent, 0);
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onAlrmSet(long timer,int unguId) 
	{
		String item_ID=new StringBuilder().append(unguId).toString();
		Intent intent = new Intent(ExtendReminder.this, Alarm.class);
		intent.putExtra("item_name", "CalreDex extend"); 
		intent.putExtra("message", "Timer completed!");
		intent.putExtra("item_id", item_ID);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same code, so repeated
		// extends leave one live alarm for code 111.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ExtendReminder.this, unguId, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		alarmPending.add(unguId);
		alarmsIdString=alarmsIdString+unguId+"/";
		// RTC_WAKEUP takes wall-clock time, so the trigger is now plus the delay, and it can wake
		// the device.
		Long timeNew = new GregorianCalendar().getTimeInMillis()+ timer;
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, timeNew, pendingIntent);

		
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	    // Returns false without calling the superclass, so key presses, back included, get none of
	    // Activity's default handling here.
	    return false;
	}


	
}
