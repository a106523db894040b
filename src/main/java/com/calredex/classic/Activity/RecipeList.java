/*
 * Lists the recipes of the chapter saved in shared preferences and opens the one the user taps.
 * onResume reads the chapter id and name from CalreDexSharedPreference, queries the recipe table
 * for that chapter, and binds the cursor to RecipeCustomAdapter. That adapter shows each name and
 * starts a LoadImage task to decode a thumbnail from the images folder in assets. A row click
 * copies that row's id, name, intro, picture and launch mode into shared preferences. It then
 * opens PlayVideo for the chapter named "Bonus Video Chapter!" or RecipeDetails for any other
 * chapter, and finishes. The back button and the back key go to ChapterDetails, and the main menu
 * button goes to Main_Menu_Activity.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.DecodeImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RecipeList extends Activity {

	private CalreDexSharedPreference _sharePref;
	private TextView _title;
	private ListView _listView;
	private String _chapter_ID;
	private String _chapter_Name;
	public static String CHAPTER_ID = "CHAPTERID'";;
	public static String CHAPTER_NAME = "CHAPTERNAME'";
	/**
	 * Columns handed to the adapter as its source list; the view id array has one entry, so only
	 * the first name is paired with a view.
	 */
	private String COL_NAME[] = { "recipees_name", "recipees_intro",
			"recipee_pic", "recipees_id" };

	public static final String TABLE_NAME = "recipe";
	public static final String COLUMN_NAME = "recipees_name";
	public static String RECIPEES_ID = "recipees_id";
	public static String RECIPEES_NAME = "recipees_name";
	public static String RECIPEES_INTRO = "recipees_intro";
	public static String RECIPEES_PIC = "recipee_pic";
	public static String RECIPEES_LAUNCH_MODE = "recipe_launch_status";
	Button _goto_Main_Menu;
	Button _btn_Back;
	private DataBaseManager dataBase;

	private CalreDexQuytechApplication _calreDexApplication;

	private Drawable _drawable;
	private int width, height;
	RecipeCustomAdapter recipeCustomAdapter;
	private final int CLOSE_ALL_ACTIVITY = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.recipe_list);

		_calreDexApplication = (CalreDexQuytechApplication) getApplication();
		dataBase = DataBaseManager.instance();
		_sharePref = CalreDexSharedPreference.getSingletonObject();

		Log.d("CHAPTER_ID=", "" + _chapter_ID);
		_goto_Main_Menu = (Button) findViewById(R.id.btn_GOTO_Main_Menu);
		_btn_Back = (Button) findViewById(R.id.btn_Recipe_Back);
		_title = (TextView) findViewById(R.id.txt_title);
		_listView = (ListView) findViewById(R.id.list_Recipe);

		_goto_Main_Menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainMenu = new Intent(RecipeList.this,
						Main_Menu_Activity.class);
				startActivity(mainMenu);
				finish();
			}
		});

		_btn_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent chapIntent = new Intent(RecipeList.this,
						ChapterDetails.class);
				startActivity(chapIntent);
				finish();

			}
		});

		int[] deviceDetail = getDeviceDetail();
		width = deviceDetail[0];
		height = deviceDetail[1];

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {

				// Each getter below reads the cursor row at the clicked position, and together
				// they fill the shared preferences that the next screen opens with.
				int recipeID = getIDOfRecipe(position, RECIPEES_ID);
				_sharePref.setReciepeId(RecipeList.this, recipeID);
				String recipeName = getNameAndIDOfRecipe(position, RECIPEES_NAME);
				_sharePref.setReciepeName(RecipeList.this, recipeName);
				String recipeIntro = getNameAndIDOfRecipe(position,
						RECIPEES_INTRO);
				_sharePref.setRecipeIntro(RecipeList.this, recipeIntro);
				String recipePic = getNameAndIDOfRecipe(position, RECIPEES_PIC);
				_sharePref.setRecipePic(RecipeList.this, recipePic);
				String recipeVedio = getNameAndIDOfRecipe(position,
						"recipee_video");
				
				String recipeLaunchMode = getNameAndIDOfRecipe(position,
						RECIPEES_LAUNCH_MODE);
				_sharePref.setRecipeLaunchMode(RecipeList.this, recipeLaunchMode );
				
				// The chapter name must match this text exactly for the video player to open
				// instead of the recipe details.
				if(_sharePref.getChapterName(RecipeList.this).equals("Bonus Video Chapter!")){
					Intent intent = new Intent(RecipeList.this, PlayVideo.class);
					startActivity(intent);
					finish();
				}else{
				Intent intent = new Intent(RecipeList.this, RecipeDetails.class);
				startActivity(intent);
				finish();
				}

			}
		});

	}

	@Override
	protected void onResume() {
		// The chapter is read on every resume rather than once in onCreate, so the list follows
		// whatever chapter is currently saved.
		_chapter_ID = _sharePref.getChapterId(this);
		_chapter_Name = _sharePref.getChapterName(this);
		 _title.setText(_chapter_Name);
		
		 _calreDexApplication.alignmentTitleText(_chapter_Name, _title, R.id.btn_GOTO_Main_Menu, 12, 15, 18, 25);
		
		try {
			Cursor cursor = fetchChapterDetails();
			// The adapter being replaced closes its cursor first.
			if (recipeCustomAdapter != null && recipeCustomAdapter.getCursor() != null) {
				recipeCustomAdapter.getCursor().close();
			}
			// The adapter is rebuilt with the new cursor on each resume.
			recipeCustomAdapter = new RecipeCustomAdapter(
					getApplicationContext(), R.layout.recipe_list_row, cursor,
					COL_NAME, new int[] { R.id.txt_Recipe_Name }, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		_listView.setAdapter(recipeCustomAdapter);
		super.onResume();
	}

	/**
	 * Returns the default display's size in pixels as a two-element array, width first and height
	 * second.
	 */
	private int[] getDeviceDetail() {
		int[] deviceDetail = new int[2];
		Display display = getWindowManager().getDefaultDisplay();
		deviceDetail[0] = display.getWidth();
		deviceDetail[1] = display.getHeight();
		return deviceDetail;

	}

	private String getNameAndIDOfRecipe(long position, String rowName) {
		// On a cursor-backed list, getItemAtPosition gives the adapter's cursor already moved to
		// that row, so the column read below comes from the clicked recipe.
		Cursor c = (Cursor) _listView.getItemAtPosition((int) position);
		// get the requested column from the cursor
		return c.getString(c.getColumnIndex(rowName));
	}

	private int getIDOfRecipe(long position, String rowName) {
		Cursor c = (Cursor) _listView.getItemAtPosition((int) position);
		// get the requested column from the cursor
		return c.getInt(c.getColumnIndex(rowName));
	}

	private Cursor fetchChapterDetails() {

		// The recipe id is also selected under the alias _id, because cursor adapters require a
		// column with that name; for chapter id 3 the query ends "where chapter_id= 3".
		Cursor cursor = dataBase.select("select  *  ,  " + RECIPEES_ID
				+ " as _id from recipe where chapter_id= " + _chapter_ID);
		return cursor;
	}

	// Adapter with view holder to load image from assets
	class RecipeCustomAdapter extends SimpleCursorAdapter {
		/**
		 * Row views are built in getView rather than by the parent's column binding, so each row
		 * can set its name and start an image load.
		 */
		public RecipeCustomAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flag) {
			super(context, layout, c, from, to, flag);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewgroup) {
			View v = convertView;

			Cursor cursor = getCursor();
			// The adapter's shared cursor is moved to this row before its columns are read.
			cursor.moveToPosition(position);
			int recipenameId = cursor
					.getColumnIndex("recipees_name");
			int recipePicId = cursor.getColumnIndex("recipee_pic");
			int recipeId = cursor.getColumnIndex("recipees_id");
			int recipeINtro = cursor.getColumnIndex("recipees_intro");
			int recipeLaunchStatus = cursor.getColumnIndex("recipe_launch_status");
			int recipeVediopos = cursor.getColumnIndex("recipee_video");
			

			String recipeName = cursor.getString(recipenameId);
			int recipID = cursor.getInt(recipeId);
			String picName = cursor.getString(recipePicId);
			
			
			if (v == null) {
				LayoutInflater layoutinflater = getLayoutInflater();
				v = layoutinflater.inflate(R.layout.recipe_list_row, null);

				// well set up the ViewHolder
				ViewHolder viewholder = new ViewHolder();
				viewholder.recipeImage = (ImageView) v
						.findViewById(R.id.imgView_Recipe);
				viewholder.recipeName = (TextView) v
						.findViewById(R.id.txt_Recipe_Name);

				// store the holder with the view.
				v.setTag(viewholder);

			}

			ViewHolder holder = (ViewHolder) v.getTag();
			// Records which position this view now shows, so a late image load can tell whether
			// the row was reused for another recipe.
			holder.position = position;
			holder.recipeName.setText(recipeName);

			// A new load task starts on every bind, including binds of recycled views, and the
			// image arrives after the row is already returned.
			new LoadImage(holder, picName, position).execute();
			return v;
		}
	}

	static class ViewHolder {
		public ImageView recipeImage;
		public TextView recipeName;
		public RelativeLayout gridviewRow;
		public int position;

	}

	// Async thread to load image
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * Decodes one asset image in the background and puts it into the holder's ImageView only
		 * if that holder still shows the same position.
		 */
		private ViewHolder mholder;
		private String path;
		private int position;

		public LoadImage(ViewHolder mholder, String imgName, int position) {
			this.mholder = mholder;
			this.path = imgName;
			this.position = position;
		}

		@SuppressWarnings("unused")
		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;
			try {
				AssetManager asset = getAssets();
				// The stored picture name is used as the file name as it is, under the images
				// folder of the assets.
				InputStream is = asset.open("images/" + path);
				try {
					// The asset's full bytes are read into memory first, then passed with a 100 by
					// 100 size to DecodeImage.decodeSampleByteBitmap.
					bitmap = DecodeImage.decodeSampleByteBitmap(extract(is), 100, 100);
				} finally {
					is.close();
				}
			} catch (Exception e) {
				// Any failure leaves the result null, and onPostExecute then sets that null bitmap
				// on the row.
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// only set the image if the row still shows the same position
			if (mholder.position == position) {
				mholder.recipeImage.setImageBitmap(result);
			} else {
				Log.d("onPostExecute", "problem");

			}
		}

		/**
		 * Copies the stream in chunks of up to 1024 bytes until read returns -1; a 2500-byte file
		 * takes reads of 1024, 1024 and 452 bytes.
		 */
		private byte[] extract(InputStream inputStream) throws IOException {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer, 0, buffer.length);
				if (read == -1) {
					baos.flush();

					return baos.toByteArray();
				}
				baos.write(buffer, 0, read);
			}
		}
	}
	
	/**
	 * Unlike LoadImage, this adds ".jpg" to the name and loads the image on the calling thread.
	 */
	public void loadDataFromAsset(ImageView img, String imgName) {
		try {

			InputStream is = getAssets().open("images/" + imgName + ".jpg");
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			img.setImageDrawable(d);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to ChapterDetails and finishes, and returning true stops the default back
		// handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainIntent = new Intent(RecipeList.this,
					ChapterDetails.class);
			startActivity(mainIntent);
			finish();

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
