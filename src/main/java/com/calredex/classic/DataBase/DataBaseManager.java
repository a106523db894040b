package com.calredex.classic.DataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calredex.classic.Utils.CalreDexQuytechApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singleton that copies the bundled Recipe.sqlite from assets on first run and keeps one
 * read-write handle for all queries.
 */
public class DataBaseManager extends SQLiteOpenHelper {
	private static SQLiteDatabase mDataBase;
	private static String DB_PATH;
	private static String DB_NAME = "Recipe.sqlite";
	private static final int DATABASE_VERSION = 2;
	private static final String SP_KEY_DB_VER = "db_ver";
	private static DataBaseManager _dataBaseManager = null;
	private static String TAG = DataBaseManager.class.getName();

	public static DataBaseManager instance() {
		if (_dataBaseManager == null) {
			_dataBaseManager = new DataBaseManager();
		}
		return _dataBaseManager;
	}

	private DataBaseManager() {
		// Needs the application context, so instance() must not run before
		// CalreDexQuytechApplication.onCreate has set it.
		super(CalreDexQuytechApplication.getContext(), DB_NAME, null,
				DATABASE_VERSION);
		DB_PATH = CalreDexQuytechApplication.getContext().getDatabasePath(DB_NAME).getParent() + "/";
		try {
			createDataBase();
			openDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void createDataBase() throws IOException {

		// Only presence is checked, so an existing copy is kept even when the bundled asset
		// changes.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Makes the helper create the databases directory and an empty file for the copy below
			// to overwrite.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// An Error escapes the constructor's IOException handler and propagates out of
				// instance().
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	public void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = CalreDexQuytechApplication.getContext()
				.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		try {
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams, also when the copy fails
			myOutput.close();
			myInput.close();
		}

	}

	private void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		mDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * On any exception the error is logged and null returned, so callers must check for null.
	 */
	public Cursor select(String aSql) throws SQLException {
		Cursor resultSet = null;
		try {
			mDataBase.beginTransaction();
			resultSet = mDataBase.rawQuery(aSql, null);
			mDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			mDataBase.endTransaction();
		}
		return resultSet;

	}

	/**
	 * aSql is the WHERE clause; each write runs in its own transaction and errors are only logged.
	 */
	public void delete(String anIdentifier, String aSql) throws SQLException {

		try {
			mDataBase.beginTransaction();
			mDataBase.delete(anIdentifier, aSql, null);
			mDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			mDataBase.endTransaction();
		}

	}

	public void update(String aTableName, ContentValues aContentValues,
			String aWhereClause) {

		try {
			mDataBase.beginTransaction();
			mDataBase.update(aTableName, aContentValues, aWhereClause, null);
			mDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			mDataBase.endTransaction();
		}

	}

	public void sqlCommand(String anOtherDdl) {

		try {
			mDataBase.beginTransaction();
			mDataBase.execSQL(anOtherDdl);
			mDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			mDataBase.endTransaction();
		}

	}

	/**
	 * The row id, or -1, returned by insert is discarded.
	 */
	public void insert(String anIdentifier, ContentValues aContentValues)
			throws SQLException {

		try {
			mDataBase.beginTransaction();
			mDataBase.insert(anIdentifier, null, aContentValues);
			mDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			mDataBase.endTransaction();
		}

	}

	@Override
	public synchronized void close() {

		if (mDataBase != null)
			mDataBase.close();

		super.close();

	}

	/**
	 * Empty because the schema comes from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Only logs, so raising DATABASE_VERSION leaves an existing database unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("Test for on upgrade ****************** ", "On upgrade");
	}

}
