/*
 * Plays MayGame's tile game through its TileView under Robolectric. openGame starts the activity
 * as the song list does, with a stored best score of 3, and idles the looper so layout and
 * start-up work run before TileView is queried. Taps are single ACTION_DOWN events aimed with
 * TileView.nextTile, and idleFor advances time so rows fall and the result animation and finish
 * dialog appear. Some tests call onGameOver directly with a score, a progress percentage and a
 * flag to check stars and stored records without playing.
 */
package com.beltevo.pianotiles.support;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltevo.pianotiles.AppTest;
import com.beltevo.pianotiles.MayApps;
import com.beltevo.pianotiles.MayGame;
import com.beltevo.pianotiles.Mayong;
import com.beltevo.pianotiles.model.SongItem;
import com.beltevo.soysonggame.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class GameTest extends AppTest {
    /**
     * The raw song resource; its id also suffixes the "best" and "stars" preference keys.
     */
    private static final int SONG = R.raw.twinkle_twinkle;
    /**
     * The song's tile count: 14 taps win, and one tap gives progress 100 / 14 = 7 in integer
     * division.
     */
    private static final int NOTES = 14;

    private ActivityController<MayGame> controller;
    private MayGame game;
    private TileView tiles;

    /** Opens the game as MainActivity does, with a SongItem under "music". */
    @Before
    public void openGame() {
        SongItem song = new SongItem();
        song.id = SONG;
        song.title = "Twinkle Twinkle";
        song.speed = 5;
        // A stored best of 3 shows on start and in the finish dialog until a score beats it.
        MayApps.putIntPref("best" + SONG, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MayGame.class).putExtra("music", song);
        controller = Robolectric.buildActivity(MayGame.class, intent).setup();
        // Running posted work first gives TileView a size before nextTile is used.
        shadowOf(getMainLooper()).idle();
        game = controller.get();
        tiles = game.findViewById(R.id.tile_view);
    }

    private void tap(float x, float y) {
        // Only a press is sent; the tests expect the game to score from ACTION_DOWN alone.
        tiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void tapNextTile() {
        RectF tile = tiles.nextTile();
        tap(tile.centerX(), tile.centerY());
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Lets the result animation end and returns the finish dialog it opens. */
    private Dialog finishDialog() {
        // Three seconds of looper time let the result animation finish and open the finish dialog,
        // which is then the latest one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsTheSongAndSlidesTheStartPanelIn() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Twinkle Twinkle", text(R.id.song_title_text));
        assertEquals("Best Score: 3", text(R.id.best_score_text));
        TextView panel = game.findViewById(R.id.start_panel);
        // The start panel must have slid in until its bottom meets the bottom of tile_view, within
        // 1 px.
        assertEquals(game.findViewById(R.id.tile_view).getBottom(), panel.getY() + panel.getHeight(), 1);
        RectF first = tiles.nextTile();
        // The first tile starts two tile heights above the bottom. For example, a height of 800
        // with 200-px tiles puts its top at 400.
        assertEquals(tiles.getHeight() - first.height() * 2, first.top, 1);
    }

    @Test
    public void tapsOnTheNextTileScoreAndTheRowsFall() {
        tapNextTile();
        assertEquals("1", text(R.id.score_text));
        assertEquals(100 / NOTES, ((ProgressBar) game.findViewById(R.id.progress_bar)).getProgress());
        // After 200 ms the rows must have moved down, so the next tile's top grows.
        float top = tiles.nextTile().top;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(tiles.nextTile().top > top);
        tapNextTile();
        assertEquals("2", text(R.id.score_text));
    }

    @Test
    public void aTapOnAnEmptyLaneOfTheRowEndsTheGame() {
        tapNextTile();
        RectF tile = tiles.nextTile();
        // Aims half a lane beside the next tile in its own row: to the left when a full lane fits
        // there, otherwise to the right. With width 270 and left 540, x is 405.
        tap(tile.left >= tile.width() ? tile.left - tile.width() / 2 : tile.right + tile.width() / 2, tile.centerY());
        assertEquals("GAME OVER!", text(R.id.result_text));
        Dialog finish = finishDialog();
        assertTrue(finish.isShowing());
        assertEquals("1", ((TextView) finish.findViewById(R.id.score_text)).getText().toString());
        assertEquals("Best Score: 3", ((TextView) finish.findViewById(R.id.best_score_text)).getText().toString());
    }

    @Test
    public void aTileLeavingTheBottomEndsTheGame() {
        tapNextTile();
        // With no further taps, 10 s is enough for the next tile to fall past the bottom.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("GAME OVER!", text(R.id.result_text));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLastTileWinsWithThreeStars() {
        // Tapping all 14 tiles wins and stores best 14 and three stars. With no interstitial
        // loaded, only its "not ready" log appears.
        for (int i = 0; i < NOTES; i++) tapNextTile();
        assertEquals(100, ((ProgressBar) game.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("GOOD JOB!", text(R.id.result_text));
        assertEquals(3, filledStars(finishDialog().getWindow().getDecorView()));
        assertEquals(NOTES, MayApps.getIntPref("best" + SONG, 0));
        assertEquals(3, MayApps.getIntPref("stars" + SONG, 0));
        assertTrue(logged("Interstitial not ready"));
    }

    @Test
    public void starsFollowTheProgressThresholds() {
        // Each case is {progress, flag, expected stars}. With the flag 0, over 5 gives one star,
        // over 55 two and over 85 three; with the flag 1, 86 gives only two.
        int[][] cases = {{5, 0, 0}, {6, 0, 1}, {55, 0, 1}, {56, 0, 2}, {86, 1, 2}, {85, 0, 2}, {86, 0, 3}};
        for (int[] c : cases) {
            // Every case reuses the same activity, and finishDialog picks up the newest dialog
            // each time.
            game.onGameOver(1, c[0], c[1] == 1);
            assertEquals("progress " + c[0], c[2], filledStars(finishDialog().getWindow().getDecorView()));
        }
    }

    @Test
    public void bestScoreAndStarsNeverGoDown() {
        // 8 at 60% with the flag set stores best 8 and two stars. A later 2 at 10% must not lower
        // either value.
        game.onGameOver(8, 60, true);
        finishDialog().findViewById(R.id.replay_button).performClick();
        game.onGameOver(2, 10, true);
        assertEquals("Best Score: 8", ((TextView) finishDialog().findViewById(R.id.best_score_text)).getText().toString());
        assertEquals(8, MayApps.getIntPref("best" + SONG, 0));
        assertEquals(2, MayApps.getIntPref("stars" + SONG, 0));
    }

    @Test
    public void finishDialogReplaysSharesAndExits() {
        // Share starts a chooser. Replay closes the dialog and resets progress and tiles, and exit
        // finishes the activity.
        tapNextTile();
        game.onGameOver(1, 7, true);
        Dialog finish = finishDialog();
        assertTrue(logged("No fill for banner ca-app-pub-0000000000000000/1000000001"));
        finish.findViewById(R.id.share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());

        finish.findViewById(R.id.replay_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(finish.isShowing());
        assertEquals(0, ((ProgressBar) game.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(tiles.getHeight() - tiles.nextTile().height() * 2, tiles.nextTile().top, 1);

        game.onGameOver(0, 0, true);
        finishDialog().findViewById(R.id.exit_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void listButtonOpensTracksAndLeavingPausesTheFall() {
        // The list button opens Mayong.
        game.findViewById(R.id.icolist).performClick();
        assertEquals(Mayong.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        tapNextTile();
        // While paused, the next tile's top must not move at all over one second; after resume,
        // 200 ms must move it.
        controller.pause();
        float top = tiles.nextTile().top;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(top, tiles.nextTile().top, 0);
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotEquals(top, tiles.nextTile().top, 0);
    }
}
