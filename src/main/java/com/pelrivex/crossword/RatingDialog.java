/*
 * Builds a non-cancelable alert dialog that holds a five-star rating bar and a banner ad, and
 * reports the chosen button to an ActionListener. The constructor does all the building and starts
 * the ad load. showRating sets a clamped rating and displays the dialog, so it can only be called
 * on a constructed instance.
 */
package com.pelrivex.crossword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

import app.puzzle.ActionListener;

@SuppressLint("InflateParams")
class RatingDialog  {
    private RatingBar ratingBar;
    private final Context context;
    private final ActionListener listener;
    private AlertDialog.Builder builder;

    RatingDialog(Context context, ActionListener listener, String title, String message,  
    		String positiveButtonText, String negativeButtonText) 
    {
        this.context = context;
        this.listener = listener;
        init( title,  message,
        		 positiveButtonText,  negativeButtonText);
    }

  
    private void setRating(float rating) {
         ratingBar.setRating(rating);
   }

    /**
     * This only prepares the builder: it inflates the layout, binds the rating bar and ad view,
     * and starts loading the ad. Nothing is shown until showRating.
     */
    private void showDialog(String title, String message, String positiveButtonText, String negativeButtonText)
    {
    	
    	AdRequest adRequest = new AdRequest.Builder().build();
        
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back and touches outside do not dismiss the dialog, so only the two buttons close it,
        // and each leads to one listener call.
        builder.setCancelable(false);
 
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> onPositiveClick(dialog, which))
                .setNegativeButton(negativeButtonText, (dialog, which) -> onNegativeClick(dialog, which));
        @SuppressLint("InflateParams") View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nextlevel_bannerad, null);	
        final ViewGroup parent = (ViewGroup)view.getParent();
        
        if (parent != null) 
        {
            parent.removeAllViews();
        }
        
       
        builder.setView(view);
        BaseAdView adView = view.findViewById(R.id.bannerAdView);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setNumStars(5);
        
      
        builder.create();
        adView.loadAd(adRequest);
    }
 
     private void init(String title, String message, String positiveButtonText, String negativeButtonText) {
        showDialog( title,  message,  positiveButtonText,  negativeButtonText);
       
    }
 
    
	private void onPositiveClick(DialogInterface dialog,int which)  { listener.onAccepted(); }
    private void onNegativeClick(DialogInterface dialog,int which)  { listener.onDeclined(); }
    void showRating(float rating) {
        // Clamps to the bar's 1 to 5 range: 0.5 becomes 1, 7 becomes 5, and 3.5 is kept.
        final float validRating = (rating < 1) ? 1 : (rating > 5) ? 5 : rating;
        setRating(validRating);
        builder.show();
      
    }
}
