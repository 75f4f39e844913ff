/*
 * Runs a crossword on an 8 x 8 board of 64 tiles with ids s1 to s64, plus a keyboard of keys k1 to
 * k27. onCreate reads the level file named by the game mode and the shared hint file, then
 * loadLevel builds one level: it clears the board, stores each word's letters as tile tags and
 * sets the tile and key listeners. Tapping a word's start tile selects the whole word, so key
 * presses fill its letters in order; tapping any other tile moves a one-tile cursor for direct
 * typing. Key k27 runs checkAnswer, which compares each tile's text with its tag and loads the
 * next level when all match. The level number and the tile texts are saved in default shared
 * preferences under keys that begin with the category.
 */
package com.pelrivex.crossword;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.puzzle.ActionListener;
import app.puzzle.DialogHelper;

import game.LevelTimer;

import java.io.IOException;
import java.io.InputStream;

public class Crossword extends AppCompatActivity implements ActionListener {

    /**
     * Drawable id of the last picture hint, reused by the hint-image dialog. It keeps its old
     * value when a hint uses a colour instead of a picture.
     */
    int hintImageRes;
    RatingDialog exitDialog;
    /**
     * Word the hint dialog reveals; set by showHint and by tapping a start tile.
     */
    String currentAnswer;
    int level = 0, letterIndex = 0;
    String[] answerLines, hintLines;
    String category;
    /**
     * startTile is the first tile of the selected word. currentTile and previousTile are the
     * direct-typing cursor and its previous position, and each cursor move resets both
     * backgrounds.
     */
    CustomGridTV startTile,currentTile, previousTile;
    /**
     * Resource ids of the selected word's tiles in letter order; letterIndex is the position the
     * next key press fills.
     */
    int[] wordTileIds;
    /**
     * True while key presses write into currentTile; false while they fill wordTileIds in order.
     */
    boolean directTyping = true;
    LevelTimer timer;
    MainMyApplication app;

    ///////////////////////////////////////////////////////////////////////

     private void checkAnswer()
    {
        // Resets every tile's background, then marks in pink each tile whose tag is a single
        // letter that differs from its text, ignoring case. Tiles tagged "#" belong to no word and
        // are skipped. For example, tag "C" with text "c" passes, and tag "C" with empty text
        // fails.
        boolean solved = true;
        for(int i = 1; i <=64; i++) {
            int resID = getResources().getIdentifier("s" + (i), "id", getPackageName());
            TextView tv = findViewById(resID);
            tv.setBackgroundResource(R.color.color3);

            if (tv.getTag().toString().contains("#")) continue;
            if (tv.getTag().toString().length() != 1) continue;
            if (!tv.getTag().toString().equalsIgnoreCase(tv.getText().toString())) {
                solved = false;
                tv.setBackgroundResource(R.drawable.ract_pink);
            }
        }

        final DialogHelper helper = new DialogHelper();

        if (!solved) {
            playSound(R.raw.wrong);
            helper.showDialog(this,"Not yet solved.\n Please check again",R.drawable.dialog_close,R.color.pink_p);

        } else {
            // The level is advanced before loadLevel, which wraps it back to 0 after the last
            // line.
            level++;
            playSound(R.raw.foundit);
            helper.showDialog(this,"Well Done!!! \n Click Ok to move next.",R.drawable.dialog_right, R.drawable.ract_green_border);
            loadLevel();
        }
    }

    private void restoreProgress()
    {
        // Refills the tile texts stored by saveProgress. A stored string with five or fewer
        // fields, including the empty default, counts as nothing saved. Field i goes to tile
        // s(i+1), and fields holding "☆" or nothing are skipped, so the start markers set by
        // loadLevel stay.
        if (level < 0) return;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String sheetText = sharedPref.getString(category + "_SheetText","");
        String sArray[] = sheetText.split(",");

        if (sArray.length <= 5) return;

        for(int i =0;  i < sArray.length; i++) {
            int resID = getResources().getIdentifier("s" + (i + 1), "id", getPackageName());
            TextView tv = findViewById(resID);
            if (sArray[i].equals("☆") || sArray[i].equals("")) continue;
            tv.setText(sArray[i]);
        }
    }

    /**
     * Does nothing while sound is off. Otherwise each call creates its own player, which its
     * completion listener releases.
     */
    private  void playSound(int id)
    {
        if (!app.soundOn) return;
        final MediaPlayer mp = MediaPlayer.create(this, id);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Joins the 64 tile texts in order, each followed by a comma, so a board starting with "A"
     * then an empty tile gives "A,,...". The level and this string are stored under the category's
     * keys.
     */
    private void saveProgress()
    {
        String sheetText = "";
        for (int i = 1; i <= 64; i++) {
            int resID = getResources().getIdentifier("s" + (i), "id", getPackageName());
            TextView tv = findViewById(resID);
            sheetText += tv.getText() + ",";
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putInt(category + "_Level", level).apply();
        sharedPref.edit().putString(category + "_SheetText", sheetText).apply();
    }

    /**
     * Also loads the saved level for cat, defaulting to 0. Unknown categories are shown as
     * "Animals", and the level count is padded to two digits, e.g. 7 shows as "07".
     */
    private void setupHeader(final String cat, final int totalLevels)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        level = sharedPref.getInt(cat + "_Level", 0);
        String catName = "Animals";
        if (cat.equalsIgnoreCase("animals"))
        {
            catName = "Animals";
        }
        else if (cat.equalsIgnoreCase("fruitsnveg"))
        {
            catName = "Fruits & Vegetables";
        }
        else if (cat.equalsIgnoreCase("transport"))
        {
            catName = "Transport";
        }
        else if (cat.equalsIgnoreCase("extras"))
        {
            catName = "Extras";
        }

        ((TextView) findViewById(R.id.tv_title)).setText(catName);
        ((TextView) findViewById(R.id.tv_totallevels)).setText(String.format("%02d",totalLevels));
    }

    /**
     * Hint lines have the form word|text|picture. Each line's start is compared with the word plus
     * "|", ignoring case, so "cat" matches "CAT|..." but not "CATS|...", and the first match wins.
     */
    private void showHint(final String word)
    {
        String wrd = word + "|";
        int j=-1;
        for (int i = 0; i < this.hintLines.length; i++) {

            String hint = this.hintLines[i];
            String compare = hint.substring(0, Math.min(hint.length(), wrd.length()));
            if (wrd.equalsIgnoreCase(compare)) {
                j = i;
                break;
            }
        }
        // no hint line for this word
        if (j < 0) return;
        // A picture field of one character or less leaves the image as it was. A field containing
        // "#" is parsed as a colour, such as "#FF0000", which tints a flower image. Any other
        // field names a drawable in lower case, and an unknown name resolves to id 0 and keeps the
        // old image.
        String[] hintArr = this.hintLines[j].split("\\|");
        if (hintArr[2].length() > 1) {
            ImageView imageView = findViewById(R.id.hint_img);
            imageView.setColorFilter(null);
            if (hintArr[2].contains("#")) {
                imageView.setImageResource(R.drawable.flower_transparent);
                imageView.setColorFilter(Color.parseColor(hintArr[2]));
            } else {
                hintImageRes = getResources().getIdentifier(hintArr[2].toLowerCase(), "drawable", this.getPackageName());
                if (hintImageRes > 0)
                    imageView.setImageResource(hintImageRes);
            }
        }
        ((TextView) findViewById(R.id.hint_text)).setText(hintArr[1]);

        // Takes the word with the casing it has in the hint line.
        currentAnswer = hintArr[0];
    }

    /**
     * Each level line splits on "|" into entries "WORD,start,dir", where start is a tile number
     * from 1 to 64 and "a" steps right by 1 while any other dir steps down by 8. For example,
     * "CAT,10,a" uses s10, s11 and s12, and "CAT,10,d" uses s10, s18 and s26. At most 15 entries
     * are read, and reading stops at an empty word or at an entry with fewer than three fields.
     */
    private void loadLevel()
    {
        timer.reset();
        // An out-of-range level, such as one past the last line, starts again at level 0.
        if(level > answerLines.length-1 || level < 0) level = 0;
        if (answerLines.length <= 0) return;

        final String sArray[] = this.answerLines[level].split("\\|", -1);

        clearBoard();

        ((TextView) findViewById(R.id.tv_score)).setText(String.format("%02d",level + 1));

        String wrd = "";

        for (int i = 0; i < 15; i++) {
            String as = sArray[i];
            final String word = as.split(",")[0];
            if (word.equals("")) break;
            if(as.split(",").length < 3) break;

            int startTileNumber = Integer.parseInt(as.split(",")[1]);

            // idx counts the letters still to place, so idx equal to the word length marks the
            // first letter.
            int idx = word.length();
            final String direction = as.split(",")[2];
            int tiles[] = new int[word.length()];

            int tileCount = startTileNumber;

            for (int j = 0; startTileNumber + j < 65 && idx > 0; j++) {
                String letter = word.substring(j, j + 1);
                int resID = getResources().getIdentifier("s" + (tileCount), "id", getPackageName());
                final CustomGridTV tv = findViewById(resID);
                // The first letter's tile shows ☆ and becomes a Start tile. A later letter that
                // lands on another word's Start tile keeps that status, so two crossing words can
                // share a star.
                if (word.length() == idx) {
                    tv.setText("☆");
                    tv.setStatus("Start");
                    if (i == 0) {
                        wrd = word;
                        this.startTile = tv;
                        currentTile = this.startTile;
                        previousTile = this.startTile;
                    }
                } else {
                    if(!tv.getStatus().equals("Start")){
                            tv.setStatus("");
                         }
                }

                tv.setVisibility(View.VISIBLE);

                // The tag holds the expected letter that checkAnswer compares with the typed text.
                tv.setTag(letter);

                if (direction.equals("a")) {
                    tileCount = tileCount + 1;
                } else {
                    tileCount = tileCount + 8;
                }
                // Collected in letter order and stored on the word's start tile after the loop,
                // where selectWord reads them.
                tiles[j] = resID;

                // A start tile keeps the listener of the word that begins there.
                if (word.length() == idx || !tv.getStatus().equals("Start"))
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A Start tile selects its word for keyed entry. Any other tile removes
                        // the word highlight and moves the one-tile cursor, which is marked with
                        // color5.
                        CustomGridTV tmp = (CustomGridTV) v;
                        if (tmp.getStatus().equals("Start")) {
                            selectWord(tmp, true);
                            showHint(word);
                            directTyping = false;
                            currentAnswer = word;
                        }
                        else {
                            selectWord(Crossword.this.startTile, false);
                            previousTile.setBackgroundResource(R.color.color3);
                            currentTile.setBackgroundResource(R.color.color3);
                            // Set after selectWord, because selectWord turns direct typing off.
                            directTyping = true;
                            previousTile = currentTile;
                            currentTile = tmp;
                            currentTile.setBackgroundResource(R.color.color5);
                        }
                    }
                });

                idx = idx - 1;
            }
            int starTileResId = getResources().getIdentifier("s" + (startTileNumber), "id", getPackageName());
            CustomGridTV wordStartTile = findViewById(starTileResId);
            wordStartTile.setTileIds(tiles);
        }
        // startTile now points to the first word's start tile, so that word is selected and its
        // hint is shown.
        selectWord(startTile, true);
        showHint(wrd);
        setupKeyboard();
    }

    /**
     * Keys k1 to k26 type their own text. In word mode they fill wordTileIds in order and ignore
     * presses after the last tile. Each loadLevel sets these listeners again, replacing the
     * previous ones.
     */
    private void setupKeyboard()
    {
        for (int i = 1; i <= 26; i++) {
            int resID = getResources().getIdentifier("k" + i, "id", getPackageName());
            TextView tv = findViewById(resID);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSound(R.raw.click);
                    TextView tmp = (TextView) v;

                    if (directTyping) {
                        currentTile.setText(tmp.getText());
                    } else {
                        if (letterIndex >= wordTileIds.length)
                            return;
                        ((TextView) findViewById(wordTileIds[letterIndex])).setText(tmp.getText());
                        letterIndex++;
                    }
                }
            });
        }
        ((TextView) findViewById(R.id.k27)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });
    }

    /**
     * Reads a whole asset file as UTF-8. It returns null on IOException, which onCreate treats as
     * a missing level file.
     */
    private static String readAsset(final Context context, final String file){
        try {
            final InputStream stream = context.getAssets().open(file);

            final int size = stream.available();
            final byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();

            return new String(buffer, "UTF-8");
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears the highlight of the previous word and the two cursor tiles, then highlights the new
     * word if highlight is set. Always restarts at the word's first letter with direct typing off.
     */
    private void selectWord(CustomGridTV wordStartTile, boolean highlight)
    {
        int tileIDs[] = wordStartTile.getTileIds();
        // The old highlight is read from startTile, so startTile must already point to a tile that
        // has tile ids before this runs.
        int previousTileIds[] = startTile.getTileIds();
        previousTile.setBackgroundResource(R.color.color3);
        currentTile.setBackgroundResource(R.color.color3);

        for (int j = 0; j < previousTileIds.length; j++) {
            CustomGridTV tv = findViewById(previousTileIds[j]);
            tv.setBackgroundResource(R.color.color3);
        }
        if (highlight == true) {
            for (int j = 0; j < tileIDs.length; j++) {
                CustomGridTV tv = findViewById(tileIDs[j]);
                tv.setBackgroundResource(R.color.light_font);
            }

        }
        startTile = wordStartTile;
        wordTileIds = tileIDs;
        letterIndex = 0;
        directTyping = false;
    }

    /**
     * Hides every tile and tags it "#", the mark checkAnswer skips, so only tiles that loadLevel
     * places are visible and checked.
     */
    private void clearBoard()
    {
        for (int i = 1; i <= 64; i++) {
            int resID = getResources().getIdentifier("s" + (i), "id", getPackageName());
            CustomGridTV tv = findViewById(resID);
            tv.setBackgroundResource(R.color.color3);
            tv.setTag("#");
            tv.setText("");
            tv.setStatus("");
            tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAccepted() {
        exitDialog = new RatingDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
    }

    @Override
    public void onDeclined() {
        finish();
    }

    /**
     * Advances the level without checking the board; loadLevel wraps it back to 0 after the last
     * level.
     */
    public void movenext(View v)
    {
        level++;
        loadLevel();
    }

    /**
     * Saves progress, shows the exit dialog, then prepares a new dialog for the next back press.
     * super.onBackPressed is not called, so the back press alone does not close the activity.
     */
    @Override
    public void onBackPressed() {
        saveProgress();
        exitDialog.showRating(5.0f);
        exitDialog = new RatingDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossword);

        // This cast requires the application class to be MainMyApplication.
        app = (MainMyApplication)getApplicationContext();

        category = app.getGameMode();

        String fileString = readAsset(this, category);
        // No level file for this mode, e.g. the default one after a restart: back to the menu.
        if (fileString == null) {
            finish();
            return;
        }

        // Spaces are removed before the text is split into lines, so "CAT, 10, a" reads the same
        // as "CAT,10,a".
        answerLines = fileString.replace(" ","").split("\n");

        fileString = readAsset(this, "hint");
        hintLines = fileString.split("\n");

        timer = new LevelTimer(this,this,10);
        setupHeader(category,answerLines.length);

        // Runs after loadLevel so the saved texts are written onto the freshly cleared and
        // laid-out board.
        loadLevel();
        restoreProgress();

        // exitDialog must exist before the first back press, because onBackPressed shows it.
        exitDialog = new RatingDialog(this,this,"Exit?","Are you sure you want to exit?","Continue","Main Menu");

        final Activity activity = this;
        ImageView imageView = findViewById(R.id.hint_img);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.foundit);
                DialogHelper helper = new DialogHelper();
                int length = currentAnswer.length();
                String temp = "";
                boolean even = false;
                // Elements of charArray at positions 0, 2, 4 and so on are shown upper-cased and
                // the others as underscores. The dialog reuses hintImageRes from the last picture
                // hint.
                String[] charArray = currentAnswer.split("");

                // show every other letter, the rest as underscores
                for (int i =0 ; i < length ; i++)
                {
                    even = !even;
                    if (even) {
                        temp = temp + charArray[i].toUpperCase();
                    }
                    else {
                        temp = temp + "_";
                    }
                }
                helper.showDialog(activity,temp, hintImageRes, R.drawable.ract_green_border);

            }
        });
    }
}
