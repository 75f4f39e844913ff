/*
 * Runs a timed word-search round: it builds a square grid of letter tiles, hides the current word
 * list in it across or down, leaves random letters in the other cells, and shows each hidden word
 * as a chip. findTileAt maps a screen point to a tile and adds it to the selection, and
 * checkSelection compares the spelled string with the placed words; a match plays a sound,
 * animates the chip away and may end the level. restartGame drives each round in order: reset
 * tiles, generateGrid, renderGrid and populateWords, then startTimer. The letters, wordsTouched,
 * tilesIds, tilesArray and selectionTiles fields carry state between these steps, and the finish
 * dialog shows the time, the best time and up to three stars that animate in turn.
 */
package com.pelrivex.crossword;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import game.LevelTimer;
import app.puzzle.ActionListener;
import app.puzzle.ImageIds;
import app.puzzle.ParticleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivityWS extends AppCompatActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, Animation.AnimationListener, ActionListener {

	MediaPlayer foundSound;
	MainMyApplication app;
	Dialog fdialog;
	Animation zoomStar1, zoomStar2, zoomStar3;
	ImageView star1, star2, star3;
	TextView fscore;
	TextView fbest;
	String elapsedTimeString;
	/**
	 * duration is 15 minutes in milliseconds (900000) and is both the countdown length and the
	 * base that onTick subtracts from to get elapsed time.
	 */
	long duration = 1000 * 60 * 15, interval = 1000;
	/**
	 * Replaced with app.wordCount in onCreate and then used as the per-row second allowance in the
	 * star thresholds.
	 */
	int seconds = 10;
	/**
	 * tileId and oldTileId start at 111, which findTileAt treats as "no tile hit yet".
	 * maxWordLength is set to rows in onCreate and caps how many tiles one selection can hold.
	 */
	int screenWidth, screenHeight, maxWordLength = 6,
			tileId = 111, oldTileId = 111, starsCount = 1,
			wordFoundPos, tid = 0, rows = 10, difficulty = 1, layoutHeight;
	long elapsedTime;
	LinearLayout llbar, llwords;

	/**
	 * Holds the words actually placed in the grid, in placement order; checkSelection matches
	 * against it and populateWords builds one chip per entry.
	 */
	List<String> wordsTouched = new ArrayList<String>();
	String wordsArray[];
	/**
	 * Selected tiles in drag order; selectionTiles counts the filled slots, so at most 16 tiles
	 * can be held.
	 */
	GridTouchView tilesArray[] = { null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null };
	LinearLayout mainLayout, grid;
	FlowLayout fl;
	String letters[][], scoreKey, bestScore, selectedWords, currentScore;
	boolean showAnswer = false, runFirstTime = true;
	RatingDialog quitDialog;
	TextView tvBestScore, tvTimer, tvSelectedWords;
	TextToSpeech tts;
	DisplayMetrics metrics;

	/**
	 * Hints are allowed while the counter is 0 or more, so 2, 1 and 0 give three hints per round.
	 */
	int hintCounter = 2;
	ImageView ivRefresh;
	TableLayout tablelayout;
	
	ParticleView pv;
	LevelTimer mAdManager;
	
	@Override
	public void onBackPressed() {
		// The current dialog is shown and then replaced with a new RatingDialog, as onAccepted
		// also does.
		quitDialog.showRating(5.0f);
		quitDialog = new RatingDialog(this, this,
				"Exit?",
				"Are you sure you want to exit?",
				"Continue",
				"Main Menu");
	}

	@Override
	public void onCompletion(MediaPlayer MP) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainws);

		app = ((MainMyApplication) getApplicationContext());
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		foundSound = MediaPlayer.create(MainActivityWS.this, R.raw.foundit);
		setupFinishDialog();
		
		// The speech engine is created only for English, and speakWord returns early for any other
		// language, so tts is never used while null.
		if (app.language.equalsIgnoreCase("en"))
			tts = new TextToSpeech(getApplicationContext(),
					new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status != TextToSpeech.ERROR) {
								tts.setLanguage(Locale.US);
							}
						}
					});
		mainLayout = findViewById(R.id.ll_main);
		mainLayout.setBackgroundResource(app.darkBackgroundRes);
		grid = findViewById(R.id.grid);
		fl = findViewById(R.id.fl_words);
		ivRefresh = findViewById(R.id.iv_refresh);
		tvBestScore = findViewById(R.id.tv_best_score);
		tvTimer = findViewById(R.id.tv_current_score);
		tvSelectedWords = findViewById(R.id.tv_selected_words);
		ivRefresh.setOnClickListener(this);

		llbar = findViewById(R.id.llbar);
		llwords = findViewById(R.id.llwords);
		mAdManager = new LevelTimer(this, this,8);
		
		// The grid is rows by rows tiles, and a word longer than rows cannot be placed, because
		// the placement ranges would be empty.
		rows = Integer.parseInt(app.gridSize.trim());
		maxWordLength = rows;
		seconds = app.wordCount;
		difficulty = Integer.parseInt(app.gameLevel.trim());
		// Tiles must exist before restartGame, because resetTiles and renderGrid find them through
		// tablelayout and by id.
		buildGrid();
		
		// The timer must exist before restartGame, since startTimer cancels and restarts it.
		timer = new MyTimer(duration, interval);

		restartGame();
		pv = ParticleView.attachTo(this);

		new HintBadge.Builder(this).setIcon(
            getResources().getDrawable(R.mipmap.ic_hint))
            .setColor(getResources().getColor(R.color.theme_Yello_Color))
            .setGravity(Gravity.BOTTOM | Gravity.END)
            .setMargins(0, 0, 5, 10)
            .build()
            .setOnClickListener(view -> {
            	showHint(view);
            });

        grid.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout: the grid takes a screenWidth square and the remaining height
                // is split 35/65. For example, on a 1080x1920 screen, 840 px remain, giving 294 px
                // for the bar and 546 px for the word chips.
                layoutHeight = (int) ((screenHeight - screenWidth) * 0.35);
                llbar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, layoutHeight));
                grid.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
                layoutHeight = (int) ((screenHeight - screenWidth) * 0.65);
                llwords.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, layoutHeight));
            }
        });
        quitDialog = new RatingDialog(this, this, "Exit?", "Are you sure you want to exit?", "Continue", "Main Menu");
	}

	@Override
	public void onResume() { super.onResume(); }

	@Override
	protected void onDestroy() {
		// Stops the countdown and frees the speech engine and media player so neither outlives the
		// activity.
		timer.cancel();
		if (tts != null)
			tts.shutdown();
		if (foundSound != null)
			foundSound.release();
		super.onDestroy();
	}

	private void hideSystemUI() {
		final int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(flags);
	}
	
	private void buildGrid() {
		// Tiles are square, with their side equal to the screen width divided by rows; for
		// example, 1080 / 10 gives 108 px.
		int cellHeight = screenWidth / rows;
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
				screenWidth, cellHeight);
		tablelayout = new TableLayout(this);
		tablelayout.setMotionEventSplittingEnabled(false);
		tablelayout.setBackgroundColor(Color.TRANSPARENT);
		tablelayout.setLayoutParams(new TableLayout.LayoutParams(screenWidth, screenWidth));
		grid.addView(tablelayout);
		for (int i = 0; i < rows; i++) {
			TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(
					cellHeight, cellHeight);
			buttonParams.weight = 1;
			TableRow tr = new TableRow(this);

			tr.setBackgroundColor(Color.TRANSPARENT);

			// Every row gets id 999, which findTileAt and resetTiles use to pick rows out of the
			// table's children.
			tr.setId(999);
			tr.setLayoutParams(new TableRow.LayoutParams(screenWidth, cellHeight));
			tablelayout.addView(tr, tableRowParams);
			for (int j = 0; j < rows; j++) {
				GridTouchView imageOne = new GridTouchView(this);
				// Ids run row by row from 0 to rows*rows-1, so a tile's id is row*rows+column;
				// renderGrid, the placement methods and showHint all depend on this.
				imageOne.setId(tid);
				// randomInt(0, 26) yields 0 to 25, which maps to 'A' to 'Z' as random filler.
				char alphabet = (char) (randomInt(0, 26) + 'A');
				imageOne.setImageBitmap(app.createTextBitmap(
						String.valueOf(alphabet), app.textColorRes, 1, 30));
				// The tag holds the tile's letter; checkSelection joins the tags to spell the
				// selection.
				imageOne.setTag(String.valueOf(alphabet));
				imageOne.setBackgroundResource(app.backgroundRes);

				imageOne.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			 	imageOne.setLayoutParams(new ViewGroup.LayoutParams(cellHeight, cellHeight));
				tr.addView(imageOne, buttonParams);
				tid++;
			}
		}
	}

	/**
	 * Cells still marked "1" keep the random filler letters from resetTiles; only placed letters
	 * are drawn over them, walking ids in the same row-major order.
	 */
	public void renderGrid() {
		int tid = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < rows; j++) {
				if (!letters[i][j].equals("1")) {
					GridTouchView touchView = findViewById(tid);
							touchView.setImageBitmap(app.createTextBitmap(letters[i][j], app.textColorRes, 1, 30));
					touchView.setTag(String.valueOf(letters[i][j]));
				}
				tid++;
			}
		}
		populateWords();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_refresh) {
			 restartGame();
		} 
	}

	public int randomInt(int min, int max) {
		Random r = new Random();
		int i = r.nextInt(max - min + min);
		return i + min;
	}

	private void updatePlayCounts() {
		String sqlQuery;
		String sql;
		StringBuilder wordsTapped = new StringBuilder();
		// Builds "update <table> set playcount = playcount+1 where wordid in(id,id,...,0)". The
		// trailing 0 closes the list after the last comma and keeps it non-empty when no word
		// matches.
		sql = " update " + app.wordTable + " set playcount = playcount+1 where wordid in(";
		for (int i = 0; i < wordsTouched.size(); i++) {
			for (int j = 0; j < app.words.size(); j++) {
				// Any loaded word whose name contains the placed word in upper case has its id
				// added.
				if (app.words.get(j).getName().contains(
						wordsTouched.get(i).toUpperCase())) {
					wordsTapped.append(app.words.get(j).getWordId());
					wordsTapped.append(",");
				}
			}
		}
		sqlQuery = sql + wordsTapped + "0)";
		app.execSql(sqlQuery);
	}

	public String getLocalizedString(String key) {
		String word;
		int id;
		// Looks up a string resource named key plus "_" plus the language, such as "score_en"; if
		// it is absent, getIdentifier returns 0 and getString throws Resources.NotFoundException.
		id = getResources().getIdentifier(key + "_" + app.language,
				"string", getPackageName());
		word = getResources().getString(id);
		return word;
	}

	/**
	 * Counts down from duration, but the display shows elapsed time, counting up.
	 */
	private class MyTimer extends CountDownTimer {
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			tvTimer.setText("Time Elapsed: " + String.valueOf(duration));
			tvTimer.setText("Time's up!");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed time is the full duration minus the time remaining. For example, 75000 ms
			// elapsed gives 1 minute, and 75 - 60 = 15 seconds, shown as "01:15".
			elapsedTime = duration - millisUntilFinished;
			elapsedTimeString = String.format("%02d:%02d", TimeUnit.MILLISECONDS
					.toMinutes(elapsedTime), TimeUnit.MILLISECONDS
					.toSeconds(elapsedTime)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(elapsedTime)));
			tvTimer.setText(elapsedTimeString);
		}

	}
	
	/**
	 * The id of the first tile of each placed word, in placement order; showHint spins the first
	 * entry whose tile is not selected.
	 */
	List<Integer> tilesIds = new ArrayList<Integer>();

	int foundNumber = 0;

	/**
	 * Makes up to 25 random tries at a row and start column, and places the word only if every
	 * cell it would cover is still "1". Returns 0 on placement and -1 after all tries fail.
	 */
	public int placeWordHorizontal(String word) {
		int length = word.length();
		for (int j = 0; j < 25; j++) {
			wordsArray[wordsTouched.size()] = word;
			int randomRow = randomInt(0, rows);
			// The start column ranges from 0 to rows-length, so the word always fits in the row;
			// for example, with rows 10 and length 4, the start is 0 to 6.
			int randomColumn = randomInt(0, rows - length + 1);
			tid = randomColumn;
			boolean colFree = true, slotAdded = false;
			int nc, lc;
			for (nc = tid, lc = 0; nc < tid + length; nc++, lc++) {
				if (!letters[randomRow][nc].equals("1")) {
					colFree = false;
				}
			}
			if (colFree == true) {
				for (nc = tid, lc = 0; nc < tid + length; nc++, lc++) {
					letters[randomRow][nc] = word.substring(lc, lc + 1);
					// remember the first tile of the word for hints
					if (slotAdded == false) {
						// Every branch comes to start column + rows*row; for example, row 3,
						// column 0 gives 30, and row 0, column 4 gives 4.
						int ii = nc;
						if (nc == 0){
							ii = rows * randomRow;
						} else{
							if(randomRow == 0){
								ii = nc;
							}
							else {
								ii = nc + rows * randomRow;
							}
						}
						tilesIds.add(ii);
						slotAdded = true;
					}
				}
				wordsTouched.add(word);
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Works like placeWordHorizontal, but down a column: the start row ranges from 0 to
	 * rows-length, and the column covers all of 0 to rows-1.
	 */
	public int placeWordVertical(String word) {
		int length = word.length();
		for (int j = 0; j < 25; j++) {
			wordsArray[wordsTouched.size()] = word;
			int randomRow = randomInt(0, rows - length + 1);
			int randomColumn = randomInt(0, rows);
			tid = randomColumn;
			boolean rowFree = true, slotAdded = false;
			int nr, lc;
			for (nr = randomRow, lc = 0; nr < randomRow + length; nr++, lc++) {
				if (!letters[nr][randomColumn].equals("1"))
					rowFree = false;
			}
			if (rowFree == true) {
				for (nr = randomRow, lc = 0; nr < randomRow + length; nr++, lc++) {
					letters[nr][randomColumn] = word.substring(lc, lc + 1);
					// remember the first tile of the word for hints
					if (slotAdded == false) {
						// Every branch comes to row*rows + column of the top letter; for example,
						// row 2, column 5 with rows 10 gives 25.
						int ii = 0;
						if(randomColumn == 0){
							ii = nr;
							if(nr == 0){
								ii = 0;
							} else
								ii = nr * rows;
						} else {
							ii = randomColumn;
							if(nr != 0){
								ii = nr*rows + randomColumn;
							}
						}
						tilesIds.add(ii);
						slotAdded = true;
					}
				}
				wordsTouched.add(word);
				return 0;
			}
		}
		return -1;
	}
	
	boolean wordFound = false, timerStarted = false;
	MyTimer timer;
	/**
	 * Each chip is tagged with its word, so markWordFound can find it by tag.
	 */
	private void populateWords() {
		for (int j = 0; j < wordsTouched.size(); j++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.round_button_green);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new FlowLayout.FlowLayoutParams(5, 5));
			iv.setImageBitmap(app.createTextBitmap(" " + wordsTouched.get(j)
					+ " ", app.textColorRes, 1, 20));
			iv.setTag(wordsTouched.get(j));
			fl.addView(iv);
		}

	}

	/**
	 * Animates the matching chip away, speaks the word and registers an action. The level ends
	 * when foundNumber equals the number of chips in fl.
	 */
	private void markWordFound(String word) {
		for (int j = 0; j < fl.getChildCount(); j++) {
			ImageView iv = (ImageView) fl.getChildAt(j);
			if (iv.getTag().equals(word)) {
				pv.animateViewAway(iv);
				speakWord(word.toLowerCase());

				mAdManager.registerAction();
			}
		}


		if (fl.getChildCount() == foundNumber) {
			saveBestScore();
			onLevelFinished();
		}
	}

	public void speakWord(String word) {

		if (!app.language.equalsIgnoreCase("en")) {
			return;
		}
		// Speech needs both the app sound setting and speakOnOff to be on.
		if(app.soundOn && speakOnOff) {
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Times are zero-padded "mm:ss" strings, so comparing them as strings orders them by time; for
	 * example, "01:15" < "02:03". A lower current time replaces the stored best, both in memory
	 * and in the categories table for the current language.
	 */
	public void saveBestScore() {
		currentScore = tvTimer.getText().toString();
		if (bestScore.compareTo(currentScore) > 0) {
			app.categories.get(app.categoryId - 1).setBestScore(difficulty, currentScore);
			tvBestScore.setText(currentScore);
			app.updateRow("categories_"+app.language, scoreKey, "catid",
					app.categoryId, currentScore);
		}
		updatePlayCounts();
	}

	private void onLevelFinished() {

		starsCount = 1;
		// The 3-star test also passes the 2-star one, so both branches can run. With rows 10 and
		// seconds 8: 70 s gives 3 stars, 85 s gives 2 stars and 100 s gives 1 star.
		if (elapsedTime / 1000 <= (rows + 1) * seconds) {
			starsCount = 2;
			speakWord("Fantastic! Try another game.");
		}
		if (elapsedTime / 1000 <= rows * seconds) {
			starsCount = 3;
			speakWord("Great! Keep finding.");
		}

		// All stars are hidden first; only star1 is started here, and onAnimationEnd reveals the
		// rest in sequence.
		star1.setVisibility(View.INVISIBLE);
		star2.setVisibility(View.INVISIBLE);
		star3.setVisibility(View.INVISIBLE);
		elapsedTimeString = getLocalizedString("score") + ": " + currentScore;
		fscore.setText(elapsedTimeString);
		elapsedTimeString = getLocalizedString("best") + ": " + bestScore;
		fbest.setText(elapsedTimeString);

		ImageView okButton, replayButton, nextButton;

		okButton = fdialog.findViewById(R.id.iv_home);
		replayButton = fdialog.findViewById(R.id.iv_replay);
		nextButton = fdialog.findViewById(R.id.iv_next_level);
		fdialog.show();

		// Listeners are set each time the dialog opens, replacing those from the previous finish.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fdialog.dismiss();
				finish();
				hideSystemUI();
			}
		});
		
		replayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				replayLevel();
				fdialog.dismiss();
				hideSystemUI();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
   
				// Reloads the words for the category and clears showAnswer, so restartGame places
				// a new layout.
				showAnswer = false;
				app.words.clear();
				app.loadWords(app.categoryId, app.gridSizeValue,
						app.language);
				restartGame();
				fdialog.dismiss();
				hideSystemUI();
			}
		});

		zoomStar1 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		zoomStar2 = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		zoomStar3 = AnimationUtils.loadAnimation(this, R.anim.zoomin);

		zoomStar1.setAnimationListener(this);
		zoomStar2.setAnimationListener(this);
		zoomStar3.setAnimationListener(this);
		star1.setVisibility(View.VISIBLE);
		star1.setAnimation(zoomStar1);
		star1.startAnimation(zoomStar1);
	}

	private void replayLevel() {
		// With showAnswer set, generateGrid re-renders the previous letters and words instead of
		// placing new ones; restartGame clears the flag afterwards.
		showAnswer = true;
		restartGame();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Chains the stars: the end of star1 starts star2 when starsCount > 1, and the end of
		// star2 starts star3 when starsCount > 2.
		if (animation == zoomStar1) {
			star1.setAnimation(null);
			if (starsCount > 1) {
				star2.setVisibility(View.VISIBLE);
				star2.setAnimation(zoomStar2);
				star2.startAnimation(zoomStar2);
			}

		} else if (animation == zoomStar2) {
			star2.setAnimation(null);
			if (starsCount > 2) {
				star3.setVisibility(View.VISIBLE);
				star3.setAnimation(zoomStar3);
				star3.startAnimation(zoomStar3);
			}
		}
		if (animation == zoomStar3) {
			star3.setAnimation(null);
		}
	}



	/**
	 * Hit-tests the point against each tile's on-screen rectangle. A hit tile is added to the
	 * selection only when there is room and it is not already dragging. Returns the last tile hit,
	 * or a new detached GridTouchView when none is hit, so the result is never null.
	 */
	public GridTouchView findTileAt(float px, float py) {
		GridTouchView iv = new GridTouchView(this);
		for (int i = 0; i < tablelayout.getChildCount(); i++) {
			if (!(tablelayout.getChildAt(i).getId() == 999))
				continue;
			ViewGroup tr = (ViewGroup) tablelayout.getChildAt(i);
			for (int j = 0; j < rows; j++) {
				int mLoc[] = new int[2];
				tr.getChildAt(j).getLocationOnScreen(mLoc);
				boolean onX = mLoc[0] <= px
						&& px <= mLoc[0] + tr.getChildAt(j).getWidth();
				boolean onY = mLoc[1] <= py
						&& py <= mLoc[1] + tr.getChildAt(j).getHeight();
				if (onX && onY) {
					iv = (GridTouchView) tr.getChildAt(j);
					if (tileId != 111) {
						// Once any tile has been hit, a repeat hit on the previous tile is
						// ignored, so dragging inside one cell adds it only once.
						if (iv.getId() == oldTileId)
							continue;
					}
					tileId = iv.getId();
					if (selectionTiles < maxWordLength) {
						if ((iv.dragging == false)) {
							tilesArray[selectionTiles] = iv;
							selectionTiles++;
							// The highlight comes from ImageIds.ICON_IDS, indexed by the number of
							// words already found, so each found word gets the next entry.
							iv.setBackgroundResource(ImageIds.ICON_IDS[foundNumber]);
							iv.dragging = true;
							elapsedTimeString = tvSelectedWords
									.getText().toString()
									+ iv.getTag().toString();
							tvSelectedWords.setText(elapsedTimeString);
						}
					}
					
					oldTileId = iv.getId();
				}
			}
		}
		
		return iv;
	}

	int selectionTiles = 0;

	/**
	 * Joins the selected tiles' letters in drag order and needs an exact match with a placed word.
	 * On a miss, the tiles get their plain background back and can be selected again.
	 */
	public void checkSelection() {
		selectedWords = "";
		tvSelectedWords.setText("");
		for(int i=0; i<selectionTiles; i++){
			selectedWords = selectedWords+tilesArray[i].getTag().toString();
		}
		if (wordsTouched.contains(selectedWords)) {
			wordFoundPos = wordsTouched.indexOf(selectedWords);
			wordFound = true;
			onWordMatched();
		} else {
			// Each tag is one letter, so the string length equals selectionTiles.
			for (int t = 0; t < selectedWords.length(); t++) {
				if (tilesArray[t] != null) {
					tilesArray[t].setBackgroundResource(app.backgroundRes);
					tilesArray[t].dragging = false;
				}
			}
			selectionTiles = 0;
		}
	}

	/**
	 * On a match, the tiles keep their highlight and stay dragging, so findTileAt will not add
	 * them again. foundNumber rises before markWordFound compares it with the chip count.
	 */
	private void onWordMatched() {
		if (app.soundOn) {
			if (foundSound != null) {
				// The player is released and recreated for each match, so the sound starts from
				// the beginning every time.
				foundSound.reset();
				foundSound.release();
				foundSound = MediaPlayer.create(MainActivityWS.this,R.raw.foundit);
				foundSound.setOnCompletionListener(this);
				foundSound.start();
				foundNumber++;
				clearSelection();
				markWordFound(selectedWords);
				wordFound = false;
				duration = 1000 * 60 * 15;
			}
		} else {
			foundNumber++;
			clearSelection();
			markWordFound(selectedWords);
			wordFound = false;
		}
	}

	public void startTimer() {
		// Difficulty 1 to 4 selects the stored best time and the table column that saveBestScore
		// writes; any other value leaves both unchanged.
		switch (difficulty) {
		case 1:
			bestScore = app.categories.get(app.categoryId - 1).getEasyScore();
			scoreKey = "scoreeasy";
			break;
		case 2:
			bestScore = app.categories.get(app.categoryId - 1).getMediumScore();
			scoreKey = "scoremedium";
			break;
		case 3:
			bestScore = app.categories.get(app.categoryId - 1).getHardScore();
			scoreKey = "scorehard";
			break;
		case 4:
			bestScore = app.categories.get(app.categoryId - 1).getExpertScore();
			scoreKey = "scoreexpert";
			break;
		}
		tvBestScore.setText(bestScore);
		// Cancelling before start makes each round count from the full duration.
		timer.cancel();
		elapsedTimeString = "00:00";
		tvTimer.setText(elapsedTimeString);
		timer.start();
		timerStarted = true;
	}

	/**
	 * Must run before onLevelFinished, which uses the score and star views cached here. It also
	 * needs screenWidth, so onCreate calls it after reading the metrics.
	 */
	private void setupFinishDialog() {
		// finish dialog
		fdialog = new Dialog(MainActivityWS.this);
		fdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fdialog.setCanceledOnTouchOutside(false);
		fdialog.setCancelable(false);
		fdialog.setContentView(R.layout.level_finish);

		if(app.enabled) {
			// When app.enabled is set, the height is 1.5 times the width; for example, 1080 gives
			// 1620.
			fdialog.getWindow().setLayout(screenWidth, screenWidth/2+screenWidth);
		} else {
			fdialog.getWindow().setLayout(screenWidth, screenWidth);
		}

		fscore = fdialog.findViewById(R.id.tv_current_score);
		fbest = fdialog.findViewById(R.id.tv_best_score);
		star1 = fdialog.findViewById(R.id.iv_star1);
		star2 = fdialog.findViewById(R.id.iv_star2);
		star3 = fdialog.findViewById(R.id.iv_star3);

	}

	private void resetTiles() {
		for (int i = 0; i < tablelayout.getChildCount(); i++) {
			if (!(tablelayout.getChildAt(i).getId() == 999))
				continue;
			ViewGroup tr = (ViewGroup) tablelayout.getChildAt(i);
			for (int j = 0; j < tr.getChildCount(); j++) {
				// Tiles whose id is above 225 are skipped.
				if(tr.getChildAt(j).getId() > 225){
					continue;
				} else {
					GridTouchView tv = (GridTouchView)  tr.getChildAt(j);
					tv.setImageResource(android.R.color.transparent);
					tv.dragging = false;

					tv.setBackgroundResource(app.backgroundRes);
					char alphabet = (char) (randomInt(0, 26) + 'A');
					tv.setImageBitmap(app.createTextBitmap(String.valueOf(alphabet),
							app.textColorRes, 1, 30));
					tv.setTag(alphabet);
					// randomInt(1, 5) yields 1 to 5, so about one tile in five spins.
					if (randomInt(1, 5) == 2) {
						spinTile(tv);
					}

				}
			}
		}
	}

	/**
	 * Old chips and tiles are cleared before generateGrid fills them again, and the timer starts
	 * only after the grid is ready.
	 */
	private void restartGame() {

		hintCounter = 2;
		foundNumber = 0;
		wordFound = false;

		tvSelectedWords.setText("");
		fl.removeAllViews();
		resetTiles();
		clearSelection();
		generateGrid();
		showAnswer = false;
		startTimer();
		mAdManager.registerAction();
		runFirstTime = false;
	}

	private void clearSelection() {
		// Empties all 16 slots but leaves tile backgrounds and dragging flags unchanged.
		for (int i = 0; i < tilesArray.length; i++) {
			tilesArray[i] = null;
		}
		selectionTiles = 0;
	}

	private void showHint(View v) {
		if (hintCounter < 0) {
			Toast.makeText(getBaseContext(),"oops! only 3 hints allowed per game", Toast.LENGTH_LONG).show();
			return;
		}

		GridTouchView touchView;
		if (tilesIds.size() > 0) {
			// skip word starts that are already selected
			while (true) {
				touchView = findViewById(tilesIds.get(0));
				if (!touchView.dragging || tilesIds.size() < 0)
					break;
				tilesIds.remove(0);
			}
			spinTile(touchView);
		}
		hintCounter--;
	}
	public void spinTile(ImageView iv) {
		// Turns the tile 180 degrees about its centre in 200 ms; a repeat count of 1 plays it
		// twice.
		Animation anim = new RotateAnimation(0.0f, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(1);
		anim.setDuration(200);
		iv.startAnimation(anim);
	}


	boolean speakOnOff = true;

	public void generateGrid() {
		if (showAnswer) {
			renderGrid();
			return;
		} else {

			// "1" marks an empty cell. The first app.wordCount loaded words are shuffled, and each
			// pass tries the front word across, then the next front word down.
			letters = new String[rows][rows];
			List<String> myWords = new ArrayList<String>();
			for (int i = 0; i < app.wordCount; i++)
				myWords.add(app.words.get(i).getName());
			wordsArray = new String[app.wordCount + 1];
			wordsTouched.clear();
			tilesIds.clear();
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < rows; j++)
					letters[i][j] = "1";
			Collections.shuffle(myWords);
			int wordCount = myWords.size();
			// A word that fails stays at the front and is tried again on the next pass, but there
			// are only wordCount passes, so some words may stay unplaced. For example, with words
			// A, B and C: pass one places A across and B down, and pass two places C across.
			for (int oi = 0; oi < wordCount; oi++) {
				if (myWords.size() > 0) {
					int ret = placeWordHorizontal(myWords.get(0));
					if (ret == 0) {
						myWords.remove(0);
					}
				}
				if (myWords.size() > 0) {
					int ret = placeWordVertical(myWords.get(0));
					if (ret == 0) {
						myWords.remove(0);
					}
				}
			}
			renderGrid();
		}
	}

	/**
	 * Recreates the exit dialog so the next back press shows a new one.
	 */
	@Override
	public void onAccepted() {

		quitDialog = new RatingDialog(this, this,
				"Exit?",
				"Are you sure you want to exit?",
				"Continue",
				"Main Menu");
	}

	@Override
	public void onDeclined() {
		finish();
	}


}
