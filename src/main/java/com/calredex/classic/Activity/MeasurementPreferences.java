/*
 * Lets the user choose one of three measurement systems and saves it to the shared preference
 * singleton as "metric", "imperial" or "cups". The three RadioButtons are kept mutually exclusive
 * by code in onCheckedChanged. On open, the stored value decides which button is checked, with
 * metric as the fallback. Cancel, Done, the main menu button and the back key each start a new
 * main menu and finish this screen, and only Done saves the choice.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexSharedPreference;

public class MeasurementPreferences extends Activity implements CompoundButton.OnCheckedChangeListener{
	private RadioButton _radioMetric;
	private RadioButton _radioImperial;
	private RadioButton _radioCups;
	private TextView btn_Cancel;
	private TextView btn_Done;
	private Button _main_menu;
	private TextView cake_boy_intro;
	/**
	 * Replaced in onCreate by the stored value; the empty string is only the starting value.
	 */
	private String _measurePref = "";
	private CalreDexSharedPreference _sharePref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.measurment_preferences);
		_sharePref = CalreDexSharedPreference.getSingletonObject();
		initViews();
		viewClickListener();
		// viewClickListener has already run, so the setChecked call below fires onCheckedChanged,
		// which clears the other two buttons.
		_measurePref = _sharePref.getMeasurementPref(this);
		// Matching ignores case, so "Cups" checks the cups button. Any other stored value,
		// including empty, falls through to metric.
		if(!_measurePref.equals("") && _measurePref.equalsIgnoreCase("metric"))
		{
			_radioMetric.setChecked(true);
		}
		else if(!_measurePref.equals("") && _measurePref.equalsIgnoreCase("imperial"))
		{
			_radioImperial.setChecked(true);
		}
		else if(!_measurePref.equals("") && _measurePref.equalsIgnoreCase("cups"))
		{
			_radioCups.setChecked(true);
		}
		else{
			_radioMetric.setChecked(true);
		}
		
		
	}
	private void initViews() {

		_radioMetric = (RadioButton) findViewById(R.id.radio_Metric);
		_radioImperial = (RadioButton) findViewById(R.id.radio_Imperial);
		_radioCups = (RadioButton) findViewById(R.id.radio_Cups);
		_main_menu = (Button) findViewById(R.id.switch_to_main_menu);
		btn_Cancel = (TextView) findViewById(R.id.btn_Measurement_Cancel);
		btn_Done = (TextView) findViewById(R.id.btn_Measurement_Done);
		cake_boy_intro = (TextView) findViewById(R.id.cake_boy_intro);
		// Lets the intro text scroll inside its own view instead of being cut off.
		cake_boy_intro.setMovementMethod(new ScrollingMovementMethod());
	}
	private void viewClickListener() {
		_radioMetric.setOnCheckedChangeListener(this);
		_radioImperial.setOnCheckedChangeListener(this);
		_radioCups.setOnCheckedChangeListener(this);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent measureIntent = new Intent(MeasurementPreferences.this, Main_Menu_Activity.class);
				startActivity(measureIntent);
				finish();
				
			}
		});
		btn_Done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("Onclick", "Clicked");
				// The first checked button decides the saved value. The explicit unchecks only
				// repeat what onCheckedChanged already keeps.
				if(_radioMetric.isChecked())
				{
					_sharePref.saveMeasurementPref(MeasurementPreferences.this, "metric");
					Log.d("radio_Metric", "Clicked");
					_radioImperial.setChecked(false);
					_radioCups.setChecked(false);
				}
				else if(_radioImperial.isChecked())
				{
					_sharePref.saveMeasurementPref(MeasurementPreferences.this, "imperial");
					Log.d("radio_Imperial", "Clicked");
					_radioMetric.setChecked(false);
					_radioCups.setChecked(false);
				}
				else if(_radioCups.isChecked())
				{
					_sharePref.saveMeasurementPref(MeasurementPreferences.this, "cups");
					Log.d("radio_Cups", "Clicked");
					_radioImperial.setChecked(false);
					_radioMetric.setChecked(false);
				}
				// Runs whatever was saved, so Done always returns to a new main menu.
				Intent measureIntent = new Intent(MeasurementPreferences.this, Main_Menu_Activity.class);
				startActivity(measureIntent);
				finish();
				
			}
		});
		_main_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent measureIntent = new Intent(MeasurementPreferences.this, Main_Menu_Activity.class);
				startActivity(measureIntent);
				finish();
				
			}
		});
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Acts only when a button becomes checked. The setChecked(false) calls re-enter this
		// method with isChecked false and do nothing, so they cannot loop.
		switch (buttonView.getId()) {
		case R.id.radio_Metric:
			if(isChecked)
			{
				_radioImperial.setChecked(false);
				_radioCups.setChecked(false);
			}
			break;
		case R.id.radio_Imperial:
			if(isChecked)
			{
				_radioMetric.setChecked(false);
				_radioCups.setChecked(false);
			}
			break;
			
		case R.id.radio_Cups:
			if(isChecked)
			{
				_radioImperial.setChecked(false);
				_radioMetric.setChecked(false);
			}
			break;

		default:
			break;
		}
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean exit = false;
		    // Every back key event, repeats included, opens a new main menu and is consumed; other
		    // keys get the default handling.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	Intent measureIntent = new Intent(this, Main_Menu_Activity.class);
		    	startActivity(measureIntent);
		    	finish();
		    	exit = true;
		    }
		    else
		    	exit = super.onKeyDown(keyCode, event);
		    return exit;

		

	}
	

}
