/*
 * A touch layer that passes a drag gesture to the owning MainActivityWS. A press resets the
 * selection count, each move reports the pointer position to findTileAt, and lifting the finger
 * asks the activity to check the selection.
 */
package com.pelrivex.crossword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("ViewConstructor")
public class GridTouchView extends AppCompatImageView {
	 public boolean dragging = false;
	 Context context;
	 String pressedText = "";
	 MainActivityWS activity = null;
	 
	 int pointerX = 0;
	 int pointerY = 0;
	 
	/**
	 * context must be a MainActivityWS, or the cast throws ClassCastException.
	 */
	public GridTouchView (Context context) {
		super(context);
		this.context = context;
		activity = (MainActivityWS) context;
	 }
	 
	//Detect and Handle movement of pointer
	    private void onDrag(float x, float y) {
	        activity.findTileAt(x,y);
	       
	    }
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	
	        // Raw coordinates are relative to the screen, not to this view, so findTileAt receives
	        // screen positions.
	        float rawX = event.getRawX();
	        float rawY = event.getRawY();
	       
	        
	       
	    	// While the activity's wordFound flag is set, every touch is consumed and ignored.
	    	if (activity.wordFound) {
				return true;
			}
	    	
      switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	pressedText = "";
            	activity.selectionTiles = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(rawX, rawY);
                break;
            case MotionEvent.ACTION_UP: 
                activity.checkSelection();
                pressedText = "";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}
