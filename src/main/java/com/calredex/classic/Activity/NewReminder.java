/*
 * Shows a countdown timer screen for one recipe step. The user can start, pause, resume, cancel or
 * finish the timer with buttons or, when hands-free mode is on, with spoken words. A
 * java.util.Timer runs MyTimerTask once a second to count timerTime down and update the display.
 * AlarmManager is also given a one-shot RTC_WAKEUP broadcast to the Alarm receiver at the same end
 * time, so the end is signalled after this screen is gone. Timer state is kept in the
 * shared-preference singleton: time left, when it was saved, started/running flags, saved alarm
 * ids, and which recipe the timer belongs to. onPause saves this state and onResume rebuilds the
 * timer from it.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.TimeFormatByMiliseconds;
import com.calredex.classic.broadcast.Alarm;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts both the on-screen timer and the speech listener; both paths end up calling the same
 * preference setters, alarm helpers and navigation steps.
 */
public class NewReminder extends Activity implements View.OnClickListener 
{
	
	private static final String TAG    =       "com.calredex.classic.Activity.NewReminder";
	
	private CalreDexQuytechApplication  _calreDexQuytechApplication;

	private Button btn_Next,btn_Back;

	private Button btn_TimerStart_White, btn_TimerStart_Green,btn_Timer_Pause,btn_Timer_Resume,btn_Timer_Finish,btn_Start_TImer,btn_Pause_TImer;
	TextView txt_count_down_timer;
	/**
	 * timerTime holds the milliseconds left. It is written on the Timer thread by MyTimerTask and
	 * read on the UI thread when pausing, saving or leaving.
	 */
	long timerTime,_timerCountLeft;
	/**
	 * A cancelled java.util.Timer cannot be scheduled again, so each start or resume builds a new
	 * Timer instead of reusing this one.
	 */
	Timer _timerTask;
	/**
	 * isTimerTask turns true on the first tick that still has time left. Every cancel-and-save
	 * block checks it first, so those blocks run only once a ticker has actually run.
	 */
	private boolean isTimerTask = false, isPaused = false;
	private CalreDexSharedPreference  _sharePref;
	private TextView _txt_Recipe_Title,txt_Timer_MSG;
	private Button btn_Cancel_Cross,btn_Cancel_Timer_And_ReturnToRecipe;
	Long diffrence;
	/**
	 * alarmsIdString gains the request code plus a "/" on each onAlrmSet call and is stored with
	 * setAlarmId. For example, it is "111/" after one call and "111/111/" after two.
	 * stringHandlRequestCodeOfAlarm parses it back.
	 */
	String alarmsIdString = "",isExtraFiveMinute = "";
	/**
	 * Request codes parsed from the saved id string; stringHandlRequestCodeOfAlarm replaces this
	 * list with a fresh one on each parse.
	 */
	ArrayList<Integer>  alarmPending    =   new ArrayList<Integer>();
	/**
	 * Working buffer that stringHandlRequestCodeOfAlarm fills with the saved ids and then consumes
	 * one "/"-terminated id at a time.
	 */
	StringBuilder alarmIdList = new StringBuilder();
	String getAlarmValue ;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_overlay);
		
		// Keeps the display awake while this window is shown, so a hands-free user can watch the
		// countdown without touching the screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// init must run before initListener, because initListener dereferences the buttons that
		// init looks up.
		init();


		initListener();
		// Publishes this instance in a static field of CalreDexConstants so code outside this
		// class can reach the running screen.
		CalreDexConstants.newReminder  = this;

	}//ON CREATE ENDS


	/**
	 * Binds every view and obtains the application object and the preference singleton; the other
	 * methods assume these fields are non-null.
	 */
	public void  init()
	{
		txt_count_down_timer    =   (TextView)      findViewById(R.id.txt_count_down_timer);

		btn_TimerStart_White    =   (Button)        findViewById(R.id.btn_TimerStart_White);
		btn_TimerStart_Green    =   (Button)        findViewById(R.id.btn_TimerStart_Green);
		btn_Timer_Pause         =   (Button)        findViewById(R.id.btn_Timer_Pause);
		btn_Timer_Resume        =   (Button)        findViewById(R.id.btn_Timer_Resume);
		btn_Timer_Finish        =   (Button)        findViewById(R.id.btn_Timer_Finish);
		_txt_Recipe_Title       =   (TextView)      findViewById(R.id.txt_Recipe_Title);

		btn_Start_TImer         =   (Button)        findViewById(R.id.btn_Start_TImer);
		btn_Pause_TImer         =   (Button)        findViewById(R.id.btn_Pause_TImer);
		btn_Cancel_Cross        =   (Button)        findViewById(R.id.btn_Cancel_Cross);
		btn_Cancel_Timer_And_ReturnToRecipe =   (Button)        findViewById(R.id.btn_Cancel_Timer_And_ReturnToRecipe);
		btn_Next                            =   (Button)        findViewById(R.id.btn_Next);
		btn_Back                            =   (Button)        findViewById(R.id.btn_Back);
		txt_Timer_MSG                       =   (TextView)      findViewById(R.id.txt_Timer);
		// Lets the message text scroll inside its own TextView when it is longer than the view.
		txt_Timer_MSG.setMovementMethod(new ScrollingMovementMethod());
		_calreDexQuytechApplication     =   (CalreDexQuytechApplication) getApplication();
		_sharePref              =          CalreDexSharedPreference.getSingletonObject();


	}

	public void initListener()
    {
        btn_Cancel_Timer_And_ReturnToRecipe.setOnClickListener(this);
        btn_Next.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
        btn_TimerStart_White.setOnClickListener(this);
        btn_TimerStart_Green.setOnClickListener(this);
        btn_Timer_Pause.setOnClickListener(this);
        btn_Timer_Resume.setOnClickListener(this);
        btn_Timer_Finish.setOnClickListener(this);
        btn_Pause_TImer.setOnClickListener(this);
        btn_Start_TImer.setOnClickListener(this);
        // Both pause buttons start disabled and are enabled only when a timer starts or onResume
        // finds a started timer. This blocks a pause before anything runs.
        btn_Pause_TImer.setEnabled(false);
        btn_Timer_Pause.setEnabled(false);
        btn_Cancel_Cross.setOnClickListener(this);
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.btn_Start_TImer:
                startTimerButton();
				break;

            case R.id.btn_Back:
            {
                // The static flag is set before RecipeSteps starts, so that screen can see how it
                // was reached.
                CalreDexConstants.is_Normal_Back_Pressed = true;
                        
                // Saving time left together with the current wall-clock time lets onResume
                // subtract the time spent away. The alarm is not removed here, so it still fires
                // at the original end time.
                if(isTimerTask)
                {
                    _sharePref.saveTimeleft(this, timerTime);
                    _timerTask.cancel();
                    Long currentTime = new GregorianCalendar().getTimeInMillis();
                    _sharePref.saveSystemTime(this, currentTime);
                }
                destroySpeechOject();
                Intent recipeStep1=new Intent(this, RecipeSteps.class);
                startActivity(recipeStep1);
                finish();
            }
            break;
			// Runs the same steps as startTimerButton: stop any ticker and saved alarms, start a
			// new ticker and alarm from timerTime, then copy the current recipe details into the
			// timer preferences.
			case R.id.btn_TimerStart_White:
            	 
                    try 
                    {
                        if (isTimerTask)
                        {
                            _timerTask.cancel();
                        }
                        removeLastAlram();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This recipe name becomes the timer's owner. onResume and the cancel paths
                    // compare it with the current recipe name to decide whether the saved timer
                    // belongs to this screen.
                    String recipeName = _sharePref.getReciepeName(this).toString();

                    _timerTask = new Timer();
                    // With a delay of 0 and a period of 1000, the first tick runs immediately and
                    // already subtracts one second. For example, 300000 ms is shown as 299000
                    // straight away.
                    _timerTask.scheduleAtFixedRate(new MyTimerTask(timerTime), 0, 1000);

                    // The alarm is set for timerTime from now, so it is due when the on-screen
                    // countdown reaches zero.
                    onAlrmSet(timerTime, 111);
                    _sharePref.setAlarmId(NewReminder.this, alarmsIdString);

                    _sharePref.setTimerStepId(this, _calreDexQuytechApplication.getStepNo());
                    _sharePref.setTimerIndexId(this, _calreDexQuytechApplication.getStepIndex());
                    _sharePref.setTimerReceipeName(this, recipeName);
                    _sharePref.setTimerRecipeID(this, _sharePref.getReciepeId(this));
                    _sharePref.setTimerChapterId(this, _sharePref.getChapterId(this));
                    _sharePref.setTimerChapterName(this, _sharePref.getChapterName(this));
                    _sharePref.setIsReminderStart(NewReminder.this,true);
                    _sharePref.setTimerRecipePic(this, _sharePref.getRecipePic(this));
                    _sharePref.setIsReminderRunning(this, true);
                    _sharePref.setTimerIngredientList(this, _sharePref.getIngredientData(this));

                    btn_Timer_Pause.setEnabled(true);
                    btn_Pause_TImer.setEnabled(true);
                    btn_Start_TImer.setEnabled(false);

                    btn_TimerStart_White.setVisibility(View.GONE);
                    btn_TimerStart_Green.setVisibility(View.VISIBLE);				


				break;

			// This single button toggles. If the pause button is visible, the timer is running and
			// this pauses it; otherwise it resumes from the saved time.
			case R.id.btn_Pause_TImer:		
                if(btn_Timer_Pause.isShown())
                {

                    if(isTimerTask){
                        _sharePref.saveTimeleft(this, timerTime);
                        _timerTask.cancel();
                        isPaused = true;
                        Long time = new GregorianCalendar().getTimeInMillis();
                        _sharePref.saveSystemTime(this, time);
                    }
                    removeLastAlram();
                    // Saved again outside the isTimerTask check, so pausing before the first tick
                    // still stores the full starting time.
                    _sharePref.saveTimeleft(this, timerTime);
                    _sharePref.setIsReminderStart(NewReminder.this,true);
                    _sharePref.setIsReminderRunning(this, false);


                    btn_Timer_Pause.setVisibility(View.GONE);
                    btn_Timer_Resume.setVisibility(View.VISIBLE);

                }
                else if (!btn_Timer_Pause.isShown()) {


                    // Resuming reads the time left from preferences rather than trusting
                    // timerTime, so the value stored at pause time is the one that counts.
                    timerTime=_sharePref.getTimeLeft(this);
                    txt_count_down_timer.setText(""+TimeFormatByMiliseconds.parseTime(timerTime));
                    _timerTask = new Timer();
                    _timerTask.scheduleAtFixedRate(new MyTimerTask(timerTime), 0, 1000);
                    // A fresh alarm is set for the remaining time, because the pause branch
                    // removed the saved alarms.
                    onAlrmSet(timerTime, 111);

                    _sharePref.setAlarmId(NewReminder.this, alarmsIdString);
                    _sharePref.setIsReminderStart(NewReminder.this,true);
                    _sharePref.setIsReminderRunning(this, true);

                    btn_Pause_TImer.setEnabled(true);
                    btn_Timer_Pause.setVisibility(View.VISIBLE);
                    btn_Timer_Resume.setVisibility(View.GONE);

                }


				break;

			case R.id.btn_Timer_Pause:

				// Pause order: save time left and the wall-clock time, stop the ticker, then
				// remove alarms. The running flag becomes false while the started flag stays true,
				// so onResume shows a paused timer.
				if(isTimerTask){
					_sharePref.saveTimeleft(this, timerTime);
					_timerTask.cancel();
					isPaused = true;
					Long time = new GregorianCalendar().getTimeInMillis();
					_sharePref.saveSystemTime(this, time);
				}
				removeLastAlram();

				_sharePref.saveTimeleft(this, timerTime);

				_sharePref.setIsReminderStart(NewReminder.this,true);
				_sharePref.setIsReminderRunning(this, false);

				btn_Timer_Pause.setVisibility(View.GONE);
				btn_Timer_Resume.setVisibility(View.VISIBLE);				


				break;

			case R.id.btn_Timer_Resume:

				// Same resume steps as the toggle button's second branch: reload the saved time,
				// show it, start a new ticker and alarm, and mark the timer running.
				timerTime=_sharePref.getTimeLeft(this);
				txt_count_down_timer.setText(""+TimeFormatByMiliseconds.parseTime(timerTime));
				_timerTask = new Timer();
				_timerTask.scheduleAtFixedRate(new MyTimerTask(timerTime), 0, 1000);
				onAlrmSet(timerTime, 111);

				_sharePref.setAlarmId(NewReminder.this, alarmsIdString);
				_sharePref.setIsReminderStart(NewReminder.this,true);
				_sharePref.setIsReminderRunning(this, true);


				btn_Pause_TImer.setEnabled(true);
				btn_Timer_Pause.setVisibility(View.VISIBLE);
				btn_Timer_Resume.setVisibility(View.GONE);


				break;

			case R.id.btn_Cancel_Timer_And_ReturnToRecipe:
				cancelTimerAndReturnToRecipe();
				break;

			case R.id.btn_Cancel_Cross:
                try
                {
                    // Only when the saved timer belongs to the recipe on screen is it stopped, its
                    // flags cleared and its alarms removed. A timer started for another recipe is
                    // left running, and the screen just returns to the steps.
                    if (_sharePref.getTimerReceipeName(NewReminder.this).toString().equals(_sharePref.getReciepeName(NewReminder.this).toString()))
                    {
                        
                        if(isTimerTask)
                        {
                            _timerTask.cancel();
                        }

                        _sharePref.setIsReminderRunning(this,false);
                        _sharePref.setIsReminderStart(NewReminder.this, false);
                        removeLastAlram();
                        CalreDexConstants.cancel_Timer_return_To_Recipe = true;				
                        Intent recipeStep   		= new Intent(NewReminder.this,RecipeSteps.class);
                        startActivity(recipeStep);
                        finish();
                    }
                    else 
                    {
                        CalreDexConstants.cancel_Timer_return_To_Recipe = true;				
                        Intent recipeStep   		= new Intent(NewReminder.this,RecipeSteps.class);
                        startActivity(recipeStep);
                        finish();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
				break;
			case R.id.btn_Next:
			{
				// isLastStep is set only by onResume when CalreDexConstants.is_Final_Step was
				// true. In that case Next acts as a finish, and otherwise it moves to the next
				// step.
				if(isLastStep)//finish
                {
                            if(isTimerTask){
                                _sharePref.saveTimeleft(this, timerTime);
                                _timerTask.cancel();
                                Long currentTime = new GregorianCalendar().getTimeInMillis();
                                _sharePref.saveSystemTime(this, currentTime);
                            }

                            
							// Chapter id "1" marks the basic chapter as all done; any other
							// chapter id clears that flag. Both branches then turn hands-free off
							// and open AllDoneVideo.
							if(!_sharePref.getChapterId(this).equals("1"))
							{
							    _sharePref.setIsBasicAllDone(this, false);
                                _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
                                // Finishing the static RecipeSteps activity closes the underlying
                                // steps screen, so going back from AllDoneVideo does not land on
                                // it.
                                RecipeSteps.recipeActivity.finish();                              

								Intent mainMenu = new Intent(this, AllDoneVideo.class);
								startActivity(mainMenu);
								destroySpeechOject();
								finish();
							}else{
							    _sharePref.setIsBasicAllDone(this, true);
                                _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
								RecipeSteps.recipeActivity.finish();
								
								Intent mainMenu = new Intent(this, AllDoneVideo.class);
								startActivity(mainMenu);
								destroySpeechOject();
								finish();
							}
                        }
                        else//go next
                        {
                            // The flag is set before RecipeSteps starts so that screen can see
                            // that Next was chosen here.
                            CalreDexConstants.next_Step_Remainder = true;
                            destroySpeechOject();
                            if(isTimerTask)
                            {
                                _sharePref.saveTimeleft(this, timerTime);
                                _timerTask.cancel();
                                Long currentTime = new GregorianCalendar().getTimeInMillis();
                                _sharePref.saveSystemTime(this, currentTime);
                            }
                           
                           
            				Intent recipeStep   		= new Intent(this,RecipeSteps.class);
            				startActivity(recipeStep);
            				finish();
                        }
                    }
			break;
            // onResume makes this button visible only on the final step of chapter "1". It runs
            // the same save-and-leave steps as the last-step Next, with the all-done flag always
            // true.
            case R.id.btn_Timer_Finish:
            {
                if(isTimerTask){
                    _sharePref.saveTimeleft(this, timerTime);
                    _timerTask.cancel();
                    Long currentTime = new GregorianCalendar().getTimeInMillis();
                    _sharePref.saveSystemTime(this, currentTime);
                }

                if(_sharePref.getChapterId(this).equals("1"))
                {
                    _sharePref.setIsBasicAllDone(this, true);
                    _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
                    RecipeSteps.recipeActivity.finish();

                    Intent mainMenu = new Intent(this, AllDoneVideo.class);
                    startActivity(mainMenu);
                    destroySpeechOject();
                    finish();
                }else{
                    _sharePref.setIsBasicAllDone(this, false);
                    _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
                    RecipeSteps.recipeActivity.finish();

                    Intent mainMenu = new Intent(this, AllDoneVideo.class);
                    startActivity(mainMenu);
                    destroySpeechOject();
                    finish();
                }
            }
            break;

            default:
                break;

        }//SWITCH ENDS

	}


	/**
	 * Sets a one-shot wake-up broadcast to the Alarm receiver, times milliseconds from now. It
	 * also records the request code in alarmPending and alarmsIdString, so the alarm can be
	 * cancelled later.
	 */
	public void onAlrmSet(long times, int requestCode) 
	{	
		String item_ID = String.valueOf(requestCode);

		Intent intent   = new Intent(this,Alarm.class);

		intent.putExtra("item_name","CalreDex");
		intent.putExtra("message","Timer completed!");
		intent.putExtra("item_id",item_ID);

		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
		// matching intent before creating this one. Repeated calls with 111 therefore replace the
		// earlier broadcast instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,intent,PendingIntent.FLAG_CANCEL_CURRENT);

		alarmPending.add(requestCode);

		alarmsIdString =alarmsIdString+requestCode+"/";

		// The trigger is an absolute wall-clock time. For example, with times = 90000, the
		// broadcast fires 90 seconds after this call, even if the device was asleep (RTC_WAKEUP).
		Long diffrence = new GregorianCalendar().getTimeInMillis()+times;

		AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);		
		am.set(AlarmManager.RTC_WAKEUP,diffrence,pendingIntent);

	}



	/**
	 * Rebuilds a PendingIntent matching the one onAlrmSet made. PendingIntent matching ignores
	 * extras, so the same component and request code are enough, and AlarmManager.cancel removes
	 * any alarm set with it.
	 */
	public void  cancelAlarm(int requestCode)
	{
		try
		{
			Intent intent  = new Intent(this,Alarm.class);
			PendingIntent sender=PendingIntent.getBroadcast(this,requestCode,intent,0);
			AlarmManager  alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			alarmManager.cancel(sender);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}//cancelAlarm ends




	/**
	 * Cancels every alarm whose id is in the saved id string, then clears that string. Any parse
	 * or cancel failure is only logged.
	 */
	public  void removeLastAlram()
	{
		try
		{
			// Parsing first refreshes the application object's list, which the loop below reads.
			stringHandlRequestCodeOfAlarm();

			for(int i=0;i<_calreDexQuytechApplication.getAlarmPendingRequestId().size();i++)
			{

				if(!_calreDexQuytechApplication.getAlarmPendingRequestId().get(i).equals(""))
				{

					int id=Integer.parseInt(_calreDexQuytechApplication.getAlarmPendingRequestId().get(i).toString().trim());
					cancelAlarm(id);
				}
			}
			// Clearing the saved string keeps the next parse from cancelling the same ids again.
			_sharePref.setAlarmId(NewReminder.this, "");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/**
	 * Appends the saved id string to alarmIdList and repeatedly takes the text before the first
	 * "/", parses it and deletes it together with its slash. For example, "111/111/" yields [111,
	 * 111].
	 */
	public  void stringHandlRequestCodeOfAlarm()
	{
		boolean        hasMoreIds          =         true;
		String         savedAlarmIds =  _sharePref.getAlarmID(this);
		alarmIdList.append(savedAlarmIds);

		alarmPending    =   new ArrayList<Integer>();
		while (hasMoreIds)
		{
			try
			{
				// When no "/" remains, indexOf returns -1 and substring throws; an empty piece
				// makes parseInt throw. Either exception ends the loop through the catch below.
				getAlarmValue   =  alarmIdList.substring(0, alarmIdList.indexOf("/"));
				alarmPending.add(Integer.parseInt(getAlarmValue.trim()));
				alarmIdList.delete(0,alarmIdList.indexOf("/")+1);
			} catch (Exception e)
			{
				// no further "/"-separated id left
				hasMoreIds =    false;
			}
		}//WHILE ENDS
		// The parsed list is handed to the application object, where removeLastAlram reads it.
		_calreDexQuytechApplication.setAlarmPendingRequestId(alarmPending);
	}


	/**
	 * Restores the timer state saved in preferences; a running timer is reduced by the time spent away.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
        // The final-step flag is consumed here by resetting it, but isLastStep and isFinished stay
        // true for the life of this instance. In chapter "1" only Finish is shown, and elsewhere
        // only Next.
        if(CalreDexConstants.is_Final_Step)
        {
            if(_sharePref.getChapterId(this).equals("1"))
            {
                btn_Next.setVisibility(View.GONE);
                btn_Timer_Finish.setVisibility(View.VISIBLE);
            }else{
                btn_Next.setVisibility(View.VISIBLE);
                btn_Timer_Finish.setVisibility(View.GONE);
            }
            CalreDexConstants.is_Final_Step = false;
            isFinished = true;
            isLastStep = true;
        }else{
            btn_Next.setVisibility(View.VISIBLE);
            btn_Timer_Finish.setVisibility(View.GONE);
        }
        
        
        // onPause destroys the recognizer, so each resume in hands-free mode tears down any
        // leftover one and creates a fresh recognizer that starts listening immediately.
        if(_sharePref.getIsHandsFreeActivate(NewReminder.this))
		{
			try 
			{
				if (sr != null)
				{
					sr.stopListening();
					sr.cancel();
					sr.destroy();
				}
				sr = null;
			} catch (Exception e) 
			{
				e.printStackTrace();
			}

			try
			{
				if (sr == null) 
				{
					sr = SpeechRecognizer.createSpeechRecognizer(this);
					sr.setRecognitionListener(new listener());

					iSpeechIntent  = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					iSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					iSpeechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test");                  
					// Up to three candidate transcriptions are requested; each word matcher below
					// scans all of them.
					iSpeechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

					sr.startListening(iSpeechIntent);
					Log.i(TAG, "ON CREATE CALLL voiceRecognization start");
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}//Is Hands free active
		_txt_Recipe_Title.setText(_sharePref.getReciepeName(this).toString()+" ");

    

		// Saved timer state is restored only when the timer belongs to the recipe on screen.
		// Otherwise the step's own duration is shown, and no ticker is started.
		if(_sharePref.getTimerReceipeName(NewReminder.this).toString().equals(_sharePref.getReciepeName(NewReminder.this).toString()))
		{
			if(_sharePref.getIsReminderStart(NewReminder.this))
			{
				if(_sharePref.getIsReminderRunning(NewReminder.this))
				{
					// This branch restores a running timer, which keeps counting while the screen
					// is away.
					timerTime=_sharePref.getTimeLeft(this);
					
					long currentTime = new GregorianCalendar().getTimeInMillis();
					
					long lastTime = _sharePref.getSystemTime(this);
					
					// Elapsed wall-clock time is subtracted from the saved time left. For example,
					// 120000 ms saved and a resume 45000 ms later leaves 75000 ms. If the absence
					// was longer than the time left, the value goes negative and the first tick
					// shows 00:00:00 and stops.
					timerTime -= (currentTime - lastTime);
					
					
					btn_TimerStart_White.setVisibility(View.GONE);
					btn_TimerStart_Green.setVisibility(View.VISIBLE);

					btn_Timer_Pause.setEnabled(true);
					btn_Pause_TImer.setEnabled(true);


					_timerTask = new Timer();
					_timerTask.scheduleAtFixedRate(new MyTimerTask(timerTime), 0, 1000);
					
				}else{
					// This branch restores a paused timer: it shows the saved time and the Resume
					// button, but starts no ticker.
					timerTime=_sharePref.getTimeLeft(this);
					
					btn_TimerStart_White.setVisibility(View.GONE);
					btn_TimerStart_Green.setVisibility(View.VISIBLE);

					btn_Timer_Pause.setEnabled(true);
					btn_Pause_TImer.setEnabled(true);
					
					btn_Timer_Pause.setVisibility(View.GONE);
					btn_Timer_Resume.setVisibility(View.VISIBLE);
					
					txt_count_down_timer.setText(""+TimeFormatByMiliseconds.parseTime(timerTime));
				}
			}
			else
			{
				// The step timer value is in minutes. For example, "5" gives 300000 ms. A
				// non-numeric value makes parseLong throw, and it is not caught here.
				timerTime=Long.parseLong( _calreDexQuytechApplication.getStepTimerValue())*60000;
				txt_count_down_timer.setText(""+TimeFormatByMiliseconds.parseTime(timerTime));
			}

		}
		else 
		{
			timerTime=Long.parseLong( _calreDexQuytechApplication.getStepTimerValue())*60000;
			txt_count_down_timer.setText(""+TimeFormatByMiliseconds.parseTime(timerTime));
		}
	}//ON RESUME ENDS




	/**
	 * Removes saved alarms, records now as the alarm start time and marks the timer running. It
	 * then sets a new alarm for the total time stored in preferences, parsed as milliseconds.
	 */
	public void resumeTimer()
	{
		try 
		{
			removeLastAlram();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		Long currentTimeNew = new GregorianCalendar().getTimeInMillis();
		_sharePref.setAlarmStartTime(this, ""+currentTimeNew);
		_sharePref.setIsReminderRunning(this,true);
		
		

		_sharePref.getTotalTime(this);
		onAlrmSet(Long.parseLong(_sharePref.getTotalTime(this)), 111);
		//again fire the alarm to that new calculated time
		_sharePref.setAlarmId(NewReminder.this, alarmsIdString);
	}





	/**
	 * Every key press is reported as unhandled, and Activity's own key handling in super.onKeyDown
	 * is never run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return false;
	}




	@Override
	protected void onPause()
	{
		
		// stop voice recognition and release memory
		
		try 
		{
			// Releasing the recognizer here stops speech callbacks from driving navigation while
			// the screen is paused.
			if (sr != null)
			{
				sr.stopListening();
				sr.cancel();
				sr.destroy();
			}
			sr = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Only the ticker stops; the alarm stays set, so the end of the timer is still signalled
		// while this screen is away.
		if(isTimerTask){
			_sharePref.saveTimeleft(this, timerTime);
			_timerTask.cancel();
			Long currentTime = new GregorianCalendar().getTimeInMillis();
			_sharePref.saveSystemTime(this, currentTime);
		}
		super.onPause();
	}

	/**
	 * Counts the timer down by one second per run and shows the remaining time;
	 * at zero it cancels the timer and shows 00:00:00.
	 */
	private class MyTimerTask extends TimerTask
	{
		/**
		 * Each task keeps its own copy of the time left and pushes it into timerTime on every
		 * tick.
		 */
		long timeLeft;
		public MyTimerTask(long timeLeft)
		{
			this.timeLeft = timeLeft;
		}
		@Override
		public void run()
		{
			// The check comes before the decrement. From a whole-second value such as 3000, ticks
			// show 2000, 1000 and 0; the next run sees 0 and stops. An odd value such as 1500
			// would show 500 and then -500 before stopping.
			if(timeLeft > 0)
			{
				// Set from the Timer thread; the UI-thread handlers read it to decide whether
				// there is a ticker to cancel.
				isTimerTask = true;
				timeLeft -= 1000;
				timerTime = timeLeft;
				Log.d("TimerTask",""+TimeFormatByMiliseconds.parseTime(timeLeft));

				// Views may only be changed on the UI thread, so the display update is posted
				// there from the Timer thread.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run() 
					{
						Log.d("run",""+TimeFormatByMiliseconds.parseTime(timeLeft));
						
						txt_count_down_timer.
						setText(""+TimeFormatByMiliseconds.parseTime(timeLeft));
						

					}

				});
			}
			else
			{

				runOnUiThread(new Runnable() 
				{

					@Override
					public void run() 
					{
						// Cancelling the Timer ends all further runs of this task, so the zero
						// display is set only once per countdown.
						_timerTask.cancel();
						txt_count_down_timer.setText("00:00:00");



					}

				});		
			}

		}//RUN METHOD ENDS 

	}//MYTIMERTASK CLASS ENDS

	/**
	 * ****************************************VOICE RECOGNIZATION **************************
	 */
	private SpeechRecognizer sr;
	private Intent iSpeechIntent;
	private boolean isLastStep = false;
    private boolean isFinished = false;

	/**
	 * Turns recognizer callbacks into the same actions as the buttons; only onError and onResults
	 * do more than logging.
	 */
	class listener implements RecognitionListener 
	{
		public void onReadyForSpeech(Bundle params) 
		{
			Log.d(TAG, "onReadyForSpeech");
		}
		public void onBeginningOfSpeech() 
		{
			Log.d(TAG, "onBeginningOfSpeech");
		}
		public void onRmsChanged(float rmsdB) 
		{
		}
		public void onBufferReceived(byte[] buffer) 
		{
		}
		public void onEndOfSpeech() 
		{
		}
		/**
		 * Restarts listening with the same intent after any recognizer error, such as no match or
		 * a timeout, so hands-free listening continues.
		 */
		public void onError(int error) 
		{                    
			try 
			{
				if (sr != null)
				{
					sr.stopListening();
					sr.cancel();
					sr.startListening(iSpeechIntent);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Checks the words in a fixed order: next, back, finish, cancel, start, pause. The first
		 * set with any match wins, so a result list holding words from two sets acts on the
		 * earlier one. If nothing matches, listening restarts.
		 */
		public void onResults(Bundle results) 
		{
			String str = new String();
			Log.d(TAG, "onResults " + results);
			//Here we are fetching data from results
			ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			try 
			{
				if(goNext(data))//go next
				{	
					// On the final step "next" acts as a finish, with the same chapter "1" split
					// as the buttons. isFinished is reset afterwards so the finish runs only once.
					if(isFinished)
					{
						if(isTimerTask){
							_sharePref.saveTimeleft(NewReminder.this, timerTime);
							_timerTask.cancel();
							Long currentTime = new GregorianCalendar().getTimeInMillis();
							_sharePref.saveSystemTime(NewReminder.this, currentTime);
						}

						
						if(!_sharePref.getChapterId(NewReminder.this).equals("1"))
						{
						    _sharePref.setIsBasicAllDone(NewReminder.this, false);
                            _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
							RecipeSteps.recipeActivity.finish();
							
							Intent mainMenu = new Intent(NewReminder.this, AllDoneVideo.class);
							NewReminder.this.startActivity(mainMenu);
							NewReminder.this.finish();
							destroySpeechOject();
						}else{
						    _sharePref.setIsBasicAllDone(NewReminder.this, true);
                            _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
							RecipeSteps.recipeActivity.finish();
							
							Intent mainMenu = new Intent(NewReminder.this, AllDoneVideo.class);
							NewReminder.this.startActivity(mainMenu);
							NewReminder.this.finish();
							destroySpeechOject();
						}
						isFinished = false;
					}else{
						CalreDexConstants.next_Step_Remainder = true;
						if(isTimerTask){
							_sharePref.saveTimeleft(NewReminder.this, timerTime);
							_timerTask.cancel();
							Long currentTime = new GregorianCalendar().getTimeInMillis();
							_sharePref.saveSystemTime(NewReminder.this, currentTime);
						}
						destroySpeechOject();
						Intent recipeStep   		= new Intent(NewReminder.this,RecipeSteps.class);
						startActivity(recipeStep);
						finish();
					}
				}
				else if(goBack(data))//go back
				{
					CalreDexConstants.is_Normal_Back_Pressed = true;
					if(isTimerTask){
						_sharePref.saveTimeleft(NewReminder.this, timerTime);
						_timerTask.cancel();
						Long currentTime = new GregorianCalendar().getTimeInMillis();
						_sharePref.saveSystemTime(NewReminder.this, currentTime);
					}
					destroySpeechOject();
					Intent recipeStep = new Intent(NewReminder.this,RecipeSteps.class);
					startActivity(recipeStep);
					finish();
				}
				else if(goFinished(data))
                {
                    // Outside the final step a finish word does nothing except restart listening.
                    if(isFinished)
                    {
                        if(isTimerTask){
                            _sharePref.saveTimeleft(NewReminder.this, timerTime);
                            _timerTask.cancel();
                            Long currentTime = new GregorianCalendar().getTimeInMillis();
                            _sharePref.saveSystemTime(NewReminder.this, currentTime);
                        }

                        
                        if(!_sharePref.getChapterId(NewReminder.this).equals("1"))
                        {
                            _sharePref.setIsBasicAllDone(NewReminder.this, false);
                            _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
                            RecipeSteps.recipeActivity.finish();
                            
                            Intent mainMenu = new Intent(NewReminder.this, AllDoneVideo.class);
                            NewReminder.this.startActivity(mainMenu);
                            NewReminder.this.finish();
                            destroySpeechOject();
                        }else{
                            _sharePref.setIsBasicAllDone(NewReminder.this, true);
                            _sharePref.setIsHandsFreeActivate(NewReminder.this, false);
                            RecipeSteps.recipeActivity.finish();
                            
                            Intent mainMenu = new Intent(NewReminder.this, AllDoneVideo.class);
                            NewReminder.this.startActivity(mainMenu);
                            NewReminder.this.finish();
                            destroySpeechOject();
                        }
                        isFinished = false;
                    }
                    else
                    {
                    	try 
                        {
    	                    if (sr != null)
    	                    {
    	                        sr.stopListening();
    	                        sr.cancel();
    	                    }
    	                } catch (Exception e) 
                        {
    	                }
                    	sr.startListening(iSpeechIntent);
                    }
                }
				else if(cancelTimer(data))//cancel the timer
				{
					cancelTimerAndReturnToRecipe();
					destroySpeechOject();
				}
				else if(startTimer(data))//start the timer
				{
					// A visible pause button means the timer is not paused, so "start" restarts
					// from timerTime through startTimerButton. Otherwise it resumes from the time
					// saved at pause.
					if(btn_Timer_Pause.isShown())
					{
						startTimerButton();
					}
	                else
	                {
	                    timerTime=_sharePref.getTimeLeft(NewReminder.this);
	                    txt_count_down_timer.setText(""+TimeFormatByMiliseconds.parseTime(timerTime));
	                    _timerTask = new Timer();
	                    _timerTask.scheduleAtFixedRate(new MyTimerTask(timerTime), 0, 1000);
	                    onAlrmSet(timerTime, 111);

	                    _sharePref.setAlarmId(NewReminder.this, alarmsIdString);
	                    _sharePref.setIsReminderStart(NewReminder.this,true);
	                    _sharePref.setIsReminderRunning(NewReminder.this, true);

	                    btn_Pause_TImer.setEnabled(true);
	                    btn_Timer_Pause.setVisibility(View.VISIBLE);
	                    btn_Timer_Resume.setVisibility(View.GONE);
	                }
	                // After acting on start, the recognizer is stopped and restarted so it keeps
	                // listening for the next command.
	                try 
                    {
	                    if (sr != null)
	                    {
	                        sr.stopListening();
	                        sr.cancel();
	                    }
	                } catch (Exception e) 
                    {
	                }
                    sr.startListening(iSpeechIntent);
				}
				else if(pauseTimer(data))//pause the timer
				{
					// Same pause steps as the pause buttons: save time left and the wall-clock
					// time, stop the ticker, remove alarms and show Resume.
					if(isTimerTask){
						_sharePref.saveTimeleft(NewReminder.this, timerTime);
						_timerTask.cancel();
						isPaused = true;
						Long time = new GregorianCalendar().getTimeInMillis();
						_sharePref.saveSystemTime(NewReminder.this, time);
					}
					removeLastAlram();

					_sharePref.saveTimeleft(NewReminder.this, timerTime);

					_sharePref.setIsReminderStart(NewReminder.this,true);
					_sharePref.setIsReminderRunning(NewReminder.this, false);


					btn_Timer_Pause.setVisibility(View.GONE);
					btn_Timer_Resume.setVisibility(View.VISIBLE);	
					try 
                    {
	                    if (sr != null)
	                    {
	                        sr.stopListening();
	                        sr.cancel();
	                    }
	                } catch (Exception e) 
                    {
	                }
                    sr.startListening(iSpeechIntent);
				}
				else
				{
					try 
                    {
	                    if (sr != null)
	                    {
	                        sr.stopListening();
	                        sr.cancel();
	                    }
	                } catch (Exception e) 
                    {
	                }
					sr.startListening(iSpeechIntent);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}


		public void onPartialResults(Bundle partialResults) 
		{
			Log.d(TAG, "onPartialResults");
		}
		public void onEvent(int eventType, Bundle params) 
		{
			Log.d(TAG, "onEvent " + eventType);
		}

	}


	/**
	 * Returns true as soon as any candidate exactly equals one of the accepted words. The
	 * comparison is case-sensitive, and an empty list gives false. The same scan pattern is used
	 * by every matcher below.
	 */
	private boolean goNext(ArrayList<String> result)
	{
		boolean isNext=false;
		for(int i=0;i<result.size();i++){
			if(  (result.get(i).toString().equals("next"))||
					(result.get(i).toString().equals("nex"))||
					(result.get(i).toString().equals("text"))||
					(result.get(i).toString().equals("lex")))
			{
				isNext=true;
				break;

			}
			else 
			{
				isNext=false;
			}
		}

		return isNext;

	}
	/**
	 * Accepts "back" and "back up" plus the listed near-miss transcriptions.
	 */
	private boolean goBack(ArrayList<String> result)
	{
		boolean isNext=false;
		for(int i=0;i<result.size();i++)
		{
			if((result.get(i).toString().equals("back"))||
					(result.get(i).toString().equals("back up"))||
					(result.get(i).toString().equals("bank"))||
					(result.get(i).toString().equals("bak"))||
					(result.get(i).toString().equals("bec"))||
					(result.get(i).toString().equals("beck"))||
					(result.get(i).toString().equals("buc"))){
				isNext=true;
				break;

			}
			else 
			{
				isNext=false;
			}
		}

		return isNext;

	}
	/**
	 * Matched words only take effect in onResults when isFinished is true.
	 */
	private boolean goFinished(ArrayList<String> result)
    {
        boolean isNext=false;
        for(int i=0;i<result.size();i++){
            if(  (result.get(i).toString().equals("finish"))||
                    (result.get(i).toString().equals("finished"))||
                    (result.get(i).toString().equals("done"))||
                    (result.get(i).toString().equals("end")) )
            {
                isNext=true;
                break;
            }
            else 
            {
                isNext=false;
            }
        }
        return isNext;
    }
	/**
	 * Only the two exact phrases count; a longer sentence containing "cancel" does not match.
	 */
	private boolean cancelTimer(ArrayList<String> result)
	{
		boolean isNext=false;
		for(int i=0;i<result.size();i++)
		{
			if( (result.get(i).toString().equals("cancel"))||(result.get(i).toString().equals("cancel the timer")) ){
				isNext=true;
				break;

			}
			else 
			{
				isNext=false;
			}
		}

		return isNext;

	}
	/**
	 * Only "start" and "start the timer" match, compared exactly.
	 */
	private boolean startTimer(ArrayList<String> result)
	{
		boolean isNext=false;
		for(int i=0;i<result.size();i++)
		{	
			if( (result.get(i).toString().equals("start"))||(result.get(i).toString().equals("start the timer")) ){
				isNext=true;
				break;

			}
			else 
			{
				isNext=false;
			}
		}

		return isNext;

	}
	/**
	 * Besides "pause" and "pause the timer", the list accepts several other transcriptions as
	 * pause commands.
	 */
	private boolean pauseTimer(ArrayList<String> result)
	{
		boolean isNext=false;
		for(int i=0;i<result.size();i++)
		{
			if( (result.get(i).toString().equals("pause"))||(result.get(i).toString().equals("pause the timer"))
					|| (result.get(i).toString().equals("was the boss"))
					|| (result.get(i).toString().equals("was"))
					|| (result.get(i).toString().equals("post"))
					|| (result.get(i).toString().equals("calls"))
					|| (result.get(i).toString().equals("paws"))
					|| (result.get(i).toString().equals("was the timer"))
					|| (result.get(i).toString().equals("what's the timer")) ){
				isNext=true;
				break;

			}
			else 
			{
				isNext=false;
			}
		}

		return isNext;

	}
	/**
	 * Stops, releases and drops the recognizer, so its callbacks no longer drive navigation after
	 * the screen is left. onResume creates a new one.
	 */
	private void destroySpeechOject()
	{

		try
		{
			if (sr != null)
			{
				sr.stopListening();
				sr.cancel();
				sr.destroy();
			}
			sr = null;
		} catch (Exception e)
		{
		}
	}
	/**
	 * Same steps as the cross button. The timer is stopped, its flags cleared and its alarms
	 * removed only when it belongs to the recipe on screen. Both cases set the cancel flag and
	 * return to RecipeSteps.
	 */
	private void cancelTimerAndReturnToRecipe()
	{
		try
        {
            if (_sharePref.getTimerReceipeName(NewReminder.this).toString().equals(_sharePref.getReciepeName(NewReminder.this).toString()))
            {
                
                if(isTimerTask)
                {
                    _timerTask.cancel();
                }
                
                _sharePref.setIsReminderRunning(this,false);
                _sharePref.setIsReminderStart(NewReminder.this, false);
                removeLastAlram();
                CalreDexConstants.cancel_Timer_return_To_Recipe = true;              
                Intent recipeStep       = new Intent(NewReminder.this,RecipeSteps.class);
                startActivity(recipeStep);
                finish();
            }
            else 
            {
                CalreDexConstants.cancel_Timer_return_To_Recipe = true;              
                Intent recipeStep       = new Intent(NewReminder.this,RecipeSteps.class);
                startActivity(recipeStep);
                finish();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	/**
	 * Starts the step timer from timerTime and records which recipe, chapter, step and ingredients
	 * it belongs to. onResume and the cancel paths later use these to decide whether the saved
	 * timer is this screen's.
	 */
	private void startTimerButton()
	{
		try 
		{
            // The old ticker is cancelled first so two tasks never decrement timerTime at once; a
            // failure here is logged and the start continues.
            if (isTimerTask)
            {
                _timerTask.cancel();
            }
            // Saved alarms are removed before the new one is set, so the saved id string
            // afterwards lists only alarms from this start.
            removeLastAlram();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

        String recipeName = _sharePref.getReciepeName(this).toString();

		_timerTask = new Timer();
		_timerTask.scheduleAtFixedRate(new MyTimerTask(timerTime), 0, 1000);

		onAlrmSet(timerTime, 111);
		_sharePref.setAlarmId(NewReminder.this, alarmsIdString);

		_sharePref.setTimerStepId(this, _calreDexQuytechApplication.getStepNo());
		_sharePref.setTimerIndexId(this, _calreDexQuytechApplication.getStepIndex());
		_sharePref.setTimerReceipeName(this, recipeName);
		_sharePref.setTimerRecipeID(this, _sharePref.getReciepeId(this));
		_sharePref.setTimerChapterId(this, _sharePref.getChapterId(this));
		_sharePref.setTimerChapterName(this, _sharePref.getChapterName(this));
		_sharePref.setIsReminderStart(NewReminder.this,true);
		_sharePref.setTimerRecipePic(this, _sharePref.getRecipePic(this));
		_sharePref.setIsReminderRunning(this, true);
		_sharePref.setTimerIngredientList(this, _sharePref.getIngredientData(this));

		btn_Timer_Pause.setEnabled(true);
		btn_Pause_TImer.setEnabled(true);
		// Start is disabled once running, and pause is enabled; the start images switch from white
		// to green to show the timer is active.
		btn_Start_TImer.setEnabled(false);

		btn_TimerStart_White.setVisibility(View.GONE);
		btn_TimerStart_Green.setVisibility(View.VISIBLE);
	}

	



}
