/*
 * Splash screen on the theme's dark background that offers two choices: one image opens MainMenu
 * and the other opens MainMenuCross. Each click finishes the splash, so Back from the chosen menu
 * does not return here.
 */
package com.pelrivex.crossword;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.puzzle.ConsentActivity;

public class MainSplash extends ConsentActivity {
	
	MainMyApplication app;
	
	 @Override
	    public void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        // Requests a 32-bit RGBA window surface.
	        Window window = getWindow();
	        window.setFormat(PixelFormat.RGBA_8888);
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.splash);
		// The theme fields are already set here because Application.onCreate, which calls
		// loadPreferences, runs before any activity is created.
		app = (MainMyApplication) getApplicationContext();
		LinearLayout ll = findViewById(R.id.ll_main);
		
		ll.setBackgroundResource(app.darkBackgroundRes);
		
		
		ImageView imgwordsearch = findViewById(R.id.wordsearch);
		imgwordsearch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent menuActivity = new Intent(MainSplash.this,MainMenu.class);
				MainSplash.this.startActivity(menuActivity);
				MainSplash.this.finish(); 
			}
		});
		
		ImageView imgcrossword = findViewById(R.id.crossword);
		imgcrossword.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent menuActivity = new Intent(MainSplash.this,MainMenuCross.class);
				MainSplash.this.startActivity(menuActivity);
				MainSplash.this.finish(); 
			}
		});
	}
	
}
