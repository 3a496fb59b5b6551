/*
 * Relays Appodeal video events to one Selection: a load asks showAds to decide, a failure sets the
 * shared flag that makes showAds skip video.
 */
package com.welrelor.apps.jokes.fr;

import com.appodeal.ads.VideoCallbacks;

class SelectionVideoCallbacks implements VideoCallbacks {
	final Selection selection;

	SelectionVideoCallbacks(final Selection selection) {
		this.selection = selection;
	}

	@Override
	public void onVideoLoaded() {
		selection.showAds();
	}
	@Override
	public void onVideoFailedToLoad() {
		Selection.thirdAdLoadFailed = true;
	}

	@Override
	public void onVideoShown() {
	}

	@Override
	public void onVideoFinished() {
	}

	@Override
	public void onVideoClosed() {
	}
}
