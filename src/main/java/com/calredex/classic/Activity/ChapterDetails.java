/*
 * Shows a grid of chapters read from the chapter table and opens the recipe list for the chapter
 * tapped. onCreate calls gettingViewIds, which queries the database and binds the cursor to a
 * CustomAdapter. The adapter fills each cell with the chapter name and starts a LoadImage task
 * that decodes the chapter picture from the assets' images folder off the main thread. A tap
 * stores the chapter's id and name in shared preferences before the recipe list starts, so the
 * next screen reads its chapter from there. The back key and the menu button both return to the
 * main menu, and a CLOSE_ALL_ACTIVITY result is passed back up.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChapterDetails extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance does not clear a newer one.
     */
    static public Activity _chapterDetails;    
    private TextView _chapterIntro;
    private GridView _gridView;
    private Button _switch_to_main_menu;   
    private CalreDexSharedPreference _sharePref;

    private static final String TAG = ChapterDetails.class.getName();
   
    
    public  static final String TABLE_NAME = "chapter";
    public  static final String COLUMN_NAME = "chapter_name";
    public  static final String COLUMN_ID = "_id";
    private DataBaseManager dataBase;
    private int width;
    private int height;
    private CalreDexQuytechApplication _calreDexApplication;

    /**
     * Columns the adapter maps from; the query renames chapter_id to _id because cursor adapters
     * need a column named _id.
     */
    private String[] COL_NAME= {COLUMN_NAME,"chapter_pic",COLUMN_ID};
    /**
     * Result code that, when a started screen returns it, makes this screen return the same code
     * and finish.
     */
    private final int CLOSE_ALL_ACTIVITY=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chapter_details);
        //Keep the screen always ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
        
        _calreDexApplication= (CalreDexQuytechApplication)getApplication();
        
        dataBase=DataBaseManager.instance();
        gettingViewIds();
        
        _sharePref=CalreDexSharedPreference.getSingletonObject();
        _chapterDetails = this;        
    }
    
    /**
     * Formats the current local time down to milliseconds in year-month-day
     * hour:minute:second.millis form.
     */
    String gettingCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date now = new Date();
        String strDate = sdf.format(now);
        return strDate;
    }

    /*Gets the views from layout*/
    private void gettingViewIds() {
        // Display size in pixels, index 0 width and index 1 height, kept in the width and height
        // fields.
        int[] deviceDetail = getDeviceDetail();
        width = deviceDetail[0];
        height = deviceDetail[1];
        _chapterIntro = (TextView) findViewById(R.id.cake_boy_intro);
        _chapterIntro.setMovementMethod(new ScrollingMovementMethod());
        _gridView=(GridView)findViewById(R.id.chapter_name_grid);
        _switch_to_main_menu= (Button)findViewById(R.id.switch_to_main_menu);

        Cursor cursor = fetchChapterDetails();
        // Flag 0 registers no content observer, so the grid does not refresh itself if the table
        // changes while it is shown.
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(),
                                                        R.layout.chapter_name_gridview,
                                                        cursor,
                                                        COL_NAME,
                                                        new int[] { R.id.chapter_name },
                                                        0);
        _gridView.setAdapter(customAdapter);

        _gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                    int position, long arg3) {
                // The position maps straight to a cursor row, so the id and name come from the
                // same record the cell shows.
                String chapterID = getNameAndIDOfRecipe(position, COLUMN_ID);
                _sharePref.setChapterId(ChapterDetails.this, chapterID);
                String chapterName = getNameAndIDOfRecipe(position, COLUMN_NAME);
                _sharePref.setChapterName(ChapterDetails.this, chapterName);
                Intent intent = new Intent(ChapterDetails.this, RecipeList.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack once the recipe list is up.
                finish();
            }
        });

        _switch_to_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainMenu = new Intent(ChapterDetails.this, Main_Menu_Activity.class);
                startActivity(mainMenu);
                finish();
            }
        });
    }
    
   
    private String getNameAndIDOfRecipe(long position, String rowName) {
        // A cursor adapter returns its own cursor moved to the row, so this is the shared cursor,
        // and the value must be read before anything moves it again.
        Cursor c = (Cursor) _gridView.getItemAtPosition((int)position);
        // getColumnIndex gives -1 for an absent column; both names passed in here appear in the
        // query.
        return c.getString(c.getColumnIndex(rowName)); 
    }
    
    private int[] getDeviceDetail() {
        int deviceDetail[] = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        deviceDetail[0] =  display.getWidth();
        deviceDetail[1] =  display.getHeight();
        return deviceDetail;
    }
    
    /*Fetch chapter details from database*/
    private Cursor fetchChapterDetails() {
        // Only chapter_id, chapter_name and chapter_pic are selected, in the table's own row
        // order, since there is no ORDER BY.
        return dataBase.select("select chapter_id as "+COLUMN_ID+","+COLUMN_NAME+",chapter_pic from "+TABLE_NAME);
        
    }

    /*When a started activity returns CLOSE_ALL_ACTIVITY, pass it on and finish this activity.*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "called");
            // Any other result code is ignored and this screen stays open.
            if (resultCode==CLOSE_ALL_ACTIVITY)
            {
                setResult(CLOSE_ALL_ACTIVITY);
                finish();        
            }
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)  {
        // Back opens the main menu and finishes; returning true stops the default handling from
        // also closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mainIntent = new Intent(ChapterDetails.this, Main_Menu_Activity.class);
            startActivity(mainIntent);
            finish();
            return true;
        } 
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The grid's cursor closes, and the static reference lets go of this screen.
        ((CustomAdapter) _gridView.getAdapter()).changeCursor(null);
        if (_chapterDetails == this) {
            _chapterDetails = null;
        }
        super.onDestroy();
    }
    
     /**
    * View holder pattern for the list rows
    *
    */
    static class ViewHolder {
        /**
         * The holder keeps the views found once per inflated cell, so rebinding a reused cell
         * skips the findViewById lookups.
         */
        public TextView recipeName;
        public ImageView recipeImage;
        public RelativeLayout gridviewRow;
    }
    
    /**
     * Decodes one asset picture on a background thread and posts it to the ImageView only if the
     * view's tag still names that picture.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
    private ImageView imv;
    private String path;

        public LoadImage(ImageView imv, String imgName) {
            this.imv=imv;
            path=imgName;
        }
        
        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bitmap = null;
            try {
                AssetManager asset=getAssets();
                // Chapter pictures are looked up by file name under the assets folder images/.
                InputStream is=asset.open("images/"+path);
                try {
                    // The whole file is read into memory first and then handed to DecodeImage with
                    // 100 and 100.
                    bitmap = DecodeImage.decodeSampleByteBitmap(extract(is), 100, 100);
                } finally {
                    // The finally block closes the stream even when reading or decoding throws.
                    is.close();
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset, leaves the bitmap null, and onPostExecute
                // then only logs.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap, or a view since bound to another picture, only logs, so the ImageView
            // keeps whatever it showed before.
            if (result != null && imv != null && path.equals(imv.getTag())){
                imv.setImageBitmap(result);
            }
            else
            Log.d("onPostExecute", "problem");                
        }
        
        
        /**
         * Reads in chunks of up to 1024 bytes until read returns -1; a 2500-byte file, for
         * example, could arrive as 1024, 1024 and 452.
         */
        private byte[] extract(InputStream inputStream)
        throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final int bufferSize = 1024;
            final byte[] buffer = new byte[bufferSize];
            int available = 0;
            while ((available = inputStream.read(buffer, 0, bufferSize)) != -1) {
            baos.write(buffer, 0, available);
            }
            baos.flush();
            return baos.toByteArray();
        }    
    }

    class CustomAdapter extends SimpleCursorAdapter {
    public CustomAdapter(Context context, int layout, Cursor c,
                                               String[] from, int[] to,int flag) {
         super(context, layout, c, from, to, flag);
    }

         // This load the list rows one by one. In each iteration, it composes the view for one record, and adds to the list
         @Override
         public View getView(int position, View view, ViewGroup viewgroup) {
            View v = view;    
            Cursor cursor = getCursor();
            // The adapter's single cursor is moved to this cell's row before its columns are read.
            cursor.moveToPosition(position);
            int chapternameId = cursor.getColumnIndex(COLUMN_NAME);    
            int chapterPicId = cursor.getColumnIndex("chapter_pic"); 
            int chapterId = cursor.getColumnIndex(COLUMN_ID);   
            
            String chapterName = cursor.getString(chapternameId);
            cursor.getInt(chapterId); 
            String  chapterPic = cursor.getString(chapterPicId); 
           
            //empty view
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.chapter_name_gridview, null);
                ViewHolder viewholder = new ViewHolder();
                viewholder.recipeImage = (ImageView)v.findViewById(R.id.chapter_image);
                viewholder.recipeName = (TextView)v.findViewById(R.id.chapter_name);
                viewholder.gridviewRow = (RelativeLayout)v.findViewById(R.id.gridview_row);
                v.setTag(viewholder);
             }
             //fill out the view    
             ViewHolder holder = (ViewHolder) v.getTag();
             holder.recipeName.setText(chapterName);
             // A new load starts every time a row is bound, including reused rows; the tag tells
             // each load which picture the row now wants.
             holder.recipeImage.setTag(chapterPic);
             new LoadImage(holder.recipeImage, chapterPic).execute();
             return v;
           }
     }   
}
