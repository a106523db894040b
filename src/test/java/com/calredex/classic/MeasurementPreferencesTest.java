/*
 * Tests the measurement-preference screen reached from the main menu. Its three radio buttons act
 * as one group, and Done stores the chosen unit and returns to the menu. Cancel, the menu link and
 * the back key return to the menu without storing anything.
 */
package com.calredex.classic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.MeasurementPreferences;

import org.junit.Test;

public class MeasurementPreferencesTest extends AppTestBase {

	private Activity fromMenu() {
		launch(Main_Menu_Activity.class);
		Activity screen = click(R.id.txt_Recipes_Measurement_Preference);
		assertTrue(screen instanceof MeasurementPreferences);
		return screen;
	}

	/**
	 * Reads the checked state in the fixed order metric, imperial, cups, so {false, false, true}
	 * means only Cups is ticked.
	 */
	private boolean[] checked() {
		int[] ids = {R.id.radio_Metric, R.id.radio_Imperial, R.id.radio_Cups};
		boolean[] checked = new boolean[ids.length];
		for (int i = 0; i < ids.length; i++) {
			checked[i] = ((RadioButton) screen().findViewById(ids[i])).isChecked();
		}
		return checked;
	}

	@Test
	public void oneChoiceAtATimeAndDoneSavesIt() {
		fromMenu();
		// On first opening, Metric is the ticked button.
		assertArrayEquals(new boolean[] {true, false, false}, checked());
		click(R.id.radio_Cups);
		assertArrayEquals(new boolean[] {false, false, true}, checked());
		click(R.id.radio_Imperial);
		assertArrayEquals(new boolean[] {false, true, false}, checked());

		assertTrue(click(R.id.btn_Measurement_Done) instanceof Main_Menu_Activity);
		assertEquals("imperial", prefs.getMeasurementPref(app));
		// Reopening from the menu shows the saved choice, imperial, ticked again.
		fromMenu();
		assertArrayEquals(new boolean[] {false, true, false}, checked());
	}

	@Test
	public void cancelMenuAndBackLeaveWithoutSaving() {
		prefs.saveMeasurementPref(app, "cups");
		// Each pass reopens the screen, switches from the saved cups to Metric and leaves a
		// different way; after every exit the stored value must still read cups.
		for (Runnable leave : new Runnable[] {
				() -> click(R.id.btn_Measurement_Cancel),
				() -> click(R.id.switch_to_main_menu),
				() -> back()}) {
			fromMenu();
			assertArrayEquals(new boolean[] {false, false, true}, checked());
			click(R.id.radio_Metric);
			leave.run();
			assertTrue(screen() instanceof Main_Menu_Activity);
			assertEquals("cups", prefs.getMeasurementPref(app));
		}
	}
}
