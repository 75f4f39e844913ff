/*
 * Main menu screen where the player picks the language, grid size, word category, colour theme and
 * sound, then starts a game. Each choice is written into the shared MainMyApplication object,
 * saved to the default shared preferences, shown again as a text bitmap on its button, and usually
 * followed by refreshBoard, which reloads the word list for the current category, grid size and
 * language. When the stored ads flag is on, a badge offers a remove-ads purchase. The billing
 * helper then checks past purchases and writes the result back to the same flag. Activity results
 * carry back the chosen category, the more-apps screen closing, or billing callbacks.
 */
package com.pelrivex.crossword;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelrivex.Extras.ActivityMoreApps;

import billing.BillingHelper;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;
import rating.RatingPrompt;

public class MainMenu extends AppCompatActivity
        implements View.OnClickListener {
        
	/**
	 * Application-wide state shared with the game screens: language, grid size, theme, category,
	 * sound, word list and ads flag all live here, so changes made in this menu are what the game
	 * later reads.
	 */
	MainMyApplication app;
	
	// Internal variables
	
	LinearLayout mainLayout;		
	ImageView titleView;	
	ImageView languageView;
	ImageView gridView;
	ImageView categoryView;
	ImageView themeView;
	ImageView soundView;
	ImageView playView;

	ImageView languageIconView;
	ImageView gridIconView;
	ImageView categoryIconView;
	ImageView themeIconView;
	ImageView soundIconView;
	
	// Declare animations
	Animation bounceAnimation;
	// Shared preference 
	SharedPreferences prefs;
	/**
	 * Recreated on every savePreference call, so it only ever holds the edit in progress.
	 */
	SharedPreferences.Editor preferencesEditor;

    /**
     * Starts as "en" and keeps the last picked code between dialog openings.
     */
    String selectedLanguage = "en";

    /**
     * Only built when the ads flag is on at startup; billing callbacks reach it only through
     * setupBilling, which runs in that same branch, so it is non-null there.
     */
    HintBadge adView;
    String showAdsKey = "ShowAds";

    /**
     * Stays null when ads are off at startup, and is cleared again in onDestroy; onActivityResult
     * and the inventory callback check for that.
     */
    BillingHelper billingHelper;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Get global application context
        app = (MainMyApplication) getApplicationContext();

        // Get the shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Loaded once and shared by every button below, so all of them bounce in step.
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Schedule the rating prompt
        new RatingPrompt(this)
                .mustRotate(true)
                .setDelayInMillis(0L)
                .setDaysUntilPrompt(5L)
                .monitor();

        // Set remaining variables
        mainLayout = findViewById(R.id.ll_main);
                
        titleView = findViewById(R.id.iv_title);
        languageView = findViewById(R.id.iv_language);
        gridView = findViewById(R.id.iv_grid);
        categoryView = findViewById(R.id.iv_category);
        themeView = findViewById(R.id.iv_theme);
        soundView = findViewById(R.id.iv_sound);

        languageIconView = findViewById(R.id.iv_language_icon);
        gridIconView = findViewById(R.id.iv_grid_icon);
        categoryIconView = findViewById(R.id.iv_category_icon);
        themeIconView = findViewById(R.id.iv_theme_icon);
        soundIconView = findViewById(R.id.iv_sound_icon);

        playView = findViewById(R.id.iv_play);

        // Show the correct information 
        updateGridLabel();
        // Must run after every findViewById above because it touches the title, language, sound,
        // theme, category and play views; it also loads the categories before the category label
        // reads them.
        updateLanguageViews();
        // Builds the initial word list from whatever category, grid size and language the
        // application already holds.
        refreshBoard();
          
        // Setup some listeners
        languageView.setOnClickListener(this);
        gridView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        themeView.setOnClickListener(this);
        soundView.setOnClickListener(this);

        languageIconView.setOnClickListener(this);
        gridIconView.setOnClickListener(this);
        categoryIconView.setOnClickListener(this);
        themeIconView.setOnClickListener(this);
        soundIconView.setOnClickListener(this);

        playView.setOnClickListener(this);
         	
		// Defaults to true, so a fresh install shows the badge and runs the billing check until a
		// purchase turns the flag off.
		app.enabled = prefs.getBoolean(showAdsKey, true);
		if (app.enabled) {
			adView = new HintBadge.Builder(this)
					.setIcon(getResources().getDrawable(R.mipmap.ic_inapp))
					.setColor(getResources().getColor(R.color.theme_Yello_Color)).setGravity(Gravity.END | Gravity.BOTTOM).setMargins(0, 0, 5, 5)
					.build();
			adView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					purchaseRemoveAds();
				}
			});
			// Billing is only started when the badge exists, because its callbacks change the
			// badge's visibility.
			setupBilling();
		}
				
       // Show a bouncing image
		languageView.startAnimation(bounceAnimation);
		gridView.startAnimation(bounceAnimation);
		categoryView.startAnimation(bounceAnimation);
		themeView.startAnimation(bounceAnimation);
		soundView.startAnimation(bounceAnimation);
		playView.startAnimation(bounceAnimation);

		languageIconView.startAnimation(bounceAnimation);
		gridIconView.startAnimation(bounceAnimation);
		categoryIconView.startAnimation(bounceAnimation);
		themeIconView.startAnimation(bounceAnimation);
		soundIconView.startAnimation(bounceAnimation);
    }
    
	@Override
	public void onResume() {	    
	    super.onResume();
	  }
    
	@Override
    public void onClick(View v) {            	 
		switch (v.getId()) {
		case R.id.iv_language:
		case R.id.iv_language_icon:
			showLanguageDialog();
			break;
			
		case R.id.iv_grid:
		case R.id.iv_grid_icon:
			// Cycles 8 → 10 → 15 → 8; any other stored value is left unchanged and the label stays
			// as it was. This branch changes only the in-memory size, with no save or reload.
			if (app.gridSize.equalsIgnoreCase("8")) {
				app.gridSize = "10";
			} else if (app.gridSize.equalsIgnoreCase("10")) {
				app.gridSize = "15";
			} else if (app.gridSize.equalsIgnoreCase("15")) {
				app.gridSize = "8";
			}
			updateGridLabel();
			break;
			
		case R.id.iv_category:
		case R.id.iv_category_icon:
			Intent intentActivity = new Intent(this, MainCategory.class);
			startActivityForResult(intentActivity, 1);			
			break;			
			
		case R.id.iv_theme:
		case R.id.iv_theme_icon:
			// Themes run 1 to 6 and wrap: from 6 the value becomes 7, which fails the check below
			// and resets to 1.
			app.currentTheme += 1;
			if (app.currentTheme > 6) { 
				app.currentTheme = 1; //current theme				
			}
			// The application call must come first because it sets the background resources that
			// the local applyTheme then reads.
			app.applyTheme(app.currentTheme);			
			applyTheme();

			// The theme number is always positive, so savePreference stores it as an int; it also
			// reloads the word list.
			savePreference("CURRENT_THEME", "", app.currentTheme);

			break;
		
		case R.id.iv_sound:
		case R.id.iv_sound_icon:
			// Flips the application's sound setting, then redraws the label and icon from the new
			// value.
			app.setSoundEnabled(!app.soundOn);
			updateSoundView();
			break;
			
		case R.id.iv_play:			
    		Intent myIntent = new Intent(this,	MainActivityWS.class);
    		startActivity(myIntent);
    		break;
		
		}
	}
       	
	/**
     * Apply the chosen category or pass the result to the billing helper
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request 1 is the category screen launched above; it must return code 999 with a "result"
	    // extra holding the category number as text. A non-numeric value makes Integer.valueOf
	    // throw. The category is saved and the label redrawn before the final reload.
	    if (requestCode == 1 && resultCode == 999) {
	              String result = data.getStringExtra("result"); 
	              app.currentCategory = Integer.valueOf(result); 
	              savePreference("CURRENT_CATEGORY", "", Integer.valueOf(result));
	              updateCategoryLabel();
	              refreshBoard();
	    } else if (requestCode == 0 && resultCode == RESULT_OK) {
	    	// Request 0 is the more-apps screen from onBackPressed; RESULT_OK from it closes this
	    	// menu too.
	    	finish();
	    } else {
			// Any other result, such as request 10001 from the purchase flow, goes to the billing
			// helper first; the default handling runs only when there is no helper or it does not
			// claim the result.
			if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	} //onActivityResult
	  
	
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private void refreshBoard() {
    	
    	// Clearing first keeps loadWords from adding to the previous category's words.
    	app.words.clear(); 
		app.loadWords(app.currentCategory, app.gridSizeValue, app.language);
    	 
    }

	private void setupBilling() {
		// Pass Base-64 key in parameter
		billingHelper = new BillingHelper(MainMenu.this,
				"YOUR_BASE64_PUBLIC_KEY");
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				// On success the stored purchases are queried. On failure ads are forced on and
				// saved, so a billing outage never hides the badge.
				if (result.isSuccess()) {
					checkRemoveAdsPurchase();
				} else {
					// All ads must be displayed in this case
					adView.setVisibility(View.VISIBLE);
					app.enabled = true;
					saveAdsSetting();
				}
			}
		});
	}

	private void checkRemoveAdsPurchase() {
		billingHelper.queryInventoryAsync(new BillingHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
				// The helper is nulled in onDestroy, so a callback arriving after the screen
				// closes does nothing.
				if (billingHelper == null) return;
				// A failed query returns before anything is changed, so the last saved ads flag
				// and the current badge visibility stay as they were.
				if (result.isFailure()) {
					return;
				}

				boolean isRemoveAdsPurchased = false;
				// Counts only when the purchase exists and its payload matches verifyPurchase; in
				// any other case ads turn back on below.
				Purchase purchase = inv.getPurchase("com.pelrivex.crossword.removeads");
				if (purchase != null && verifyPurchase(purchase)) {
					isRemoveAdsPurchased = true;
				}

				// Purchase state 0 means ads have been paid!
				if (isRemoveAdsPurchased && purchase.getPurchaseState() == 0) {
					adView.setVisibility(View.GONE);
					app.enabled = false;
				} else {
					adView.setVisibility(View.VISIBLE);
					app.enabled = true;
				}
				// Written on both outcomes, so the next launch starts from the verified state.
				saveAdsSetting();
			}
		});
	}

	boolean verifyPurchase(Purchase p) {
		String payload = p.getDeveloperPayload();
		// Compared against the same payload string that purchaseRemoveAds sends. A null payload
		// gives false because the literal's equals is called rather than the payload's.
		boolean verified = "mypurchasetoken".equals(payload);	// payload sent with the purchase flow
		return verified;            // return verification result
	}

	private void purchaseRemoveAds() {
		BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(BillingResult result, Purchase purchase) {
				// Stop when the purchase was cancelled or failed
				if (result.isFailure()) {
					return;
				}
				// Unverified purchases are ignored, leaving the badge and flag unchanged.
				if (!verifyPurchase(purchase)) {
					return;
				}
				// Only the remove-ads product hides the badge, turns the ads flag off, saves it
				// and thanks the player.
				if (purchase.getSku().equals("com.pelrivex.crossword.removeads")) {
					adView.setVisibility(View.GONE);
					app.enabled = false;
					saveAdsSetting();
					showMessage(getLocalizedString("app_thankyou_premium"));
				}
			}
		};
		String developerPayload = "mypurchasetoken";
		// The request code 10001 is how onActivityResult routes the purchase result back through
		// the helper.
		billingHelper.launchPurchaseFlow(MainMenu.this, "com.pelrivex.crossword.removeads",
				10001, purchaseFinishedListener, developerPayload);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (billingHelper != null) {
			billingHelper = null;
		}
	}

    private void updateLanguageViews() {

		// update language
 		if (app.language.equalsIgnoreCase("en")) {
 			// Each branch pairs a localized language name with that language's header image. An
 			// unknown code leaves both images unchanged, but the rest of this method still runs.
 			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("english") + " ", R.color.theme_Text_Color, 1, 40));
 			titleView.setImageResource(R.drawable.header_en);

		} else if (app.language.equalsIgnoreCase("nl")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("dutch") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_nl);

		} else if (app.language.equalsIgnoreCase("da")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("danish") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_da);

		} else if (app.language.equalsIgnoreCase("fr")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("french") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_fr);

		} else if (app.language.equalsIgnoreCase("id")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("indonesian") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_id);

		} else if (app.language.equalsIgnoreCase("es")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("spanish") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_es);

		} else if (app.language.equalsIgnoreCase("gr")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("germen") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_gr);

		} else if (app.language.equalsIgnoreCase("ru")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("russian") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_ru);

		} else if (app.language.equalsIgnoreCase("uk")) {
			languageView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("ukrainian") + " ", R.color.theme_Text_Color, 1, 40));
			titleView.setImageResource(R.drawable.header_uk);

 		}
 		
 		// update sound
 		updateSoundView();
 		// update background
 		applyTheme();
 		// update category
 		app.loadCategories();
 		// Category titles depend on the language, so categories are reloaded just before the label
 		// reads them.
 		updateCategoryLabel();
 		// update play button
 		playView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("play") + " ", R.color.theme_Text_Color, 1, 40));
    }
    
	private void updateSoundView() {
    	if(app.soundOn) {
    		soundView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("sound_on") + " ", R.color.theme_Text_Color, 1, 40));
			soundIconView.setImageResource(R.drawable.menu_sound_on);

		} else {
    		soundView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("sound_off") + " ", R.color.theme_Text_Color, 1, 40));
			soundIconView.setImageResource(R.drawable.menu_sound_off);

		}
    }

    /**
     * Display the theme color
     */
	private void applyTheme(){
				
		// Reads the background resources set by app.applyTheme, so any theme change must call that
		// first.
		mainLayout.setBackgroundResource(app.darkBackgroundRes);	
		languageView.setBackgroundResource(app.backgroundRes);	
		gridView.setBackgroundResource(app.backgroundRes);	
		categoryView.setBackgroundResource(app.backgroundRes);			
		themeView.setBackgroundResource(app.backgroundRes);
				
		playView.setBackgroundResource(app.backgroundRes);

		soundView.setBackgroundResource(app.backgroundRes);
		
		// set theme name in button
    	if (app.currentTheme==1) { themeView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("color_blue") + " ", R.color.theme_Text_Color, 1, 40)); }
    	if (app.currentTheme==2) { themeView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("color_green") + " ", R.color.theme_Text_Color, 1, 40)); }
    	if (app.currentTheme==3) { themeView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("color_orange") + " ", R.color.theme_Text_Color, 1, 40)); }
    	if (app.currentTheme==4) { themeView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("color_pink") + " ", R.color.theme_Text_Color, 1, 40)); }
    	if (app.currentTheme==5) { themeView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("color_grey") + " ", R.color.theme_Text_Color, 1, 40)); }
    	if (app.currentTheme==6) { themeView.setImageBitmap(app.createTextBitmap(" " + getLocalizedString("color_white") + " ", R.color.theme_Text_Color, 1, 40)); }
    	    	
    }

    private void updateCategoryLabel() {
		// switch through categories
 		
 		String category = app.categories.get(app.currentCategory-1).getTitle();

 		categoryView.setImageBitmap(app.createTextBitmap(" " + category + " ", R.color.theme_Text_Color, 1, 40));

 	 
    }

	private void saveAdsSetting() {
		// Uses the application's editor, not this class's preferencesEditor, but still writes
		// under the ShowAds key in the default preferences that onCreate reads.
		app.prefsEditor.putBoolean(showAdsKey, app.enabled);
		app.prefsEditor.apply();
	}

	/**
     * Save a setting to the shared preferences
     * @param key - The preference key
     * @param keyS - The string value, saved when value is not positive
     * @param value - The int value, saved when positive
     */
	public void savePreference(String key, String keyS, int value){
    	preferencesEditor = prefs.edit();    	
    	
    	// A positive value is stored as an int and the string is ignored; zero or less stores the
    	// string instead. The language dialog passes 0 so its code is saved as a string.
    	if (value > 0) {    	
			preferencesEditor.putInt(key, value);
        } else {
        	preferencesEditor.putString(key, keyS);
        }
        
        preferencesEditor.apply();

        // Every save also reloads the word list, using whatever language and category the
        // application holds at that moment.
        refreshBoard();
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    
    void showMessage(String message) {
		 
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		builder.setMessage(message);
  		builder.setPositiveButton("OK", null);
  		// Not cancelable, so the dialog closes only through the OK button.
  		builder.setCancelable(false);
  		builder.create().show();
  	 
  	}
    
    public void showLanguageDialog() {
        // The order of these names must match the case numbers below, and each code needs a branch
        // in updateLanguageViews plus string resources ending in that code.
        final CharSequence[] items = {
            getLocalizedString("english"), 
            getLocalizedString("dutch"),
            getLocalizedString("danish"),            
            getLocalizedString("french"),                 
            getLocalizedString("indonesian"),      
            getLocalizedString("spanish"),      
            getLocalizedString("germen"),      
            getLocalizedString("russian"), 
            getLocalizedString("ukrainian")};
        
        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this, R.style.LanguageBackground);
        builder.setTitle(getLocalizedString("select_lang"));
        
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                case 0:
                	selectedLanguage = "en";
                    break;

                case 1:
                	selectedLanguage = "nl";
                    break;
                    
                case 2:
                	selectedLanguage = "da";
                    break;
                    

                case 3:
                	selectedLanguage = "fr";
                    break;
                    
                case 4:
                	selectedLanguage = "id";
                    break;
                    
                case 5:
                	selectedLanguage = "es";
                    break;
                    
                case 6:
                	selectedLanguage = "gr";
                    break;
                    
                case 7:
                	selectedLanguage = "ru";
                    break;
                    
                case 8:
                	selectedLanguage = "uk";
                    break;
                }
                
                // Changing the language
                savePreference("APP_LANGUAGE", selectedLanguage, 0);
                // The language is changed before the views are redrawn so that getLocalizedString
                // picks the new suffix.
                app.setLanguage(selectedLanguage);                                                	
                                
                updateLanguageViews();             
    	        refreshBoard();
            }
        });
        
        AlertDialog alert = builder.create();
        alert.show();        
    };

    /**
     * Get the localized string
     */
    
    public String getLocalizedString(String key) {
		 // Builds the resource name from the key and the current language, e.g. "play" with
		 // language "fr" looks up "play_fr". A missing resource gives identifier 0, and getString
		 // then throws Resources.NotFoundException.
		 return getResources().getString(getResources().getIdentifier(key + "_" + app.language, "string", getPackageName()));
	}

	/**
     * Update the layout for the grid size
     */
    public void updateGridLabel() {
		
		// Only sizes 8, 10 and 15 have labels, matching the cycle in onClick.
		if (app.gridSize.equalsIgnoreCase("8")) {
			gridView.setImageBitmap(app.createTextBitmap(" 8 x 8 ", R.color.theme_Text_Color, 1, 40));

		} else if (app.gridSize.equalsIgnoreCase("10")) {
			gridView.setImageBitmap(app.createTextBitmap(" 10 x 10 ", R.color.theme_Text_Color, 1, 40));

		} else if (app.gridSize.equalsIgnoreCase("15")) {
			gridView.setImageBitmap(app.createTextBitmap(" 15 x 15 ", R.color.theme_Text_Color, 1, 40));
		}
	 
    };

    @Override
	public void onBackPressed() {
    	// Without a network the back press closes the menu normally.
    	if (!app.isNetworkAvailable()) {
			super.onBackPressed();
		} else {
        // When the application says so, the more-apps screen opens with request 0 and the menu
        // stays open until that screen returns RESULT_OK.
        if (app.toggleMoreApps() ) {
            Intent mar = new Intent(this,
                    ActivityMoreApps.class);
            startActivityForResult(mar, 0);
			return;
        }
		super.onBackPressed();
    }
	}

} //public class MainMenu extends AppCompatActivity
