/*
 * Lists the joke categories from resources, plus a favorites entry when at least one favorite is
 * stored, and opens the Jokes screen for the tapped entry. The list is rebuilt in onResume, so the
 * favorites entry follows changes made in Jokes. On creation, unless the static disableAd is set,
 * it asks Presage for an ad and starts Appodeal with interstitial and video callbacks. Those
 * callbacks report back through showAds and showTime. The failure flags are static and written by
 * the callback classes, while hasBeenCalledAlready belongs to one Selection instance.
 */
package com.welrelor.apps.jokes.fr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrelor.apps.jokes.fr.dataprovider.JokesData;
import com.appodeal.ads.Appodeal;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.InterstitialAd;

import io.presage.Presage;

import java.util.ArrayList;

public class Selection extends Activity {

	
	final static public int Menu1 = 2;
	final static public int Menu2 = 3;
	final static public int Menu3 = 4;

	TextView tvName;
	TextView tvJoke;
	private InterstitialAd interstitial;
	private JokesData dataBase;
	
	ProgressDialog spinner;
	boolean hasBeenCalledAlready = false;
	
	
	/**
	 * Static: once set, these flags hold for the rest of the process, across Selection instances.
	 */
	static boolean disableAd = false;
	static boolean firstAdLoadFailed = false;
	static boolean secondAdLoadFailed = false;
	static boolean thirdAdLoadFailed = false;

	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		// onResume also follows onCreate, so on first start the list is built twice.
		LoadData();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		FlurryAgent.setLogEnabled(false);
		
		FlurryAgent.init(this, "ASDUP9TG839ZUS7Q8S42");
		setContentView(R.layout.selection);

		TextView tvName = findViewById(R.id.AppTextHeader);

		Typeface faceTitle = Typeface.createFromAsset(getAssets(),
				"fonts/BRLNSR.TTF");

		tvName.setTypeface(faceTitle);

		ListView ltView = findViewById(R.id.ltSelection);

		ltView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// pobranie nazwy tabeli
				String text = ((ListView) findViewById(R.id.ltSelection))
						.getItemAtPosition(position).toString();

				try{
					// Strips a trailing count in parentheses: "Name (12)" becomes "Name". With no
					// "(" indexOf gives -1, substring throws, and the catch keeps the full text.
					text = text.substring(0, text.indexOf("(")).trim();
				} catch(Exception ex){};
				Intent selectedJokes = new Intent(v.getContext(), Jokes.class);

				// Jokes reads this extra in LoadData, either as the favorites label or as a
				// category name.
				selectedJokes.putExtra("selection", text);

				// uruchomienie aktywności
				startActivity(selectedJokes);

			}
		});
		
		LoadData();
		
		if (!disableAd) {
			// Presage is asked first; its handler sets firstAdLoadFailed when nothing is found,
			// and showAds needs that flag before it uses Appodeal.
			Presage.adToServe(new SelectionPresageHandler(this));
			Appodeal.setInterstitialCallbacks(new SelectionInterstitialCallbacks(this));
			Appodeal.setVideoCallbacks(new SelectionVideoCallbacks(this));
			Appodeal.initialize(this, Appodeal.INTERSTITIAL | Appodeal.VIDEO);
		}
		
	}

	private void LoadData() {
		
		 // A new JokesData is made on each load; GetFavCount below reads it, so it must be set
		 // first.
		 dataBase = new JokesData(this);
		

		String[] categories = getResources().getStringArray(R.array.categories);
		
		int count = GetFavCount();
		
		// The favorites entry is appended last, and only when the count is above zero, so an empty
		// favorites list never appears as a choice.
		if(count > 0) {
		
			ArrayList<String> newArray = new ArrayList<String>();
			
			for (String string : categories)
			{
			    newArray.add(string);
			}
			
			newArray.add(getString(R.string.MyFavorites));
			
			
			
			categories = newArray.toArray(new String[newArray.size()]);
		}
		
		ListView ltView = findViewById(R.id.ltSelection);
		
		ltView.setAdapter(new ArrayAdapter<String>(this, R.layout.selectionitem,categories));
		
		
		
	}
	
	private int GetFavCount() {
		
	
		return dataBase.getFavJokes(this).size();
	}

	// Called by the ad callbacks when an ad source has answered. Once Presage found nothing, shows
	// at most one Appodeal ad for this Selection: the interstitial first, else the video.
	void showAds() {
		if (!firstAdLoadFailed || hasBeenCalledAlready) {
			return;
		}
		// The interstitial wins when both are loaded; hasBeenCalledAlready is set before show so a
		// later load callback cannot start a second ad.
		if (!secondAdLoadFailed && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
			hasBeenCalledAlready = true;
			Appodeal.show(this, Appodeal.INTERSTITIAL);
		} else if (!thirdAdLoadFailed && Appodeal.isLoaded(Appodeal.VIDEO)) {
			hasBeenCalledAlready = true;
			Appodeal.show(this, Appodeal.VIDEO);
		}
	}

	// Called by the Presage handler when an ad was found: Presage shows it, so no other ad follows
	void showTime() {
		hasBeenCalledAlready = true;
	}
	
	// ********* MENU ***********

		public void populateMenu(Menu menu) {

			menu.setQwertyMode(true);

			menu.add(Menu.NONE, Menu1, Menu.NONE, "Tell a Friend").setAlphabeticShortcut('s');

		}

		public boolean onCreateOptionsMenu(Menu menu) {

			populateMenu(menu);

			return (super.onCreateOptionsMenu(menu));
		}

		public boolean onOptionsItemSelected(MenuItem item) {

			return (applyMenuChoice(item) || super.onOptionsItemSelected(item));

		}
		
		protected void onDestroy() {
			super.onDestroy();

		}

		public boolean applyMenuChoice(MenuItem item) {

			Intent shareIntent;

			switch (item.getItemId()) {

			case Menu1:

				shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getText(R.string.TellAFriendTitle));
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						getText(R.string.TellAFriendText));
				startActivity(Intent.createChooser(shareIntent, "Tell a Friend"));
				return (true);

			}

			return (false);
		}

}
