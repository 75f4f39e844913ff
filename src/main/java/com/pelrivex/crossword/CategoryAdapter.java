/*
 * Binds a list of WordInfo categories to rows of the given layout, showing each item's title and a
 * drawable looked up by the item's picture name. Rows are recycled through a ViewHolder kept in
 * the view tag. The theme background and text color come from the MainMyApplication fields.
 */
package com.pelrivex.crossword;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.puzzle.WordInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends ArrayAdapter {

	private Context context;
	private int layoutResId;
	private List<WordInfo> categories = new ArrayList<>();
	Resources resources;
	MainMyApplication app;
	/**
	 * context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public CategoryAdapter(Context context, int layoutResourceId, List<WordInfo> categories) {
		super(context, layoutResourceId, categories);
		app = (MainMyApplication) context.getApplicationContext();
		layoutResId = layoutResourceId;
		this.context = context;
		this.categories = categories;
		resources = context.getResources();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// inflate the layout
		if (convertView == null) {
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			convertView = inflater.inflate(layoutResId, parent, false);
			
			// The background is set only when a row is inflated, so a recycled row keeps the
			// background it got then.
			LinearLayout ll = convertView.findViewById(R.id.ll_main); 
			ll.setBackgroundResource(app.backgroundRes);
			
			holder = new ViewHolder();
			
			holder.label = convertView.findViewById(R.id.text);
			holder.image = convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		app = (MainMyApplication) context.getApplicationContext();
		WordInfo category = categories.get(position);
		
		// Color, text and image are set again on every call because a recycled row may still show
		// another position's values.
		holder.label.setTextColor(resources.getColor(app.textColorRes));
		
		holder.label.setText(category.getTitle());
		 
		// getIdentifier returns 0 when no drawable has that name.
		holder.imageResId = resources.getIdentifier(category.getPicture() , "drawable", context.getPackageName());
		
		holder.image.setImageResource(holder.imageResId);
		holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		

		return convertView;
	}
	
	static class ViewHolder {
		TextView label;
		ImageView image;
		int imageResId;
	}
	
}
