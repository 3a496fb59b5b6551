/*
 * Shows the jokes of one category, or the saved favorites, one at a time with wrap-around next and
 * previous buttons. The user can share, add or remove the joke on screen. onCreate wires the views
 * and buttons. LoadData then fills the jokes array from the category named in the launching
 * intent's "selection" extra, and LoadNext shows the first joke. LoadData also sets the favorites
 * button's icon and action, so removing a favorite reloads through the same path. Each forward
 * step raises a static view counter that decides when the preloaded interstitial follows a
 * three-second pause dialog.
 */
package com.welrelor.apps.jokes.fr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelor.apps.jokes.fr.dataprovider.JokesData;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Jokes extends Activity {

	/**
	 * Menu1 is the item id the share entry is added with in populateMenu and matched against in
	 * applyMenuChoice.
	 */
	final static public int Menu1 = 2;
	final static public int Menu2 = 3;
	final static public int Menu3 = 4;

	TextView tvName;
	TextView tvJoke;
	
	ImageButton btAddToFav;

	JokesData dataBase;
	String[] jokes;
	/**
	 * position only moves and is reduced modulo jokes.length on each read, so it is not itself an
	 * index into jokes.
	 */
	int position = 0;
	/**
	 * Static, so the count carries across every Jokes screen opened in the process and the ad
	 * rhythm spans categories.
	 */
	public static int jokesViewsCount = 0;
	ProgressDialog progress;

	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		FlurryAgent.setLogEnabled(false);
		progress = new ProgressDialog(this);

		FlurryAgent.init(this, "ASDUP9TG839ZUS7Q8S42");

		setContentView(R.layout.main);

		dataBase = new JokesData(this);

		tvName = findViewById(R.id.TextViewName);

		tvJoke = findViewById(R.id.TextViewJoke);
		
		btAddToFav = findViewById(R.id.bnAddToFav);

		Typeface faceTitle = Typeface.createFromAsset(getAssets(),
				"fonts/BRLNSR.TTF");

		tvName.setTypeface(faceTitle);

		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Candara.ttf");

		tvJoke.setTypeface(face);

		// Button back
		findViewById(R.id.bnBackToSelection).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						finish();
					}
				});

		// Button Next
		findViewById(R.id.ButtonNext).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LoadNext();
			}
		});

		// Button Prev
		findViewById(R.id.ButtonPrev).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LoadPrev();
			}
		});

		// Button Send
		findViewById(R.id.ButtonSend).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.SendJokeSubject));
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, tvJoke.getText());
				startActivity(Intent.createChooser(sendIntent, getString(R.string.SendJoke)));

			}
		});

		// LoadData must run first so jokes is set before LoadNext reads it; LoadNext increments
		// before showing, so with three jokes the first one shown is jokes[1], not jokes[0].
		LoadData();
		LoadNext();
		
		// The interstitial is created only here, after the first LoadNext, so that call's ad check
		// sees mInterstitialAd as null even if the carried-over counter hits a threshold.
		InitBannerAds();

	}

	protected void addToFavorites() {

		// The returned flag picks the toast: false is reported as the joke already being in
		// favorites.
		boolean isAdded = dataBase.addFavJoke(this, tvJoke.getText().toString());
		
		if(isAdded) {
		Context context = getApplicationContext();
		CharSequence text = "Ajouté à mes favoris";
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		} else {
			
			Context context = getApplicationContext();
			CharSequence text = "Déjà ajoutés à Mes favoris";
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			
		}

	}

	protected void removeFromFavorites() {

		dataBase.removeFavJoke(this, tvJoke.getText().toString());
		// Rebuilds jokes from the favorites list, which closes the screen when it became empty;
		// position is kept, so LoadNext shows jokes[(position + 1) % newLength] of the shorter
		// list.
		LoadData();
		LoadNext();
		
		
	}

	String[] concat(String[] first, String[] second) {
		// result has exactly the combined length, so toArray fills and returns it rather than
		// allocating another array.
		String[] result = new String[first.length + second.length]; 
		List<String> both = new ArrayList<String>(first.length + second.length);
		Collections.addAll(both, first);
		Collections.addAll(both, second);
		return both.toArray(result);
		
	}

	protected void LoadData() {

		// The caller must put the "selection" extra; it is matched against the MyFavorites label,
		// otherwise used as the category key.
		String selection = getIntent().getCharSequenceExtra("selection")
				.toString();

		tvName.setText(selection.trim());

		if (selection.equals(getString(R.string.MyFavorites))) {
			
			

			ArrayList<String> favorites = dataBase.getFavJokes(this);
			
			jokes = favorites.toArray(new String[favorites.size()]);
			
			// finish() does not stop this method: the minus icon is still set, and LoadNext's
			// length check keeps the empty array from being indexed.
			if(jokes.length == 0) {
				this.finish();
			}

			btAddToFav.setImageResource(R.drawable.minus);

			btAddToFav.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					removeFromFavorites();
				}
			});

		} else {

			btAddToFav.setImageResource(R.drawable.plus);

			btAddToFav.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					addToFavorites();
				}
			});

			// Spaces become underscores for the lookup, so a name "a b" is looked up as "a_b".
			List<String> jokesList = dataBase.getJokes(selection.replace(" ", "_"), this);
			
			jokes = jokesList.toArray(new String[jokesList.size()]);
			

		}
	}

	protected void LoadNext() {

		// For an empty array nothing changes: no counter step, no ad check, no text.
		if (jokes.length > 0) {
			
			position++;
			jokesViewsCount++;
			
			CheckForFullScreenAd();
			
			// Example: with 4 jokes and position going from 5 to 6, jokes[2] is shown.
			tvJoke.setText(jokes[position % jokes.length]);
		}
	}

	protected void LoadPrev() {

		// From 0, stepping back wraps to the last joke: with 3 jokes position becomes 3, then 2,
		// and jokes[2] is shown; going back never touches the view counter.
		if (position == 0) {
			position = jokes.length;
		}

		position--;

		tvJoke.setText(jokes[position % jokes.length]);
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
		// Drops the pending delayed ad runnable so it cannot run after the activity is gone, then
		// closes the pause dialog if it is still up.
		handler.removeCallbacksAndMessages(null);
		progress.dismiss();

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

	protected void onResume() {
		super.onResume();
		
		
	}
	
	// Shows the interstitial on the 20th viewed joke and on every 50th one, after a short pause
	private void CheckForFullScreenAd() {
		// The counter is incremented before this call, so it is at least 1 here: 20 passes the
		// first test, 50, 100 and 150 pass the second, 40 passes neither.
		if((jokesViewsCount>0 && jokesViewsCount == 20) || (jokesViewsCount % 50 == 0)) {
			
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				
				progress.setTitle("Une courte pause");
				progress.setMessage("Merci de nous soutenir");
				progress.show();
				// The dialog stays up for 3000 ms on the handler; the runnable then closes it and
				// shows the ad that was checked as loaded.
				handler.postDelayed(new Runnable() { 
				  @Override 
				  public void run() { 
				  	progress.dismiss();
				  	mInterstitialAd.show();
				  	
				  	
				  } 
				}, 3000);
		    	
				
				
		    }
				
			

		}
	}
	InterstitialAd mInterstitialAd;
	/**
	 * Created with the activity, which Android builds on the main thread, so the delayed runnable
	 * runs there too.
	 */
	final Handler handler = new Handler();
	private void InitBannerAds() {
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.adMob_interstitial_id));
		// Loading a fresh ad when one is closed gives the next threshold a loaded ad, if that load
		// succeeds.
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		        requestNewInterstitial();
		    }
		});
		requestNewInterstitial();
	}
	
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	            .build();
	    mInterstitialAd.loadAd(adRequest);
	}


}
