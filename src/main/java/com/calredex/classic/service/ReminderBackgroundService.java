/*
 * Counts down a shared reminder time while the shared flag CalreDexConstants.startServiceBoolean
 * stays true. onHandleIntent loops on the worker thread, subtracts elapsed time from
 * totalTimerforService, and posts a fresh MyCount for the remaining time through the handler
 * created with the service. When that timer finishes, onFinish clears the flag, which ends the
 * loop, and stops the service.
 */
package com.calredex.classic.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.calredex.classic.Utils.CalreDexConstants;

public class ReminderBackgroundService extends IntentService{
	
	long elapedTime;
	long time;
	
	
	public ReminderBackgroundService()
	{
		super("Reminder bg service");
		
	}
	Handler mHandler=new Handler();
	MyCount counter;
	
	public class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.i("SERVICE REMINDER", "DONE");
			CalreDexConstants.startServiceBoolean=false;
			try {
				stopSelf();
			}
			catch(Exception e)
			{
				// pass
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.i("SERVICE REMINDER Left "  , "//////Left: "+millisUntilFinished/1000);
			
		}
		
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		time=System.currentTimeMillis();

		while(CalreDexConstants.startServiceBoolean)
			{
			if(!CalreDexConstants.startServiceBoolean)
				try{
					stopSelf();
					
				}catch(Exception e)
				{
					
				}
			
			long diff=System.currentTimeMillis()-time;
			
			CalreDexConstants.totalTimerforService=CalreDexConstants.totalTimerforService-diff;
			// Advancing time by diff means the next pass subtracts only newly elapsed
			// milliseconds.
			time=time+diff;
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try{
						// On the first pass counter is still null, so this throw is swallowed.
						counter.cancel();
					}
					catch(Exception e)
					{
						// pass
					}
					counter=new MyCount(CalreDexConstants.totalTimerforService, 1000);
					counter.start();
					
				}
			});
			try {
				// Waits 10 seconds between passes.
				Thread.sleep(1*10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}
	

}
