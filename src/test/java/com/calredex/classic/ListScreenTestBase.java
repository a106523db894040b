/*
 * Row lookups read the text at every position in turn and take the first that matches, so when
 * texts repeat, the earliest row wins. A tap goes through the list's performItemClick, so the
 * screen's own item listener runs, and then waits for the screen to settle. Pictures are compared
 * at their centre pixel against the matching file under the images assets.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calredex.classic.Activity.ChapterDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads and taps the rows of the app's lists and grids as the user sees them, scrolling as needed. */
public abstract class ListScreenTestBase extends AppTestBase {

	protected View row(int listId, int pos) {
		AbsListView list = screen().findViewById(listId);
		// Only rows in view exist as children, so a position out of view is first selected to
		// scroll it in, and the looper is idled so the children are rebuilt. The child index is
		// the position less the first visible one: position 12 with 10 first visible is child 2.
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
			list.setSelection(pos);
			idle();
		}
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected List<String> shown(int listId, int textId) {
		List<String> texts = new ArrayList<>();
		// getCount covers every adapter position, not just the rows on screen, so this loop
		// scrolls through the whole list.
		int count = ((AbsListView) screen().findViewById(listId)).getCount();
		for (int pos = 0; pos < count; pos++) {
			texts.add(text(row(listId, pos), textId));
		}
		return texts;
	}

	protected View row(int listId, int textId, String shownText) {
		// indexOf gives the first match, so for repeated texts the earliest row is used.
		int pos = shown(listId, textId).indexOf(shownText);
		assertTrue("no row " + shownText, pos >= 0);
		return row(listId, pos);
	}

	protected void tap(int listId, int textId, String shownText) {
		View row = row(listId, textId, shownText);
		AbsListView list = screen().findViewById(listId);
		// The position is read back from the row view and passed with the adapter's item id, as a
		// touch on the row would pass them.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		settle();
	}

	protected void assertPicture(String asset, ImageView view) throws IOException {
		assertPicture(asset, view.getDrawable());
	}

	/** The pictures are of one colour each, so a picture is known by its colour. */
	protected void assertPicture(String asset, Drawable shown) throws IOException {
		// The expected colour is taken from the asset at its centre and must equal the shown
		// bitmap's centre exactly; the drawable must be a BitmapDrawable for the cast to hold.
		Bitmap expected = BitmapFactory.decodeStream(app.getAssets().open("images/" + asset));
		Bitmap seen = ((BitmapDrawable) shown).getBitmap();
		assertEquals(asset, expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
				seen.getPixel(seen.getWidth() / 2, seen.getHeight() / 2));
	}

	/** From the chapters screen, as the main menu opens it, to the chapter's recipe list. */
	protected void openChapter(String chapter) {
		// Launches the chapters screen directly, then taps the chapter by its shown name in the
		// grid.
		launch(ChapterDetails.class);
		tap(R.id.chapter_name_grid, R.id.chapter_name, chapter);
	}

	protected void openRecipe(String chapter, String recipe) {
		openChapter(chapter);
		tap(R.id.list_Recipe, R.id.txt_Recipe_Name, recipe);
	}
}
