/*
 * A minimal holder pairing recipe content with a countdown time string, both null until set, with
 * no parsing or checks.
 */
package com.calredex.classic.Utils;

public class ReminderSetterGetter {

	private String recipeContent,reminderCountDownTime;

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
