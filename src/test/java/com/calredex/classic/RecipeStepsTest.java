/*
 * Tests the recipe step screen. Next and Back move through a recipe's steps, and a timed step
 * shows a Timer button that opens the countdown screen and closes the steps. The last step leads
 * to the all-done video, through Finish for a basics recipe and through Next otherwise. It also
 * covers the ingredients reminder dialog, leaving by the menu, a null step time, and the private
 * parser that turns a time text into minutes.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;

import com.calredex.classic.Activity.AllDoneVideo;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.NewReminder;
import com.calredex.classic.Activity.RecipeSteps;
import com.calredex.classic.DataBase.DataBaseManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RecipeStepsTest extends CookingTestBase {

	@Test
	public void stepsMoveWithNextAndBackAndATimedStepOpensItsTimer() {
		Activity steps = openSteps(BISCUITS);
		assertEquals("Butter Biscuits", text(steps, R.id.txt_Recipe_Title));
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
		assertEquals("Rub the butter into the flour and sugar until it looks like fine crumbs.",
				text(steps, R.id.txt_recipe_content));
		// The first biscuit step has no timer, so its Timer button is hidden.
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Timer));

		click(R.id.btn_Recipe_Steps_Next);
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		assertEquals("Press the dough together, cut into rounds and bake until pale gold.",
				text(steps, R.id.txt_recipe_content));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Timer));
		// Step 2 is timed, so Timer shows and Next hides.
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Next));

		click(R.id.btn_Recipe_Steps_Back);
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Next));

		click(R.id.btn_Recipe_Steps_Next);
		Activity timer = click(R.id.btn_Recipe_Steps_Timer);
		assertTrue(timer instanceof NewReminder);
		// The countdown starts from the step's time, two minutes here.
		assertEquals("00:02:00", text(timer, R.id.txt_count_down_timer));
		assertTrue(steps.isFinishing());
	}

	@Test
	public void lastStepOfABasicsRecipeFinishesToAllDone() {
		openBiscuitTimer();
		// Next on the timer screen returns to the steps at the final step.
		Activity steps = click(R.id.btn_Next);
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		assertEquals("Leave the biscuits on a rack to cool, then enjoy.", text(steps, R.id.txt_recipe_content));
		// Back from the background, the step keeps its buttons.
		controller().pause().resume();
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Finish));
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Next));

		assertTrue(click(R.id.btn_Recipe_Steps_Finish) instanceof AllDoneVideo);
		// Finishing a basics recipe also stores that the basics are done; the loaf test checks
		// that the flag stays false for other chapters.
		assertTrue(prefs.getIsBasicAllDone(app));
	}

	@Test
	public void lastStepOfOtherChaptersGoesOnWithNextToAllDone() {
		openSteps(LOAF);
		// The loaf's first step is timed, so the timer opens at once and its Next goes on to step
		// 2.
		click(R.id.btn_Recipe_Steps_Timer);
		Activity steps = click(R.id.btn_Next);
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		click(R.id.btn_Recipe_Steps_Next);
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Next));
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Finish));

		assertTrue(click(R.id.btn_Recipe_Steps_Next) instanceof AllDoneVideo);
		assertFalse(prefs.getIsBasicAllDone(app));
	}

	@Test
	public void ingredientsReminderListsTheRowsSavedOnTheIngredients() {
		openSteps(BISCUITS);
		click(R.id.txt_ingredients_Reminders);
		Dialog reminder = ShadowDialog.getLatestDialog();
		ListView list = reminder.findViewById(R.id.listView);
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		// Each row reads the name, a dash and the amount, in the stored order.
		assertEquals(Arrays.asList("plain flour - 225g", "caster sugar - 100g", "unsalted butter - 150g"), rows);

		reminder.findViewById(R.id.txt_Back_To_Recipe).performClick();
		assertFalse(reminder.isShowing());
	}

	@Test
	public void aStepWithANullTimerStillOpens() {
		ContentValues noTimer = new ContentValues();
		// Clears the second step time of the recipe with recipees_id 1 before the biscuits are
		// opened.
		noTimer.putNull("steps_time_2");
		DataBaseManager.instance().update("steps", noTimer, "recipees_id = 1");
		Activity steps = openSteps(BISCUITS);
		assertTrue(steps instanceof RecipeSteps);
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
	}

	@Test
	public void menuLeavesTheRecipe() {
		openSteps(BISCUITS);
		assertTrue(click(R.id.btn_Switch_TO_Main_Menu) instanceof Main_Menu_Activity);
		// The menu link clears the stored chapter id, recipe id and recipe name.
		assertEquals("", prefs.getChapterId(app));
		assertEquals(0, prefs.getReciepeId(app));
		assertEquals("", prefs.getReciepeName(app));
	}

	@Test
	public void timerTextGivesLeadingMinutes() throws Exception {
		// timeStringHandle is private, so it is called by reflection on an activity that was built
		// but never created.
		Method minutes = RecipeSteps.class.getDeclaredMethod("timeStringHandle", String.class);
		minutes.setAccessible(true);
		RecipeSteps steps = Robolectric.buildActivity(RecipeSteps.class).get();
		assertEquals(15, minutes.invoke(steps, "15 min"));
		assertEquals(120, minutes.invoke(steps, "2 hours"));
		// Only the leading number counts, read in the unit that follows it: "10-15" gives 10 and
		// "2 hours" gives 120. In "1 hour 30 min" the 30 minutes are dropped, giving 60.
		assertEquals(10, minutes.invoke(steps, "10-15"));
		assertEquals(60, minutes.invoke(steps, "1 hour 30 min"));
		assertEquals(0, minutes.invoke(steps, ""));
		// The cast makes the varargs call pass one null argument instead of a null argument array;
		// empty text and null text both give 0.
		assertEquals(0, minutes.invoke(steps, (Object) null));
	}
}
