/*
 * Drives the splash screen, MainActivity's song list and their dialogs under Robolectric, checking
 * what each screen shows and which activity or store link it starts. Most tests go through
 * consentedMain, which stores consent before building MainActivity, so setup builds the list
 * without waiting on the consent dialog. Several tests set static MayApps fields such as
 * stDisplay, moveUser or adsGames before building an activity, because the screens read them while
 * starting. Log assertions show which banner unit was requested.
 */
package com.beltevo.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevo.pianotiles.model.SongItem;
import com.beltevo.soysonggame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainScreensTest extends AppTest {

    /**
     * With ads_consent already true, setup builds the song list at once, just as an accepted
     * consent dialog does in the first-launch test.
     */
    private MainActivity consentedMain() {
        MayApps.putBoolPref("ads_consent", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void splashStartsStartAppAndOpensTheSongList() throws InterruptedException {
        CountDownLatch fetching = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this blocking task holds back
        // whatever the splash queues after it. That lets the test observe the splash before its
        // fetch runs; the five-second await bounds the wait if countDown is never reached.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                fetching.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        MaySplash splash = Robolectric.buildActivity(MaySplash.class).setup().get();
        // While the queue is held, no start log exists yet and the play button is still invisible.
        assertFalse(logged("Started for app"));
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.img_play).getVisibility());
        // Releasing the latch lets the queued work run, and awaitAsyncTasks waits for it. After
        // that, the log must name the configured StartApp id and the play button must be visible.
        fetching.countDown();
        awaitAsyncTasks();
        assertTrue(logged("Started for app 201234567"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_play).getVisibility());
        splash.findViewById(R.id.img_play).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchAsksForConsentOnceAndAcceptBuildsTheList() {
        // Without stored consent, the first build must already write gad_rdp and
        // IABUSPrivacy_String to the default preferences, before the user answers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(1, prefs.getInt("gad_rdp", 0));
        assertEquals("1---", prefs.getString("IABUSPrivacy_String", null));
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog can't be dismissed, and no list is inflated until it is answered.
        assertFalse(shadowOf(consent).isCancelable());
        assertNull(main.findViewById(R.id.song_list));
        consent.findViewById(R.id.accept_button).performClick();
        assertTrue(MayApps.getBoolPref("ads_consent", false));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.song_list)).getAdapter().getItemCount());

        // A second build after acceptance must open no new dialog, so the latest dialog is still
        // the original consent dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineLeavesWithoutAList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Declining finishes the activity without building the list and without storing consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.decline_button).performClick();
        assertTrue(main.isFinishing());
        assertNull(main.findViewById(R.id.song_list));
        assertFalse(MayApps.getBoolPref("ads_consent", false));
    }

    @Test
    public void rowsShowNumberTitleBestScoreAndStars() {
        // Records are kept per song under "best" or "stars" followed by the song's raw resource
        // id; here only Ode To Joy has any.
        MayApps.putIntPref("best" + R.raw.ode_to_joy, 42);
        MayApps.putIntPref("stars" + R.raw.ode_to_joy, 2);
        RecyclerView list = consentedMain().findViewById(R.id.song_list);
        boolean found = false;
        // Titles are matched by text rather than position, but the number column must still read 1
        // to 3 in position order.
        for (int position = 0; position < 3; position++) {
            View row = list.getLayoutManager().findViewByPosition(position);
            assertEquals(String.valueOf(position + 1), ((TextView) row.findViewById(R.id.number_text)).getText().toString());
            String title = ((TextView) row.findViewById(R.id.song_title_text)).getText().toString();
            String best = ((TextView) row.findViewById(R.id.best_score_text)).getText().toString();
            if (title.equals("Ode To Joy")) {
                found = true;
                assertEquals("Best Score: 42", best);
                assertEquals(2, filledStars(row));
            } else {
                assertEquals("Best Score: 0", best);
                assertEquals(0, filledStars(row));
            }
        }
        assertTrue(found);
    }

    @Test
    public void tappingARowOpensTheGameWithItsSong() {
        MainActivity main = consentedMain();
        RecyclerView list = main.findViewById(R.id.song_list);
        // The row at position 1 must start MayGame with that row's SongItem under the "music"
        // extra, carrying speed 5.
        View row = list.getLayoutManager().findViewByPosition(1);
        row.findViewById(R.id.card_view2).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(MayGame.class.getName(), game.getComponent().getClassName());
        SongItem song = game.getParcelableExtra("music");
        assertEquals(((TextView) row.findViewById(R.id.song_title_text)).getText().toString(), song.title);
        assertEquals(5, song.speed);
    }

    @Test
    public void popupsShowTheFetchedOfferAndInstallOpensItsStorePage() {
        // With stDisplay "yes" and moveUser still "no", the dismissible popup shows the fetched
        // offer.
        MayApps.stDisplay = "yes";
        MainActivity main = consentedMain();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(popup).isCancelable());
        assertEquals("New piano game", ((TextView) popup.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("Try our new piano game", ((TextView) popup.findViewById(R.id.textdesc)).getText().toString());
        popup.findViewById(R.id.text_innstal).performClick();
        assertEquals("market://details?id=com.beltevo.newgame", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());

        // With moveUser "yes", the promo can't be cancelled, its close image is gone and homepiano
        // is hidden.
        MayApps.stDisplay = "no";
        MayApps.moveUser = "yes";
        main = consentedMain();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(promo).isCancelable());
        assertEquals(View.GONE, promo.findViewById(R.id.imageView_close).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.homepiano).getVisibility());

        shadowOf(main.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.beltevo.newgame";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        promo.findViewById(R.id.text_innstal).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promo.isShowing());
        // checkActivities is still on, so the regular popup's install button also has to fall back
        // to the web link.
        MayApps.moveUser = "no";
        MayApps.stDisplay = "yes";
        main = consentedMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_innstal).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndOkOpensTheStorePage() {
        MainActivity main = consentedMain();
        // Back opens an exit dialog instead of leaving. OK opens this app's own store page, and
        // cancel closes the dialog while the activity keeps running.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.lytok).performClick();
        assertEquals("market://details?id=com.beltevo.soysonggame", shadowOf(main).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.lytcancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void bannersFollowTheNetworkTheConfigNames() {
        consentedMain();
        // With adsGames "ad", the banner request goes to adBanner and Audience Network is never
        // logged. Switching to "fb" makes the request use fbBanner.
        assertTrue(logged("No fill for banner ca-app-pub-0000000000000000/1000000001"));
        assertFalse(logged("AudienceNetwork"));

        MayApps.adsGames = "fb";
        MayApps.fbBanner = "000000000_1000000003";
        consentedMain();
        assertTrue(logged("No fill for banner 000000000_1000000003"));
    }
}
