/*
 * Lets the user tick ingredients from two fixed lists, cupboard and fridge, and passes the ticked
 * names on to the result screen. initilize builds both lists from the string arrays below. Two
 * boolean arrays keep each row's tick state by position, and the two adapters draw the rows and
 * flip those flags when a checkbox changes. The find button gathers the ticked names, cupboard
 * first and then fridge, into checkedItem and stores them on the application object with
 * setRecipefinderData. It then starts RecipeFinderResult and finishes, or shows a dialog when
 * nothing is ticked. The back button, the main menu button and the hardware back key all open
 * Main_Menu_Activity and finish this activity.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.DataBase.RecipeFinderIngredientData;
import com.calredex.classic.DataBase.RecipeFinderIngredientFridge;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class RecipeFinder extends Activity {
	private ListView _listview_finder_Cupboard, _listview_finder_Fridge;
	private ArrayList<RecipeFinderIngredientData> arrayListCupboard = new ArrayList<RecipeFinderIngredientData>();
	private ArrayList<RecipeFinderIngredientFridge> arrayListFridge = new ArrayList<RecipeFinderIngredientFridge>();
	private Button _btn_findrecipe;
	private DataBaseManager _databaseManager;
	/**
	 * Tick state for cupboard rows, using the same index as arrayListCupboard; it is only sized in
	 * initilize, once that list is filled.
	 */
	private boolean[] checkedbox;
	/**
	 * Tick state for fridge rows, using the same index as arrayListFridge and sized the same way
	 * as checkedbox.
	 */
	private boolean[] checkedboxfridge;
	private TextView txt_Title, txt_Recipe_Finder_Intro;
	private CalreDexQuytechApplication _calreDexApp;
	/**
	 * Result code that, when it comes back from a started activity, makes this activity pass it on
	 * to its own caller and finish.
	 */
	private final int CLOSE_ALL_ACTIVITY = 5;
	Button mainMenu,back;
	/**
	 * Reused across clicks of the find button: each click empties it and then refills it with the
	 * names ticked at that moment.
	 */
	private ArrayList<String> checkedItem = new ArrayList<String>();

	/**
	 * Cupboard names in display order; a row's position is its index here, in arrayListCupboard
	 * and in checkedbox alike.
	 */
	private String _cupboard[] = { 
			"plain flour", "self-raising flour",
			"caster sugar", "golden caster sugar", "icing sugar",
			"golden icing sugar", "light muscovado sugar",
			"dark muscovado sugar", "golden syrup", "corn oil", "treacle",
			"maple syrup", "baking powder", "bicarbonate of soda",
			"vanilla extract", "vanilla paste", "vanilla pod", "dark chocolate",
			"white chocolate", "vegetable oil", "ground almonds",
			"flaked almonds", "golden sultanas", "raisins", "cocoa powder",
			"orange extract", "lemon oil", "orange blossom water",
			"rosewater", "vanilla sugar", "cornflour", "ground cinnamon",
			"ground ginger", "ground cloves", "ground nutmeg",
			"glace cherries", "walnut halves", "pecan halves",
			"black cherries" };

	/**
	 * Fridge names in display order; a row's position is its index here, in arrayListFridge and in
	 * checkedboxfridge.
	 */
	private String _fridge[] = { "eggs", "whole milk", "skimmed milk",
			"single cream", "double cream", "whipping cream", "unsalted butter",
			"salted butter", "cream cheese", "mascarpone", "ricotta",
			"creme fraiche", "lemon", "lime", "apples", "pears" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_finder_new);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initilize();
	}

	private void initilize() {
		_listview_finder_Cupboard = (ListView) findViewById(R.id.list_Cupboard_Item);
		_listview_finder_Fridge = (ListView) findViewById(R.id.list_fridge_Item);
		txt_Title = (TextView) findViewById(R.id.chapter_name);

		_calreDexApp = ((CalreDexQuytechApplication) getApplication());
		back = (Button) findViewById(R.id.btn_Recipe_Finder_Back);
		mainMenu = (Button) findViewById(R.id.btn_main_menu_Recipe_Finder);
		_btn_findrecipe = (Button) findViewById(R.id.btn_Recipe_Finder_Find);
		txt_Recipe_Finder_Intro = (TextView) findViewById(R.id.txt_Recipe_Finder_Intro);
		// Lets the intro text scroll inside its TextView instead of being cut off at the view's
		// height.
		txt_Recipe_Finder_Intro.setMovementMethod(new ScrollingMovementMethod());

		String heading = "Recipe Finder Tool";
		txt_Title.setText(heading);
		_calreDexApp.alignmentTitleText(heading, txt_Title,
				R.id.btn_main_menu_Recipe_Finder, 12, 18, 25, 30);

		// populate arraylist for cupboard
		for (int i = 0; i < _cupboard.length; i++) {
			// Each name is wrapped in its own data object, so with 39 names the list ends up with
			// 39 entries, one per row.
			String name = _cupboard[i];
			RecipeFinderIngredientData reData = new RecipeFinderIngredientData();
			reData.setIngredientName(name);
			arrayListCupboard.add(reData);
		}
		// populate arraylist for fridge
		for (int i = 0; i < _fridge.length; i++) {
			// Same as the cupboard loop: 16 fridge names give 16 entries.
			String name = _fridge[i];
			RecipeFinderIngredientFridge reData = new RecipeFinderIngredientFridge();
			reData.setIngName_Fridge(name);
			arrayListFridge.add(reData);
		}

		// Flags are sized from the filled lists and start unticked, so they line up one to one
		// with the rows.
		checkedbox = new boolean[arrayListCupboard.size()];
		for (int i = 0; i < arrayListCupboard.size(); i++)
			checkedbox[i] = false;
		checkedboxfridge = new boolean[arrayListFridge.size()];
		for (int i = 0; i < arrayListFridge.size(); i++)
			checkedboxfridge[i] = false;

		// Both adapters receive their list but also override getCount and getItem to read the
		// outer fields directly.
		CustomAdapterCupboard customadapterCupboard = new CustomAdapterCupboard(
				getApplicationContext(), R.layout.recipe_finder_row,
				arrayListCupboard);

		CustomAdapterFridge customadapterFridge = new CustomAdapterFridge(
				getApplicationContext(), R.layout.recipe_finder_row,
				arrayListFridge);
		// setting the adapter for cupboard
		_listview_finder_Cupboard.setAdapter(customadapterCupboard);
		// setting the adapter for fridge
		_listview_finder_Fridge.setAdapter(customadapterFridge);

		_btn_findrecipe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String ingName;
				if (checkedItem != null) {
					// Emptied first so that names from an earlier click do not carry over into
					// this one.
					checkedItem.clear();

				}
				// getting the data of Cupboard for check box
				for (int i = 0; i < checkedbox.length; i++) {
					// A row counts as chosen only if its flag is set, whether or not the row is on
					// screen right now.
					if (checkedbox[i]) {
						RecipeFinderIngredientData cursordata = arrayListCupboard
								.get(i);
						ingName = cursordata.ingredientName;
						Log.d("RecipeFinderIngredientData", "" + ingName);
						checkedItem.add(ingName);

					}

				}
				// getting the data of fridge for check box
				for (int j = 0; j < checkedboxfridge.length; j++) {
					if (checkedboxfridge[j]) {
						RecipeFinderIngredientFridge cursorFridge = arrayListFridge
								.get(j);
						String ingNameFridge = cursorFridge.getIngName_Fridge();
						Log.d("RecipeFinderIngredientFridge", ""
								+ ingNameFridge);
						checkedItem.add(ingNameFridge);
					}
				}
				// For example, ticking "eggs" and "plain flour" gives the list [plain flour,
				// eggs], because cupboard names are added before fridge names.
				if (checkedItem != null && checkedItem.size() > 0) {
					// The selection travels through the application object rather than as intent
					// extras.
					_calreDexApp.setRecipefinderData(checkedItem);
					Intent intent = new Intent(RecipeFinder.this,
							RecipeFinderResult.class);
					startActivity(intent);
					// Finishing here keeps this screen off the back stack once the results screen
					// is open.
					finish();
				} else {
					new CommonDialog(RecipeFinder.this)
							.showDialog("Please Choose Some Ingredients!.");
				}

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentBack = new Intent(RecipeFinder.this,
						Main_Menu_Activity.class);
				startActivity(intentBack);
				finish();
			}
		});

		mainMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainMenu = new Intent(RecipeFinder.this,
						Main_Menu_Activity.class);
				startActivity(mainMenu);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult", "called");
		// Only this one result code is passed on; any other result is ignored and this screen
		// stays open.
		if (resultCode == CLOSE_ALL_ACTIVITY) {
			setResult(CLOSE_ALL_ACTIVITY);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is replaced by explicit navigation to the main menu, and returning true
		// consumes the key so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainMenu = new Intent(RecipeFinder.this,
					Main_Menu_Activity.class);
			startActivity(mainMenu);
			finish();

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The whole cupboard list is shown in one ListView, reusing row views and restoring each row's
	 * tick state from checkedbox.
	 */
	class CustomAdapterCupboard extends ArrayAdapter<RecipeFinderIngredientData> {
		public CustomAdapterCupboard(Context context, int textViewResourceId,
				List<RecipeFinderIngredientData> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public int getCount() {
			return arrayListCupboard.size();
		}

		@Override
		public RecipeFinderIngredientData getItem(int position) {
			return arrayListCupboard.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A row layout is inflated only when no recycled view is supplied, and its holder is
			// stored in the tag so later binds can skip the findViewById lookups.
			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.recipe_finder_row, null);

				// well set up the ViewHolder
				ViewHolderCupboard viewholder = new ViewHolderCupboard();
				viewholder.ingredient_name = (TextView) v
						.findViewById(R.id.ingredient_name);
				viewholder.checkbox = (CheckBox) v
						.findViewById(R.id.checkbox);

				// store the holder with the view.
				v.setTag(viewholder);

			}

			// well read pre-existing data into each view element via
			// ViewHolder
			// the getView method is called many times, not once per
			// row,when user scroll...
			ViewHolderCupboard holder = (ViewHolderCupboard) v.getTag();

			RecipeFinderIngredientData cursordata = getItem(position);

			holder.ingredient_name.setText(cursordata.ingredientName);
			// The row's position is stored on the checkbox, so the listener can read it back as
			// key.
			holder.checkbox.setTag(position);
			// Restores this position's saved state, so a recycled view does not show the tick of
			// the row it showed before.
			holder.checkbox.setChecked(checkedbox[position]);
			// Each bind attaches a fresh listener that flips the stored flag: ticking row 3 turns
			// checkedbox[3] from false to true, and unticking it turns it back to false.
			holder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Integer key = (Integer) buttonView.getTag();
							boolean check = checkedbox[key];
							checkedbox[position] = !check;
						}
					});
			return v;
		}
	}

	/**
	 * Caches the two child views of a cupboard row so they are looked up once per inflated view.
	 */
	static class ViewHolderCupboard {
		public TextView ingredient_name;
		public CheckBox checkbox;

	}

	// Fridge adapter
	class CustomAdapterFridge extends ArrayAdapter<RecipeFinderIngredientFridge> {
		/**
		 * Mirrors the cupboard adapter, but reads arrayListFridge and keeps tick state in
		 * checkedboxfridge.
		 */
		public CustomAdapterFridge(Context context, int textViewResourceId,
				List<RecipeFinderIngredientFridge> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public int getCount() {
			return arrayListFridge.size();
		}

		@Override
		public RecipeFinderIngredientFridge getItem(int position) {
			return arrayListFridge.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.recipe_finder_row, null);

				// well set up the ViewHolder
				ViewHolderFridge viewholder = new ViewHolderFridge();
				viewholder.ingredient_name = (TextView) v
						.findViewById(R.id.ingredient_name);
				viewholder.checkbox = (CheckBox) v
						.findViewById(R.id.checkbox);

				// store the holder with the view.
				v.setTag(viewholder);

			}

			// well read pre-existing data into each view element via
			// ViewHolder
			// the getView method is called many times, not once per
			// row,when user scroll...
			ViewHolderFridge holder = (ViewHolderFridge) v.getTag();

			RecipeFinderIngredientFridge cursordata = getItem(position);

			holder.ingredient_name.setText(cursordata.getIngName_Fridge());
			holder.checkbox.setTag(position);
			// Restores the fridge row's saved tick before the new listener is attached, so
			// recycled rows show their own state.
			holder.checkbox.setChecked(checkedboxfridge[position]);
			holder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Integer key = (Integer) buttonView.getTag();
							boolean check = checkedboxfridge[key];
							// Flips the stored fridge flag for this row, e.g. ticking "eggs" at
							// position 0 sets checkedboxfridge[0] to true.
							checkedboxfridge[position] = !check;
						}
					});
			return v;
		}
	}

	/**
	 * Caches the name and checkbox views of a fridge row, kept in the row view's tag.
	 */
	static class ViewHolderFridge {
		public TextView ingredient_name;
		public CheckBox checkbox;

	}
}
