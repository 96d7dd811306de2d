/*
 * Runs one round of a four-lane tile game whose rows are each a quarter of the view high. setup
 * reads the notes and opens a streaming AudioTrack, restart gives every row a random lane, and the
 * first correct tap starts a 16 ms frame loop that moves all rows down by offset. next is both the
 * index of the lowest untapped row and the score. The listener hears when the game is ready, each
 * score change and the end.
 */
package com.beltevo.pianotiles.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

/**
 * The falling tiles of one song. The song is a raw text list of notes in scientific pitch (C4,
 * F#4, Bb3); each note is one row with one tile in one of four lanes. The first tile waits in the
 * second row from the bottom; tapping it starts the fall. Each tap on the lowest untapped tile
 * plays its note; a tap on an empty lane of that row, or that tile leaving the bottom, ends the
 * game.
 */
public class TileView extends View {

    public interface TileViewListener {
        void onGameReady();

        void hideStartButton();

        void onScoreChanged(int pos, int progress);

        void onGameOver(int pos, int progress, boolean falseTap);

        void finishIfNeeded();
    }

    private static final int LANES = 4;
    private static final long FRAME_MS = 16;
    private static final int SAMPLE_RATE = 22050;
    /** Semitones above C of the note letters. */
    private static final String NOTE_LETTERS = "C D EF G A B";

    /**
     * One frequency per note, in file order; the list's size sets the number of rows.
     */
    private final List<Double> frequencies = new ArrayList<>();
    private final Random random = new Random();
    private int[] lanes = new int[0];
    private float startSpeed;
    private float speed;
    private float offset;
    /**
     * Index of the lowest untapped row, which is also the count of tiles hit so far.
     */
    private int next;
    private boolean started;
    private boolean over;
    private boolean paused;
    private Drawable tile;
    private TileViewListener listener;
    private AudioTrack track;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // speed is in dp per frame: at speed 5 and density 2, rows move 10 px each frame.
            offset += speed * getResources().getDisplayMetrics().density;
            invalidate();
            // A top at the bottom edge means the tile has wholly left the view, which ends the
            // game as a miss.
            if (nextTile().top >= getHeight()) {
                gameOver(true);
            } else {
                schedule();
            }
        }
    };

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int songRes, float speed, int tileDrawable, TileViewListener listener) {
        try (Scanner notes = new Scanner(getResources().openRawResource(songRes))) {
            while (notes.hasNext()) frequencies.add(frequency(notes.next()));
        }
        startSpeed = speed;
        tile = getContext().getDrawable(tileDrawable);
        this.listener = listener;
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE * 2, AudioTrack.MODE_STREAM);
        track.play();
        // After the first layout, so that the listener sees the screen's sizes.
        post(this::restart);
    }

    /** The frequency in Hz of a note such as C4, F#4 or Bb3. */
    static double frequency(String note) {
        int semitone = NOTE_LETTERS.indexOf(note.charAt(0));
        int octaveAt = 1;
        if (note.charAt(1) == '#') {
            semitone++;
            octaveAt++;
        } else if (note.charAt(1) == 'b') {
            semitone--;
            octaveAt++;
        }
        // F#4 gives semitone 6 and midi 12 * 5 + 6 = 66, about 370 Hz. A4 gives 69 and 440 Hz. Cb4
        // gives semitone -1, which lands on B3 as intended.
        int midi = 12 * (Integer.parseInt(note.substring(octaveAt)) + 1) + semitone;
        return 440 * Math.pow(2, (midi - 69) / 12.0);
    }

    /** Raises the fall speed by step, up to max. */
    public void increaseSpeed(float step, int max) {
        speed = Math.min(speed + step, max);
    }

    /** Lays the song's tiles anew at the start speed and waits for the first tap. */
    public void restart() {
        lanes = new int[frequencies.size()];
        for (int row = 0; row < lanes.length; row++) lanes[row] = random.nextInt(LANES);
        speed = startSpeed;
        offset = 0;
        next = 0;
        started = false;
        over = false;
        removeCallbacks(frame);
        invalidate();
        listener.onGameReady();
    }

    public void pause() {
        paused = true;
        removeCallbacks(frame);
    }

    public void resume() {
        paused = false;
        // Before the first tap this posts nothing, because schedule checks started.
        schedule();
    }

    public void release() {
        removeCallbacks(frame);
        if (track != null) track.release();
    }

    private void schedule() {
        removeCallbacks(frame);
        // Removing first keeps at most one frame pending, so repeated calls never speed up the
        // fall.
        if (started && !over && !paused) postDelayed(frame, FRAME_MS);
    }

    private RectF tileRect(int row) {
        float width = getWidth() / (float) LANES;
        float height = getHeight() / (float) LANES;
        // With height 1600 each row is 400 high. At offset 0, row 0 spans 800 to 1200, second from
        // the bottom, and it leaves the view once offset reaches 800.
        float top = getHeight() - (row + 2) * height + offset;
        return new RectF(lanes[row] * width, top, (lanes[row] + 1) * width, top + height);
    }

    /** Where the lowest untapped tile is now: the one tile that a tap must hit. */
    RectF nextTile() {
        return tileRect(next);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int row = next; row < lanes.length; row++) {
            RectF rect = tileRect(row);
            // Later rows sit higher still, so the first row wholly above the top ends the loop.
            if (rect.bottom < 0) break;
            tile.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            tile.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN || over || next >= lanes.length) return true;
        RectF target = nextTile();
        if (target.contains(event.getX(), event.getY())) {
            hit();
        } else if (event.getY() >= target.top && event.getY() < target.bottom) {
            gameOver(true);
        }
        return true;
    }

    private void hit() {
        // Plays before next advances, so the tapped row's note sounds.
        play(frequencies.get(next));
        next++;
        if (!started) {
            started = true;
            listener.hideStartButton();
            schedule();
        }
        listener.onScoreChanged(next, progress());
        // Hitting the last tile ends the round with falseTap false.
        if (next == lanes.length) gameOver(false);
    }

    private int progress() {
        // Multiplying first keeps the whole percent: 7 of 30 gives 23.
        return next * 100 / lanes.length;
    }

    private void gameOver(boolean falseTap) {
        over = true;
        removeCallbacks(frame);
        // finishIfNeeded always comes first. falseTap is true both for a wrong lane and for a
        // missed tile.
        listener.finishIfNeeded();
        listener.onGameOver(next, progress(), falseTap);
    }

    /** A short tone at the note's pitch that fades out. */
    private void play(double frequency) {
        // 4410 samples make a fifth of a second, with the amplitude falling linearly from 8000
        // toward zero.
        short[] samples = new short[SAMPLE_RATE / 5];
        for (int i = 0; i < samples.length; i++) {
            double fade = (samples.length - i) / (double) samples.length;
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 8000 * fade);
        }
        track.write(samples, 0, samples.length);
    }
}
