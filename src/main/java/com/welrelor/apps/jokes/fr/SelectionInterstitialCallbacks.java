/*
 * Relays Appodeal interstitial events to one Selection: a load asks showAds to decide, a failure
 * sets the shared flag that makes showAds skip the interstitial.
 */
package com.welrelor.apps.jokes.fr;

import com.appodeal.ads.InterstitialCallbacks;

class SelectionInterstitialCallbacks implements InterstitialCallbacks {
	final Selection selection;

	SelectionInterstitialCallbacks(final Selection selection) {
		this.selection = selection;
	}

	@Override
	public void onInterstitialLoaded(final boolean isPrecache) {
		selection.showAds();
	}

	@Override
	public void onInterstitialFailedToLoad() {
		Selection.secondAdLoadFailed = true;
	}

	@Override
	public void onInterstitialShown() {
	}

	@Override
	public void onInterstitialClicked() {
	}

	@Override
	public void onInterstitialClosed() {
	}
}
