/*
 * Holds process-wide game state: settings from the default shared preferences, the active theme's
 * resource ids, a shared Typeface, and category and word lists read from language-specific SQLite
 * tables, with names decrypted by AesDecryptor. onCreate builds the WordListDatabase helper,
 * starts DatabaseInitTask, then loads preferences. The task's onPostExecute runs later on the main
 * thread, so loadCategories sees the language set by loadPreferences. CategoryAdapter and
 * MainSplash read the theme fields directly, and loadWords fills words for a chosen category and
 * grid size.
 */
package com.pelrivex.crossword;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.puzzle.AesDecryptor;
import app.puzzle.ConfigData;
import app.puzzle.LevelInfo;
import app.puzzle.WordInfo;
import app.puzzle.WordListDatabase;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class MainMyApplication extends Application {
	String language;
	boolean soundOn;
	String gridSize;
	int gridSizeValue;
	String gameLevel;
	int currentCategory = 1;
	boolean enabled = true;
	String easyScore;
	String mediumScore;
	String hardScore;
	String expertScore;
	int categoryId = 0;
	ArrayList<WordInfo> categories = new ArrayList<WordInfo>();
	ArrayList<LevelInfo> words = new ArrayList<LevelInfo>();
	// Key used to decrypt the category and word names stored in the database
	String decryptKey = "REPLACE_WITH_KEY";
	String wordTable;
	int count = 0;
	/**
	 * Number of words in the current puzzle. loadWords ends by setting it to the number of rows
	 * its query returned.
	 */
	int wordCount = 5;

	/**
	 * Copies every pixel into a new ARGB_8888 bitmap of the same size through an int array of
	 * width times height entries, for example 4000 entries for a 100 by 40 bitmap, so the result
	 * does not share memory with bm.
	 */
	private Bitmap copyBitmap(Bitmap bm) {
		int bitmapWidth = bm.getWidth();
		int bitmapHeight = bm.getHeight();

		Bitmap bmTransparent = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		int[] pixel = new int[bitmapWidth * bitmapHeight];
		bm.getPixels(pixel, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

		bmTransparent.setPixels(pixel, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

		return bmTransparent;
	}

	/**
	 * Runs one statement in its own transaction. On failure the transaction ends without being
	 * marked successful, which rolls it back, and the exception passes to the caller.
	 */
	public void execSql(String sql) {
		SQLiteDatabase db1 = dbHelper.getWritableDatabase();
		dbHelper.getWritableDatabase().beginTransaction();
		try {
			db1.execSQL(sql);
			dbHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			dbHelper.getWritableDatabase().endTransaction();
			throw e;
		}
		dbHelper.getWritableDatabase().endTransaction();
	}

	public int getCount() {
		return count;
	}

	public String getGameMode() {
		// An empty mode is replaced by "wild" and stored, so later calls also return "wild".
		if (gameMode.equalsIgnoreCase("")) {
			gameMode = "wild";
		}

		return gameMode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setGameMode(String gameMode) {
		if (gameMode.equalsIgnoreCase("")) {
			this.gameMode = "wild";
		} else {
			this.gameMode = gameMode;
		}
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Opens the database off the main thread, then loads categories in onPostExecute on the main
	 * thread. An IOException during setup becomes an uncaught Error; a java.sql.SQLException from
	 * opening is only printed, and categories are still loaded.
	 */
	public class DatabaseInitTask extends AsyncTask<Void, Void, String> {
		
		protected void onPreExecute() {
		}
		
		protected String doInBackground(Void... voids) {
			String tables = null;
			try {
				dbHelper.initDatabase();
				try {
					dbHelper.openDatabase();
				} catch (android.database.SQLException e) {
					throw e;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
			
			return tables;
			
		}
		
		 protected void onPostExecute(String result) {
			 loadCategories();
		 }
	}

	  
	/**
	 * Replaces categories with every row of categories_<language> in catid order, with titles
	 * decrypted; for example, an empty language reads categories_en. Zero rows or a
	 * SQLiteException leave the previous list, and the exception also writes a log line.
	 */
	public void loadCategories() {
		if (language.equals(""))
			language = "en";
		String tableName = "categories_"+language;
		String sql = "select catid,name,picture,scoreeasy, scoremedium, scorehard, scoreexpert from "
				+ tableName + " order by catid ";
		Cursor cursor;
		try {
			cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					categories = new ArrayList<WordInfo>(cursor.getCount());
					do {
						WordInfo item = new WordInfo();
						item.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("catid")));
						item.setPicture(cursor.getString(cursor.getColumnIndexOrThrow("picture")));
						item.setEasyScore(cursor.getString(cursor.getColumnIndexOrThrow("scoreeasy")));
						item.setMediumScore(cursor.getString(cursor.getColumnIndexOrThrow("scoremedium")));
						item.setHardScore(cursor.getString(cursor.getColumnIndexOrThrow("scorehard")));
						item.setExpertScore(cursor.getString(cursor.getColumnIndexOrThrow("scoreexpert")));
						String categoryName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
						String decryptedName = AesDecryptor.decrypt(decryptKey,categoryName);
						item.setTitle(decryptedName);

						categories.add(item);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			Log.e(this.getClass().getSimpleName(), "Could not populate categories");
		}
	}
	
	/**
	 * Reads each setting with its default; for example, a missing GRIDSIZE gives "8" and
	 * gridSizeValue 8. It then applies the saved theme. It must run before setSoundEnabled, which
	 * uses the editor created here.
	 */
	public void loadPreferences(Context context) {
		
		ConfigData configData = new ConfigData();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
		soundOn = prefs.getBoolean("SOUND", true);
		language = prefs.getString("APP_LANGUAGE", "en").trim();
		gridSize = prefs.getString("GRIDSIZE", "8").trim();
		gameLevel = prefs.getString("GAMELEVEL", "1").trim();
		easyScore = prefs.getString("EASYSCORE", "10:00").trim();
		mediumScore = prefs.getString("MEDIUMSCORE", "10:00").trim();
		hardScore = prefs.getString("HARDSCORE", "10:00").trim();
		expertScore = prefs.getString("EXPERTSCORE", "10:00").trim();
		currentCategory = prefs.getInt("CURRENT_CATEGORY", 1);
		currentTheme = prefs.getInt("CURRENT_THEME", 1);
		moreAppsEnabled = prefs.getBoolean("MoreAPPS", true);
		gridSizeValue = Integer.valueOf(gridSize.trim());
		configData.setSoundOn(soundOn);
		configData.setLanguage(language);
		configData.setGridSize(gridSizeValue);
		configData.setGameLevel(gameLevel);
		configData.setEasyScore(easyScore);
		configData.setMediumScore(mediumScore);
		configData.setHardScore(hardScore);
		configData.setExpertScore(expertScore);
		
		applyTheme(currentTheme);
	
	}
	
	boolean moreAppsEnabled = true;
	
	
	/**
	 * Renders text into a bitmap by laying out an off-screen TextView at its natural size, since
	 * unspecified measure specs let it take whatever width and height the text needs. A font of 1
	 * selects the asset typeface, and textColor is a color resource id, not a color value.
	 */
	public Bitmap createTextBitmap(String text, int textColor, int font, int textSize) { 
		TextView tv = new TextView(getBaseContext()); 
		tv.setText(text); 
		if (font == 1)
			tv.setTypeface(typeface);
		tv.setTextSize(textSize); 
		tv.setTextColor(getResources().getColor(textColor)); 
		tv.setDrawingCacheEnabled(true); 
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight()); 
		tv.destroyDrawingCache(); 
		tv.buildDrawingCache(); 
		return copyBitmap(tv.getDrawingCache());
	}

	public void loadWords(int category, int gridSize, String language) {
		String sql = "";
		this.categoryId = category;

		wordTable = "wordlist_"+language;
		// Categories 18 to 22 select words by length alone: wordlength is category minus 15 (3 to
		// 7), and the limit is wordSize. For category 19 and grid size 8, wordSize is 7 and
		// wordlength is 4, so the query returns up to seven four-letter words, least-played first.
		if (category == 18 || category == 19 || category == 20 || category == 21 || category == 22 ) {
			int wordSize = 4;
			if (category == 18)
				wordSize = gridSize;
			if (category == 19)
				wordSize = gridSize - 1;
			if (category == 20)
				wordSize = gridSize - 2;
			if (category == 21)
				wordSize = gridSize - 3;
			if (category == 22)
				wordSize = gridSize - 4;

			sql = " select wordid,name," + category + " as catid,playcount," + wordSize + " as wordcount from "
					+ wordTable + " where wordlength=" + (category - 15) + " order by playcount  limit " + wordSize;
			wordCount = wordSize;
		} else {

			// Other categories take up to two least-played words of each length from 3 to max_len
			// plus 3, joined with UNION ALL. Grid size 10 gives max_len 5, lengths 3 to 8, six
			// subqueries and at most twelve words; grid size 8 gives lengths 3 to 7 and at most
			// ten.
			int max_len = 4;
			if (gridSize >= 10)
				max_len = 5;
			if (gridSize >= 15)
				max_len = 6;

			sql = " ";
			for (int i = 3; i <= max_len + 3; i++) {
				sql += " select wordid,name,catid,playcount,wordcount from (select wordid,name,catid,playcount," + i
						+ " as wordcount from " + wordTable + " where wordlength=" + i + " and catid=" + category
						+ " order by playcount  limit 2) ";
				if (i < max_len + 3) {
					sql += " UNION ALL ";
				}
			}
		}
		Cursor cursor;
		try {
			cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					words = new ArrayList<LevelInfo>(cursor.getCount());
					do {
						LevelInfo item = new LevelInfo();

						item.setWordId(cursor.getInt(cursor.getColumnIndexOrThrow("wordid")));
						item.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("catid")));
						item.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("playcount")));
						String wordName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
						String decryptedName = AesDecryptor.decrypt(decryptKey,wordName);
						item.setName(decryptedName);			
						words.add(item);
					} while (cursor.moveToNext());
				}
				// This replaces the derived size set for categories 18 to 22, including when the
				// row count is 0.
				wordCount = cursor.getCount();
				cursor.close();
			}
		} catch (SQLiteException e) {
			// keep the previous word list
		}

	}

	/**
	 * commit writes the preference synchronously before returning.
	 */
	public void setSoundEnabled(boolean soundOn) {
		this.soundOn = soundOn;
		prefsEditor.putBoolean("SOUND", soundOn);
		prefsEditor.commit();
	}

	/**
	 * Each id from 1 to 6 picks a plain and a dark background drawable plus the shared text color.
	 * Any other id leaves the current values, which start as theme 1.
	 */
	public void applyTheme(int themeId) {
		switch (themeId) {
		case 1:
			darkBackgroundRes = R.drawable.ract_blue_dark;
			backgroundRes = R.drawable.ract_blue;
			textColorRes = R.color.theme_Text_Color;
			break;
		case 2:
			darkBackgroundRes = R.drawable.ract_green_dark;
			backgroundRes = R.drawable.ract_green;
			textColorRes = R.color.theme_Text_Color;
			break;
		case 3:
			darkBackgroundRes = R.drawable.ract_orange_dark;
			backgroundRes = R.drawable.ract_orange;
			textColorRes = R.color.theme_Text_Color;
			break;
		case 4:
			darkBackgroundRes = R.drawable.ract_pink_dark;
			backgroundRes = R.drawable.ract_pink;
			textColorRes = R.color.theme_Text_Color;
			break;
		case 5:
			darkBackgroundRes = R.drawable.ract_grey_dark;
			backgroundRes = R.drawable.ract_grey;
			textColorRes = R.color.theme_Text_Color;
			break;
		case 6:
			darkBackgroundRes = R.drawable.ract_white_dark;
			backgroundRes = R.drawable.ract_white;
			textColorRes = R.color.theme_Text_Color;
			break;
		default:
			break;
		}
	}

	/**
	 * apply writes asynchronously, and the in-memory flag changes at once. Returns the flag as it
	 * was before the toggle, so the first Back on a fresh install opens More Apps.
	 */
	public Boolean toggleMoreApps() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The field flips first, so the stored preference holds the new value.
		moreAppsEnabled = !moreAppsEnabled;
		editor.putBoolean("MoreAPPS", moreAppsEnabled);
		editor.apply();
		return !moreAppsEnabled;
	}

	int backgroundRes = R.drawable.ract_blue;
	int textColorRes = R.color.theme_Text_Color;
	int darkBackgroundRes = R.drawable.ract_blue_dark;
	int currentTheme = 1;
	Typeface typeface;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	WordListDatabase dbHelper;
	private String gameMode = "";

	public void onCreate() {
		super.onCreate();

		typeface = Typeface.createFromAsset(getAssets(), "fonts/kidsarial.ttf");
		dbHelper = new WordListDatabase(this);
		new DatabaseInitTask().execute();
		loadPreferences(this);
	}
	
	/**
	 * Sets one column to fieldValue on the rows whose idColumnName equals id; for example,
	 * idColumnName catid and id 3 give the condition "catid  = 3". The transaction rolls back and
	 * rethrows on failure.
	 */
	public void updateRow(String tableName, String field, String idColumnName, int id, String fieldValue) {
		ContentValues cv = new ContentValues();
		dbHelper.getWritableDatabase().beginTransaction();
		try {
			cv.put(field, fieldValue); // These Fields should be your String values of actual column names
			dbHelper.getWritableDatabase().update(tableName, cv, idColumnName + "  = " + String.valueOf(id), null);
			dbHelper.getWritableDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			dbHelper.getWritableDatabase().endTransaction();
			throw e;
		}
		dbHelper.getWritableDatabase().endTransaction();
	}

}
