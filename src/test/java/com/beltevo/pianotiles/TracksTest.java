/*
 * Exercises Mayong, the track list, and MaySong, the streaming player, under Robolectric with
 * ShadowMediaPlayer. loadedTracks waits for the list's background search and then advances the
 * main looper, because the result only reaches the adapter there. openPlayer registers a
 * one-minute mp3 and captures the MediaPlayer the screen creates in the player field, so tests can
 * drive and inspect it. The player is handed LINK and must reach that registered mp3 before it
 * plays; playing therefore waits for the progress spinner to hide. Static MayApps changes made
 * before a build decide which banner a screen adds.
 */
package com.beltevo.pianotiles;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevo.soysonggame.R;
import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class TracksTest extends AppTest {
    /**
     * The first track's expected songlink, which openPlayer also passes straight to the player.
     */
    private static final String LINK = "https://api.tracks.example/media/1/stream/progressive";

    /**
     * Filled by the create listener in openPlayer; it holds whichever MediaPlayer was created most
     * recently, and it is null before openPlayer runs.
     */
    private MediaPlayer player;

    private Mayong loadedTracks() throws InterruptedException {
        Mayong tracks = Robolectric.buildActivity(Mayong.class).setup().get();
        // The spinner stays visible until the search result is delivered.
        assertEquals(View.VISIBLE, tracks.findViewById(R.id.progressBar).getVisibility());
        awaitBackgroundWork();
        // The list on screen changes only on the main thread.
        assertEquals(0, ((RecyclerView) tracks.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // 100 ms of looper time lets the posted result fill the adapter and hide the spinner.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, tracks.findViewById(R.id.progressBar).getVisibility());
        return tracks;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the player as the track list does. */
    private ActivityController<MaySong> openPlayer() {
        // MediaInfo takes the duration and the preparation delay: 60000 ms and 0 ms, which the
        // time and seek checks below rely on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.tracks.example/audio/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener fires for every MediaPlayer created from now on, so player ends up as the
        // latest one.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        Intent intent = new Intent().putExtra("songlink", LINK).putExtra("player_title", "Moonlight Piano")
                .putExtra("songartist", "keys_at_night").putExtra("source", "online");
        return Robolectric.buildActivity(MaySong.class, intent).setup();
    }

    /** Opens the player and waits until the stand-in's stream plays. */
    private MaySong playing() throws InterruptedException {
        MaySong song = openPlayer().get();
        // waitUntil polls until player_Progress is GONE, which the screen does once playback
        // starts.
        waitUntil(() -> song.findViewById(R.id.player_Progress).getVisibility() == View.GONE);
        return song;
    }

    private static int icon(MaySong song) {
        // getCreatedFromResId gives the drawable's resource id, so the play or pause icon is
        // compared by resource.
        return shadowOf(((ImageView) song.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId();
    }

    private static void seek(MediaPlayer player, int position) {
        // ShadowMediaPlayer applies a seek through main-looper work, so idle is needed before
        // getCurrentPosition reflects it.
        player.seekTo(position);
        shadowOf(getMainLooper()).idle();
    }

    private static void click(MaySong song, int id) {
        // Idling after the click applies any seek that ff or rew requested.
        song.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listShowsTheTracksFoundForTheConfiguredSearch() throws InterruptedException {
        RecyclerView list = loadedTracks().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Moonlight Piano", text(row, R.id.title));
        assertEquals("keys_at_night", text(row, R.id.username));
        // The duration is shown as minutes and seconds.
        assertEquals("3:05", text(row, R.id.duration));
        assertEquals("Rainy Etude", text(list.getLayoutManager().findViewByPosition(1), R.id.title));
    }

    @Test
    public void aRefusedClientIdLeavesTheListEmpty() throws InterruptedException {
        // An empty key must be refused by the search. loadedTracks still requires the spinner to
        // hide, so the failure path has to end loading too.
        MayApps.mcKey = "";
        assertEquals(0, ((RecyclerView) loadedTracks().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tappingATrackOpensThePlayerWithIt() throws InterruptedException {
        Mayong tracks = loadedTracks();
        RecyclerView list = tracks.findViewById(R.id.recycler_view);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent player = shadowOf(tracks).getNextStartedActivity();
        assertEquals(MaySong.class.getName(), player.getComponent().getClassName());
        assertEquals(LINK, player.getStringExtra("songlink"));
        assertEquals("Moonlight Piano", player.getStringExtra("player_title"));
        assertEquals("https://api.tracks.example/art/1.jpg", player.getStringExtra("imgurl"));
        assertEquals("keys_at_night", player.getStringExtra("songartist"));
        assertEquals("online", player.getStringExtra("source"));

        list.getLayoutManager().findViewByPosition(1).performClick();
        // The second track has no stream link, so its row starts the player with an empty songlink
        // rather than none.
        assertEquals("", shadowOf(tracks).getNextStartedActivity().getStringExtra("songlink"));
    }

    @Test
    public void playerPlaysTheResolvedStreamAndFollowsIt() throws InterruptedException {
        MaySong song = playing();
        assertEquals("Moonlight Piano", text(song.getWindow().getDecorView(), R.id.player_Title));
        assertEquals("keys_at_night", text(song.getWindow().getDecorView(), R.id.player_Artist));
        assertTrue(song.findViewById(R.id.image_Img).getAnimation().hasStarted());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause_circle, icon(song));
        // After 12500 ms the labels truncate to whole seconds: 12500 ms reads as 0:12, and 60000
        // ms reads as 1:00. The bar is 12500 × 100 / 60000 ≈ 20.8, kept as 20 on a 0 to 100 scale.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(12500));
        assertEquals("0:12", text(song.getWindow().getDecorView(), R.id.slidepanel_time_progress));
        assertEquals("1:00", text(song.getWindow().getDecorView(), R.id.slidepanel_time_total));
        assertEquals(20, ((SeekBar) song.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void leavingBeforeTheStreamIsResolvedCrashesNothing() throws InterruptedException {
        // The default handler records any crash on another thread. The three-second sleep gives
        // unfinished stream work time to run after destroy, and a null record means it left the
        // released player alone.
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash[0] = error);
        ActivityController<MaySong> song = openPlayer();
        // As on a device, a released player throws on further calls.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        song.destroy();
        Thread.sleep(3000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(null, crash[0]);
    }

    @Test
    public void controlsPauseSkipAndSeek() throws InterruptedException {
        MaySong song = playing();
        // The play button toggles between pause and play and swaps the icon each time.
        song.findViewById(R.id.play_btn).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline, icon(song));
        song.findViewById(R.id.play_btn).performClick();
        assertTrue(player.isPlaying());

        // ff moves 5000 ms forward, 20000 to 25000, and rew moves 5000 ms back to 20000.
        seek(player, 20000);
        click(song, R.id.ff);
        assertEquals(25000, player.getCurrentPosition());
        click(song, R.id.rew);
        assertEquals(20000, player.getCurrentPosition());
        // 58000 + 5000 would pass the 60000 ms end, so ff must cap the seek at the duration. No
        // idle follows the click, so the seek is still pending.
        seek(player, 58000);
        song.findViewById(R.id.ff).performClick();
        assertEquals(60000, shadowOf(player).getPendingSeek());

        SeekBar bar = song.findViewById(R.id.seekBar);
        // setProgress alone doesn't count as a user touch, so onStopTrackingTouch is called
        // directly. 50 of 100 maps to half of 60000, which is 30000 ms.
        bar.setProgress(50);
        song.onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition());

        // Back must pause playback.
        song.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isPlaying());
    }

    @Test
    public void rateOpensTheStorePageAndPrivacyShowsThePolicy() throws InterruptedException {
        MaySong song = playing();
        // Rate opens this app's store page, and privacy shows an AlertDialog that its positive
        // button closes once the looper idles.
        song.findViewById(R.id.rate_id).performClick();
        assertEquals("market://details?id=com.beltevo.soysonggame", shadowOf(song).getNextStartedActivity().getDataString());
        song.findViewById(R.id.pravacy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        ((androidx.appcompat.app.AlertDialog) policy).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(policy.isShowing());
    }

    @Test
    public void bannersGoIntoTheScreensContainers() throws InterruptedException {
        // With adsGames "ad", the list puts an AdView into adView, while the player puts a
        // StartApp Banner into stView. With "fb", the list uses fbView and fbBanner instead.
        RelativeLayout adMob = loadedTracks().findViewById(R.id.adView);
        assertTrue(adMob.getChildAt(0) instanceof AdView);
        assertTrue(logged("No fill for banner ca-app-pub-0000000000000000/1000000001"));
        RelativeLayout startApp = playing().findViewById(R.id.stView);
        assertTrue(startApp.getChildAt(0) instanceof Banner);

        MayApps.adsGames = "fb";
        MayApps.fbBanner = "000000000_1000000003";
        RelativeLayout facebook = Robolectric.buildActivity(Mayong.class).setup().get().findViewById(R.id.fbView);
        assertTrue(facebook.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(logged("No fill for banner 000000000_1000000003"));
    }
}
