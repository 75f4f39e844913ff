/*
 * Menu that lets the player pick a crossword game type. Each of four text labels and four images
 * opens the crossword screen. The mode comes from the tapped view's tag, lower-cased and passed to
 * the shared application object before the screen starts. It also schedules the rating prompt and
 * starts one shared bounce animation on all eight views.
 */
package com.pelrivex.crossword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rating.RatingPrompt;

public class MainMenuCross extends AppCompatActivity implements View.OnClickListener {

	MainMyApplication app;
	
	// Declare animations
	Animation bounceAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menuucs);
		
		// Get global application context
		app = (MainMyApplication) getApplicationContext();
				
		bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

		// Schedule the rating prompt
		new RatingPrompt(this)
		.mustRotate(true)
		.setDelayInMillis(0L)
		.setDaysUntilPrompt(5L)
		.monitor();

		// Get the game textview and set the on click listener
		TextView tvAnimal = findViewById(R.id.tv_animal);
		// Text and image for each game share the one click handler; which mode is chosen comes
		// from each view's tag, not from its id.
		tvAnimal.setOnClickListener(this);
		TextView tvFruits = findViewById(R.id.tv_fruits);
		tvFruits.setOnClickListener(this);
		TextView tvTransport = findViewById(R.id.tv_transport);
		tvTransport.setOnClickListener(this);
		TextView tvExtras = findViewById(R.id.tv_extras);
		tvExtras.setOnClickListener(this);

		// Get the game imageview and set the on click listener
		ImageView ivAnimal = findViewById(R.id.iv_animal);
		ivAnimal.setOnClickListener(this);
		ImageView ivFruits = findViewById(R.id.iv_fruits);
		ivFruits.setOnClickListener(this);
		ImageView ivTransport = findViewById(R.id.iv_transport);
		ivTransport.setOnClickListener(this);
		ImageView ivExtras = findViewById(R.id.iv_extras);
		ivExtras.setOnClickListener(this);

		// Set the animations
		ivAnimal.startAnimation(bounceAnimation);
		ivFruits.startAnimation(bounceAnimation);
		ivTransport.startAnimation(bounceAnimation);
		ivExtras.startAnimation(bounceAnimation);
		tvAnimal.startAnimation(bounceAnimation);
		tvFruits.startAnimation(bounceAnimation);
		tvTransport.startAnimation(bounceAnimation);
		tvExtras.startAnimation(bounceAnimation);
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(this,	Crossword.class);
		// Every clickable view must have a tag set in the layout, or getTag returns null and
		// toString throws. The mode is set before startActivity so the crossword screen reads it
		// when it starts.
		app.setGameMode(v.getTag().toString().toLowerCase());
		startActivity(myIntent);
	}		 
	
}
