/*
 * Lets the player pick a category from a grid and returns the choice to the activity that started
 * this one. onCreate applies the background from the application object, draws a heading chosen by
 * language into a bitmap for the title image, and binds app.categories to the grid. A tap returns
 * the category id as the result and finishes. onResume reapplies the full-screen flags each time
 * the screen comes back to the front.
 */
package com.pelrivex.crossword;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.puzzle.WordInfo;

public class MainCategory extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ImageView titleImage;
    RelativeLayout mainLayout;
    MainMyApplication app;

    private GridView gridView;
    /**
     * Custom result code sent with every pick, so the starting activity receives 999 rather than
     * RESULT_OK.
     */
    int resultCode = 999;

    /**
     * Hides the status and navigation bars and lays content out behind them. With the IMMERSIVE
     * flag, an edge swipe brings the bars back.
     */
    private void hideSystemUi() {
        final View decorView = getWindow().getDecorView();
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        decorView.setSystemUiVisibility(options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        app = (MainMyApplication)getApplicationContext();

        mainLayout = findViewById(R.id.rl_main);
        mainLayout.setBackgroundResource(app.darkBackgroundRes);
        titleImage = findViewById(R.id.iv_title);

        // Looks up the string named "CategoryHeading_" plus the language code, e.g.
        // CategoryHeading_en for "en". An unknown name gives id 0, and getString then throws
        // Resources.NotFoundException.
        String wText = getResources().getString(getResources().getIdentifier("CategoryHeading_" + app.language,
                "string",getPackageName()));

        Bitmap bmp =  app.createTextBitmap(wText,app.textColorRes, 1,30);
        titleImage.setImageBitmap(bmp);

        gridView = findViewById(R.id.gridView);

        CategoryAdapter adapter = new
                CategoryAdapter(this,R.layout.grid_item_layout, app.categories);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be WordInfo objects, as app.categories supplies them.
        WordInfo item = (WordInfo)gridView.getAdapter().getItem(position);

        Intent returnIntent = new Intent();
        // The selected category's id is returned as a string under the key "result".
        returnIntent.putExtra("result", String.valueOf(item.getCategoryId()));
        setResult(resultCode,returnIntent);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only once in onCreate.
        hideSystemUi();
    }
}
