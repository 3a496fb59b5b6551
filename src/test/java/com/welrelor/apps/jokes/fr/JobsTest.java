/*
 * Runs the jokes app under Robolectric, with the ad and analytics libraries replaced by stubs, and
 * checks the category list, the jokes screen, favorites, sharing, analytics sessions and ad
 * pacing. Before each test, the statics that would otherwise carry values over from an earlier
 * test are reset. Selection is then launched from the package's launch intent. The helpers tap a
 * row and feed the intent Selection started into a new Jokes controller, because Robolectric
 * records started activities but does not run them. After each test, the static database that
 * JokesData holds is closed and cleared through reflection.
 */
package com.welrelor.apps.jokes.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.appjolt.winback.Winback;
import com.appodeal.ads.Appodeal;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welrelor.apps.jokes.fr.dataprovider.JokesData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The three jokes of the "Au bureau" category in the order the screen steps through them; its
     * row label "Au bureau (3)" carries this count.
     */
    static final String[] AU_BUREAU = {
            "Une réunion de deux heures pour décider de faire des réunions plus courtes.",
            "Mon chef m'a dit de sortir du cadre. Depuis, je travaille sur le parking.",
            "L'imprimante marche très bien : elle attend juste que vous soyez pressé."};

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<Selection> selection;

    @Before
    public void resetStatics() {
        // The failure flags are cleared before Selection is built below, so an earlier test's
        // reported failure cannot change which ad this test's Selection shows.
        Selection.firstAdLoadFailed = Selection.secondAdLoadFailed = Selection.thirdAdLoadFailed = false;
        // This is cleared before setup, so it holds only the ads shown by the Selection built
        // here.
        Appodeal.shown.clear();
        Jokes.jokesViewsCount = 0;
        selection = Robolectric.buildActivity(Selection.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    @After
    public void closeStore() throws Exception {
        // JokesData keeps its SQLiteDatabase in a private static field. Closing it and setting it
        // to null makes the next test open the database afresh.
        Field db = JokesData.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(null)).close();
        db.set(null, null);
    }

    List<String> rows() {
        ListView list = selection.get().findViewById(R.id.ltSelection);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's label is the toString of the adapter item, so the list is compared as
            // plain strings.
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    /** Taps the row with that label on the Selection screen and opens what it starts. */
    ActivityController<Jokes> open(String label) {
        // The tests expect Selection to rebuild its rows on resume, for example to add or drop
        // "Mes favoris", so the label is looked up only after this cycle.
        selection.pause().resume();
        ListView list = selection.get().findViewById(R.id.ltSelection);
        // The label must be among the current rows; otherwise indexOf returns -1.
        int row = rows().indexOf(label);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // This takes the intent that the row click asked to start.
        Intent started = shadowOf(selection.get()).getNextStartedActivity();
        return Robolectric.buildActivity(Jokes.class, started).setup();
    }

    String joke(Jokes jokes) {
        return ((TextView) jokes.findViewById(R.id.TextViewJoke)).getText().toString();
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * This pops the chooser intent the activity started, asserts that it wraps a plain-text
     * ACTION_SEND, and returns that inner intent for the caller to check its extras.
     */
    Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void startCreatesMainApplicationAndOpensSelection() {
        assertTrue(app instanceof MainApplication);
        assertSame(app, Winback.context);
        assertEquals("Blagues", ((TextView) selection.get().findViewById(R.id.AppTextHeader)).getText().toString());
    }

    @Test
    public void categoryListAddsMyFavoritesOnlyWhileOneExists() {
        List<String> categories = Arrays.asList(app.getResources().getStringArray(R.array.categories));
        assertEquals(categories, rows());
        // This stores the joke shown first, AU_BUREAU[1], as a favorite.
        click(open("Au bureau (3)").get(), R.id.bnAddToFav);
        selection.pause().resume();
        List<String> withFavorites = new ArrayList<>(categories);
        withFavorites.add("Mes favoris");
        assertEquals(withFavorites, rows());
    }

    @Test
    public void tappingACategoryOpensItsJokesOnTheSecond() {
        Jokes jokes = open("Au bureau (3)").get();
        assertEquals("Au bureau", jokes.getIntent().getStringExtra("selection"));
        assertEquals("Au bureau", ((TextView) jokes.findViewById(R.id.TextViewName)).getText().toString());
        // The screen opens on index 1 rather than the first joke.
        assertEquals(AU_BUREAU[1], joke(jokes));
    }

    @Test
    public void nextAndPrevWrapRoundAtBothEnds() {
        Jokes jokes = open("Au bureau (3)").get();
        // Trace from index 1: Prev gives 0, Prev again wraps to 2, and Next wraps back to 0.
        click(jokes, R.id.ButtonPrev);
        assertEquals(AU_BUREAU[0], joke(jokes));
        click(jokes, R.id.ButtonPrev);
        assertEquals(AU_BUREAU[2], joke(jokes));
        click(jokes, R.id.ButtonNext);
        assertEquals(AU_BUREAU[0], joke(jokes));
    }

    @Test
    public void sendOpensAChooserWithTheShownJoke() {
        Jokes jokes = open("Au bureau (3)").get();
        click(jokes, R.id.ButtonSend);
        Intent send = chosen(jokes);
        assertEquals(app.getString(R.string.SendJokeSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AU_BUREAU[1], send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void addingTheSameJokeTwiceStoresItOnce() {
        Jokes jokes = open("Au bureau (3)").get();
        click(jokes, R.id.bnAddToFav);
        assertEquals("Ajouté à mes favoris", ShadowToast.getTextOfLatestToast());
        click(jokes, R.id.bnAddToFav);
        assertEquals("Déjà ajoutés à Mes favoris", ShadowToast.getTextOfLatestToast());
        // This reads the stored favorites back from the database, so the second tap must not add a
        // duplicate row.
        assertEquals(List.of(AU_BUREAU[1]), new JokesData(jokes).getFavJokes(jokes));
    }

    @Test
    public void removingTheLastFavoriteClosesJokesAndDropsMyFavorites() {
        Jokes jokes = open("Au bureau (3)").get();
        click(jokes, R.id.bnAddToFav);
        // This moves to AU_BUREAU[2] and stores it as well, so the favorites hold indexes 1 and 2.
        click(jokes, R.id.ButtonNext);
        click(jokes, R.id.bnAddToFav);

        Jokes favorites = open("Mes favoris").get();
        // The favorites screen opens on the joke added last.
        assertEquals(AU_BUREAU[2], joke(favorites));
        // On the favorites screen the same button removes the shown joke, leaving only
        // AU_BUREAU[1].
        click(favorites, R.id.bnAddToFav);
        assertEquals(AU_BUREAU[1], joke(favorites));
        assertEquals(List.of(AU_BUREAU[1]), new JokesData(jokes).getFavJokes(jokes));
        // Removing the only favorite left finishes the screen.
        click(favorites, R.id.bnAddToFav);
        assertTrue(favorites.isFinishing());
        selection.pause().resume();
        assertFalse(rows().contains("Mes favoris"));
    }

    @Test
    public void backClosesJokes() {
        Jokes jokes = open("Toto (3)").get();
        click(jokes, R.id.bnBackToSelection);
        assertTrue(jokes.isFinishing());
    }

    @Test
    public void tellAFriendOpensAChooserOnBothScreens() {
        for (Activity screen : new Activity[] {selection.get(), open("Toto (3)").get()}) {
            // Both screens share the menu item id Selection.Menu1, and the handler must report the
            // item as consumed.
            assertTrue(screen.onOptionsItemSelected(shadowOf(screen).getOptionsMenu().findItem(Selection.Menu1)));
            Intent send = chosen(screen);
            assertEquals(app.getText(R.string.TellAFriendTitle), send.getCharSequenceExtra(Intent.EXTRA_SUBJECT));
            assertEquals(app.getText(R.string.TellAFriendText), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void bothScreensOpenAnAnalyticsSessionWhileStarted() {
        ActivityController<Jokes> jokes = open("Toto (3)");
        for (ActivityController<? extends Activity> screen : List.of(selection, jokes)) {
            assertEquals("ASHLP5HN352JCE3Q6S93", FlurryAgent.apiKey);
            assertFalse(FlurryAgent.logEnabled);
            // Each screen must hold a session while started, and it loses it once stopped.
            assertTrue(FlurryAgent.openSessions.contains(screen.get()));
            screen.pause().stop();
            assertFalse(FlurryAgent.openSessions.contains(screen.get()));
        }
    }

    @Test
    public void twentiethJokeShowsThePauseThenTheInterstitial() {
        // Opening the screen and one Next click bring the view count from 18 to the twentieth view
        // the test names.
        Jokes.jokesViewsCount = 18;
        Jokes jokes = open("Toto (3)").get();
        // A banner request is made as soon as the screen is set up.
        assertTrue(((AdView) jokes.findViewById(R.id.adView)).request != null);
        AdRequest first = jokes.mInterstitialAd.request;
        click(jokes, R.id.ButtonNext);
        ProgressDialog pause = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        assertEquals("Une courte pause", shadowOf(pause).getTitle());
        // While the pause dialog shows, no new interstitial request has been made yet.
        assertSame(first, jokes.mInterstitialAd.request);
        // Advancing the main looper clock by 3000 ms runs the delayed task that closes the pause.
        // The stub InterstitialAd's show then reports the ad closed at once, and a new request
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(pause.isShowing());
        AdRequest next = jokes.mInterstitialAd.request;
        assertNotSame(first, next);
        // The next view, the twenty-first, brings no pause and no new request.
        click(jokes, R.id.ButtonNext);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(pause.isShowing());
        assertSame(next, jokes.mInterstitialAd.request);
    }

    @Test
    public void selectionShowsTheInterstitialOnceAfterPresageFoundNothing() {
        // The Presage stub posts "no ad" to the main looper. Once setup in resetStatics returns,
        // Selection has shown the Appodeal interstitial exactly once.
        assertEquals(List.of(Appodeal.INTERSTITIAL), Appodeal.shown);
    }

    @Test
    public void selectionShowsTheVideoWhenTheInterstitialFailed() {
        Appodeal.shown.clear();
        // The failure is reported before the new Selection is created, so that Selection falls
        // back to the video. The @Before reset keeps this from leaking into other tests.
        new SelectionInterstitialCallbacks(null).onInterstitialFailedToLoad();
        Robolectric.buildActivity(Selection.class).setup();
        assertEquals(List.of(Appodeal.VIDEO), Appodeal.shown);
    }

    @Test
    public void selectionShowsNoOtherAdWhenPresageFoundOne() {
        Appodeal.shown.clear();
        ActivityController<Selection> another = Robolectric.buildActivity(Selection.class);
        // An ad found by Presage before setup must keep the new Selection from showing any
        // Appodeal ad.
        new SelectionPresageHandler(another.get()).onAdFound();
        another.setup();
        assertEquals(List.of(), Appodeal.shown);
    }
}
