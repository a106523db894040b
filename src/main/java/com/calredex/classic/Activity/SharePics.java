/*
 * Shows the share_pics layout when created and adds no other state or behaviour.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.calredex.classic.R;

public class SharePics extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_pics);
	}

}
