/*
 * Opens recipes through the chapter and recipe lists, then checks what the ingredients list shows
 * under each unit setting and after substitutions and conversions. Rows are compared as the joined
 * text the list shows, so expected strings keep the screen's own spacing. The helpers chain:
 * substitutes opens a row's alternatives dialog, choose ticks an option and presses done, and
 * convert does the same through the unit dialog; each waits for the screen to settle before rows
 * are read again.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calredex.classic.Activity.IngredientDetails;
import com.calredex.classic.Activity.LetEveryOneKnow;
import com.calredex.classic.Activity.RecipeDetails;
import com.calredex.classic.Activity.RecipeSteps;

import java.util.List;

import org.junit.Test;

/** The ingredients screen: units, substitutes, conversion, bookmark, and the way on to the steps. */
public class IngredientsTest extends ListScreenTestBase {

	/**
	 * Lemon Sponge rows in metric, the state that several tests return to after an undo.
	 */
	private static final List<String> SPONGE_METRIC = List.of("self-raising flour  -  175g  ", "caster sugar  -  175g  ",
			"eggs  -  3 large  ", "unsalted butter  -  175g  ", "lemon  -  1 zested  ");

	private void openIngredients(String chapter, String recipe) {
		// Get Started plays a video, and the ingredients screen only shows once it ends.
		openRecipe(chapter, recipe);
		click(R.id.btn_Get_Started);
		assertTrue(endVideo() instanceof IngredientDetails);
	}

	private List<String> rows() {
		return shown(R.id.listView_Ingredients, R.id.txt_Ingredient_Name);
	}

	private AlertDialog substitutes(String shownRow) {
		// The alternative cell of the row, found by its shown text, is clicked rather than the row
		// itself, because that cell opens the dialog.
		row(R.id.listView_Ingredients, R.id.txt_Ingredient_Name, shownRow).findViewById(R.id.txt_Ingredient_Alternative).performClick();
		settle();
		return dialog();
	}

	private void choose(AlertDialog dialog, int option) {
		// Selects the option and then presses done; settle lets the list redraw before its rows
		// are read.
		dialog.findViewById(option).performClick();
		dialog.findViewById(R.id.btn_Done).performClick();
		settle();
	}

	private void convert(int unit) {
		click(R.id.txt_Convert);
		choose(dialog(), unit);
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static boolean checked(AlertDialog dialog, int radio) {
		return ((RadioButton) dialog.findViewById(radio)).isChecked();
	}

	@Test
	public void rowsShowChosenUnitAndSubstituteReplacesRow() {
		prefs.saveMeasurementPref(app, "imperial");
		openIngredients("Cakes", "Lemon Sponge");
		assertEquals(List.of("self-raising flour  -  6oz  ", "caster sugar  -  6oz  ", "eggs  -  3 large  ",
				"unsalted butter  -  6oz  ", "lemon  -  1 zested  "), rows());
		// Only ingredients with alternatives read view; the rest read N/A, and their cell is
		// disabled, as row 0 shows.
		assertEquals(List.of("N/A", "view", "N/A", "view", "N/A"), shown(R.id.listView_Ingredients, R.id.txt_Ingredient_Alternative));
		assertFalse(row(R.id.listView_Ingredients, 0).findViewById(R.id.txt_Ingredient_Alternative).isEnabled());

		AlertDialog dialog = substitutes("unsalted butter  -  6oz  ");
		// The recipe's own ingredient sits in the third slot, and whichever ingredient is shown
		// now starts checked.
		assertEquals(List.of("salted butter", "vegetable oil", "unsalted butter"),
				List.of(text(dialog, R.id.txt_Alt_1), text(dialog, R.id.txt_Alt_2), text(dialog, R.id.txt_Alt_3)));
		assertTrue(checked(dialog, R.id.btn_Alt_3));
		choose(dialog, R.id.btn_Alt_2);
		// Choosing vegetable oil changes the amount and unit too, 6oz of butter becoming 5fl oz of
		// oil, and the label then offers to substitute back.
		assertEquals("vegetable oil  -  5fl oz  ", rows().get(3));
		assertEquals("Substitute Back?", text(screen(), R.id.txt_Substitution));
		assertEquals("This Recipe has been updated with your substitution choice!", dialogMessage());
	}

	@Test
	public void substitutionDialogOneOptionCancelAndBack() {
		openIngredients("Cakes", "Lemon Sponge");
		AlertDialog dialog = substitutes("caster sugar  -  175g  ");
		// With only one alternative, the second slot is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.relative_Alt_2).getVisibility());
		dialog.findViewById(R.id.btn_Cancel).performClick();
		settle();
		// Cancel leaves the rows as they were and says that nothing was chosen.
		assertEquals("No substitution selected for this ingredient", dialogMessage());
		assertEquals(SPONGE_METRIC, rows());

		choose(substitutes("caster sugar  -  175g  "), R.id.btn_Alt_1);
		assertEquals("golden caster sugar  -  175g  ", rows().get(1));
		dialog = substitutes("golden caster sugar  -  175g  ");
		assertTrue(checked(dialog, R.id.btn_Alt_1));
		// Picking the third slot, the recipe's own ingredient, undoes the swap and restores the
		// label.
		choose(dialog, R.id.btn_Alt_3);
		assertEquals(SPONGE_METRIC, rows());
		assertEquals("Substitution Options", text(screen(), R.id.txt_Substitution));
	}

	@Test
	public void conversionChangesEveryQuantityAndOffersConvertBack() {
		prefs.saveMeasurementPref(app, "metric");
		openIngredients("Cakes", "Lemon Sponge");
		assertEquals(SPONGE_METRIC, rows());
		assertEquals("Conversion Options", text(screen(), R.id.txt_Convert));
		click(R.id.txt_Convert);
		// The conversion dialog opens with the unit now in use already checked.
		assertTrue(checked(dialog(), R.id.btn_Metric));
		choose(dialog(), R.id.btn_Cups);
		// Cups are shown as fractions and depend on the ingredient: 175g of flour becomes 1 1/3
		// cups, while 175g of sugar or butter becomes 3/4 cup.
		assertEquals(List.of("self-raising flour  -  1 1/3 cups  ", "caster sugar  -  3/4 cup  ", "eggs  -  3 large  ",
				"unsalted butter  -  3/4 cup  ", "lemon  -  1 zested  "), rows());
		assertEquals("Convert Back?", text(screen(), R.id.txt_Convert));
		assertEquals("This recipe has been updated with your measurement choice!", dialogMessage());
		convert(R.id.btn_Metric);
		assertEquals(SPONGE_METRIC, rows());
		assertEquals("Conversion Options", text(screen(), R.id.txt_Convert));
	}

	@Test
	public void substitutesFollowTheConvertedUnit() {
		openIngredients("Cakes", "Lemon Sponge");
		convert(R.id.btn_Imperial);
		choose(substitutes("unsalted butter  -  6oz  "), R.id.btn_Alt_2);
		assertEquals("vegetable oil  -  5fl oz  ", rows().get(3));
		convert(R.id.btn_Cups);
		// A substitute picked under imperial follows later conversions: 5fl oz of oil becomes 2/3
		// cup, then 150ml.
		assertEquals("vegetable oil  -  2/3 cup  ", rows().get(3));
		convert(R.id.btn_Metric);
		assertEquals("vegetable oil  -  150ml  ", rows().get(3));
	}

	@Test
	public void bookmarkedRecipeOpensOnNextLaunch() {
		// The first-time flag is cleared so that the relaunch below takes the normal start path,
		// which honours the bookmark.
		prefs.saveIsFirstTimeCredentials(app, false);
		openIngredients("Cakes", "Lemon Sponge");
		click(R.id.btn_Ingredient_BookMark);
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("You'll be taken directly back to this recipe next time you open the Cake-Boy app!", dialogMessage());
		click(R.id.btn_Ingredient_Back);
		back();
		// Opening another recipe must not replace the bookmark; the relaunch still goes to Lemon
		// Sponge.
		tap(R.id.list_Recipe, R.id.txt_Recipe_Name, "Cocoa Loaf Cake");

		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(endVideo() instanceof RecipeDetails);
		assertEquals("Lemon Sponge", text(screen(), R.id.txt_Recipe_Title));
		click(R.id.btn_Get_Started);
		endVideo();
		assertEquals(SPONGE_METRIC, rows());
	}

	@Test
	public void bookmarkCancelledSavesNothing() {
		openIngredients("Cakes", "Lemon Sponge");
		click(R.id.btn_Ingredient_BookMark);
		pressDialog(AlertDialog.BUTTON_NEGATIVE);
		// A negative answer leaves the stored bookmark empty.
		assertEquals("", prefs.reteriveBookmarkRecipee(app));
	}

	@Test
	public void nextHandsRowsToStepsAndBackShowsThemAgain() {
		openIngredients("The Basics", "Butter Biscuits");
		// Swapping caster sugar for icing sugar also changes 100g to 110g.
		choose(substitutes("caster sugar  -  100g  "), R.id.btn_Alt_2);
		List<String> shown = rows();
		assertEquals("icing sugar  -  110g  ", shown.get(1));
		assertTrue(click(R.id.btn_Ingredient_Next) instanceof RecipeSteps);
		// The steps screen gets the rows through prefs in a shorter form, name and amount joined
		// by one dash without padding, with the substitute included.
		assertEquals(List.of("plain flour - 225g", "icing sugar - 110g", "unsalted butter - 150g"), prefs.getIngredientData(app));
		assertTrue(back() instanceof IngredientDetails);
		// Back returns to the ingredients with the same rows, and the substitute is kept.
		assertEquals(shown, rows());
	}

	@Test
	public void backOpensDetailsAndShareOpensSharing() {
		openIngredients("Cakes", "Lemon Sponge");
		assertTrue(click(R.id.btn_Ingredient_Back) instanceof RecipeDetails);
		click(R.id.btn_Get_Started);
		endVideo();
		assertTrue(click(R.id.btn_Ingredient_Share) instanceof LetEveryOneKnow);
	}
}
