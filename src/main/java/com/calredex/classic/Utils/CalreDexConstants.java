package com.calredex.classic.Utils;

import com.calredex.classic.Activity.NewReminder;

/**
 * Mutable process-wide flags shared between screens; they reset to these values whenever the
 * process restarts.
 */
public class CalreDexConstants {
		
	//This will be used to handle the timer 
	public static Boolean isTimerActivity = false;
	
	//This will be used to check whether we press the back button from current activity
	public static Boolean isBackFromAnotherActivity = false;

	//This boolean is checking whether back pressed is from system or not
	//if it is from system then true otherwise false
	public static Boolean is_Normal_Back_Pressed = false;
	
	//Whether the device supports the voice recognition used by the hands free process
	public static Boolean isDeviceSupportVoiceRecognization = true;

	/**
	 * Final, so always true.
	 */
	public static final Boolean checkServer = true;

	/**
	 * This static field keeps the referenced NewReminder reachable until it is replaced or
	 * cleared.
	 */
	public static NewReminder newReminder;

	public static long totalTimerforService;
	public static boolean startServiceBoolean;

	/** Last reminder value of timer */
	public static String reminderLast = "00:00:00";
	
	public static Boolean IsComingFromNextStep = false;
	
	public static Boolean IsRecipeStepsToIngredient = false;
	
	public static boolean IS_HANDSFREE_ON = false;
	
	public static boolean cancel_Timer_return_To_Recipe = false;

	public static Boolean IsFromPause =false;
	
	public static Boolean IsFromStop =false;

	public static boolean next_Step_Remainder=false;

	public static boolean is_Final_Step = false;
	
}
