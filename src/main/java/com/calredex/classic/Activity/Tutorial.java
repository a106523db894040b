/*
 * Shows a four-page picture tutorial with next and back buttons and keeps the screen on while it
 * is open. onCreate reads the screen size once, and each page image is decoded at that size into
 * the shared _bitmap field, which setTutorialImage then shows. The page index position decides the
 * image, the label and which buttons are visible. The close button and the device back key both
 * open Main_Menu_Activity and finish this activity.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calredex.classic.R;
import com.calredex.classic.Utils.DecodeImage;

public class Tutorial extends Activity{
	private Button _btn_next,_btn_back,_btn_closeTutorial;	
	private ImageView _tutorialImage;
	private TextView _Tutorial_Name;
	private static final int TUTORIAL_SIZE = 4;
	/**
	 * position is the zero-based page index, kept from 0 to 3 by the click handlers; width and
	 * height are the decode target size.
	 */
	private int position = 0,width,height;
	private Bitmap _bitmap;
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int [] _widthAndHeight		=	getDeviceDetail();
		width 					= _widthAndHeight[0];
		height 					= _widthAndHeight[1];
		// The first page is decoded before the views are found, because gettingViewIds shows
		// _bitmap straight away.
		_bitmap = DecodeImage.decodeSampledBitmapFromResource(this.getResources(), width, height, R.drawable.tutorial_image_1);
		setContentView(R.layout.tutorial_screen);
		// Must come after setContentView, since findViewById only finds views of the inflated
		// layout.
		gettingViewIds();
		_Tutorial_Name.setText("Tutorial "+(position+1));
	}

	private void gettingViewIds(){
		_btn_next 				= 	(Button)findViewById(R.id.btn_next);
		_btn_back 				= 	(Button)findViewById(R.id.btn_back);
		_btn_closeTutorial 		= 	(Button)findViewById(R.id.btn_close_tutorial);
		_tutorialImage 			=	(ImageView)findViewById(R.id.tutorial_image);
		_Tutorial_Name 			=	(TextView)findViewById(R.id.txt_Tutorial_Name);
		setTutorialImage();
		_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				_btn_back.setVisibility(View.VISIBLE);
				if(position < TUTORIAL_SIZE){
					position += 1;
					// On the last page, next is hidden and close shown, so close is the only way
					// forward.
					if(position == 3){
						_btn_next.setVisibility(View.GONE);
						_btn_closeTutorial.setVisibility(View.VISIBLE);
					}
					loadTutorialImage(position);
					// The label is one-based: position 2 shows "Tutorial 3".
					_Tutorial_Name.setText("Tutorial "+(position+1));
					setTutorialImage();
				}

			}
		});
		_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				_btn_next.setVisibility(View.VISIBLE);
				// Any step back leaves the last page, so close is hidden and next shown again.
				_btn_closeTutorial.setVisibility(View.GONE);
				if(position > 0){
					position -= 1;
					if(position == 0){
						_btn_back.setVisibility(View.GONE);;
					}
					loadTutorialImage(position);
					_Tutorial_Name.setText("Tutorial "+(position+1));
					setTutorialImage();
				}
			}
		});
		_btn_closeTutorial.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent mainMenu = new Intent(Tutorial.this,Main_Menu_Activity.class);
				startActivity(mainMenu);
				finish();
			}
		});
	}

	private void setTutorialImage(){
		_tutorialImage.setImageBitmap(_bitmap);
	}

	/**
	 * Maps pages 0 to 3 onto tutorial_image_1 to 4; other values leave _bitmap unchanged, and
	 * setTutorialImage must follow to show it.
	 */
	private void loadTutorialImage(int position){
		switch(position){
		case 0:
			_bitmap = DecodeImage.decodeSampledBitmapFromResource(this.getResources(), width, height, R.drawable.tutorial_image_1);
			break;
		case 1:
			_bitmap = DecodeImage.decodeSampledBitmapFromResource(this.getResources(), width, height, R.drawable.tutorial_image_2);
			break;
		case 2:
			_bitmap = DecodeImage.decodeSampledBitmapFromResource(this.getResources(), width, height, R.drawable.tutorial_image_3);
			break;
		case 3:
			_bitmap = DecodeImage.decodeSampledBitmapFromResource(this.getResources(), width, height, R.drawable.tutorial_image_4);
			break;

		}
	}
	

	private int[] getDeviceDetail(){
		int[] deviceDetail	=	new int[2];
		Display display = getWindowManager().getDefaultDisplay();
		deviceDetail[0] = display.getWidth();
		deviceDetail[1] = display.getHeight();
		return deviceDetail;
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leads to the main menu, and the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainMenu = new Intent(Tutorial.this,Main_Menu_Activity.class);
			startActivity(mainMenu);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
