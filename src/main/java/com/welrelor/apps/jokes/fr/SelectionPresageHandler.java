/*
 * Relays Presage's answer to one Selection: a found ad marks that screen as served, while no ad
 * lets Appodeal try.
 */
package com.welrelor.apps.jokes.fr;

import android.util.Log;

import io.presage.utils.IADHandler;

class SelectionPresageHandler implements IADHandler {
	final Selection selection;

	SelectionPresageHandler(final Selection selection) {
		this.selection = selection;
	}

	@Override
	public void onAdNotFound() {
		Log.i("PRESAGE","ad NOT found!!!");
		// Set before showAds runs, since showAds returns at once while this flag is false.
		Selection.firstAdLoadFailed = true;
		selection.showAds();
	}

	@Override
	public void onAdFound() {
		selection.showTime();
		Log.i("PRESAGE","ad found");
	}

	@Override
	public void onAdClosed() {
		Log.i("PRESAGE","ad closed");
	}
}
