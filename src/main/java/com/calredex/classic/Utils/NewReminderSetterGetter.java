/*
 * A plain holder of eight String fields for one reminder: recipe content, four separate reminder
 * timer values, a total time, a voice name and a countdown time. The setters store references and
 * the getters return them, with every field null until set. Times are kept as strings, so nothing
 * here parses or orders them.
 */
package com.calredex.classic.Utils;

public class NewReminderSetterGetter {

	/**
	 * The four numbered timers are independent fields, and the class enforces no relation between
	 * them and the total or countdown time.
	 */
	private String recipeContent,reminderTimer1,reminderTimer2,reminderTimer3
	,reminderTimer4,reminderTotalTime,voiceName,reminderCountDownTime;

	public String getReminderTimer1() {
		return reminderTimer1;
	}

	public void setReminderTimer1(String reminderTimer1) {
		this.reminderTimer1 = reminderTimer1;
	}

	public String getReminderTimer2() {
		return reminderTimer2;
	}

	public void setReminderTimer2(String reminderTimer2) {
		this.reminderTimer2 = reminderTimer2;
	}

	public String getReminderTimer3() {
		return reminderTimer3;
	}

	public void setReminderTimer3(String reminderTimer3) {
		this.reminderTimer3 = reminderTimer3;
	}

	public String getReminderTimer4() {
		return reminderTimer4;
	}

	public void setReminderTimer4(String reminderTimer4) {
		this.reminderTimer4 = reminderTimer4;
	}

	public String getReminderTotalTime() {
		return reminderTotalTime;
	}

	public void setReminderTotalTime(String reminderTotalTime) {
		this.reminderTotalTime = reminderTotalTime;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public String getRecipeContent() {
		return recipeContent;
	}

	public void setRecipeContent(String recipeContent) {
		this.recipeContent = recipeContent;
	}

	public String getReminderCountDownTime() {
		return reminderCountDownTime;
	}

	public void setReminderCountDownTime(String reminderCountDownTime) {
		this.reminderCountDownTime = reminderCountDownTime;
	}

	


	
}
