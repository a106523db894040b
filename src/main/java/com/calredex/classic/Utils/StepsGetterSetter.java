/*
 * Holds one recipe step's text, four timer strings and a total-time string as a plain bean.
 * Nothing here derives the total from the four timers, so whoever fills the object must set it.
 */
package com.calredex.classic.Utils;

public class StepsGetterSetter {

	/**
	 * The fields have package access, so other classes in the Utils package can read them without
	 * going through the accessors.
	 */
	String recipe_Steps;
	String steps_Timer1;
	String steps_Timer2;
	String steps_Timer3;
	String steps_Timer4;
	String totalOfAllTimer;
	public String getTotalOfAllTimer() {
		return totalOfAllTimer;
	}
	public void setTotalOfAllTimer(String totalOfAllTimer) {
		this.totalOfAllTimer = totalOfAllTimer;
	}
	public String getRecipe_Steps() {
		return recipe_Steps;
	}
	public void setRecipe_Steps(String recipe_Steps) {
		this.recipe_Steps = recipe_Steps;
	}
	public String getSteps_Timer1() {
		return steps_Timer1;
	}
	public void setSteps_Timer1(String steps_Timer1) {
		this.steps_Timer1 = steps_Timer1;
	}
	public String getSteps_Timer2() {
		return steps_Timer2;
	}
	public void setSteps_Timer2(String steps_Timer2) {
		this.steps_Timer2 = steps_Timer2;
	}
	public String getSteps_Timer3() {
		return steps_Timer3;
	}
	public void setSteps_Timer3(String steps_Timer3) {
		this.steps_Timer3 = steps_Timer3;
	}
	public String getSteps_Timer4() {
		return steps_Timer4;
	}
	public void setSteps_Timer4(String steps_Timer4) {
		this.steps_Timer4 = steps_Timer4;
	}
}
