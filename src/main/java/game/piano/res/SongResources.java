/*
 * Names each song's raw note list by an int constant copied from R.raw, one field per song.
 */
package game.piano.res;

import com.beltevo.soysonggame.R;

/**
 * The songs of the list: one field a song, named after it, holding its raw note list.
 */
public final class SongResources {
    public static final int twinkle_twinkle = R.raw.twinkle_twinkle;
    public static final int ode_to_joy = R.raw.ode_to_joy;
    public static final int happy_birthday = R.raw.happy_birthday;
}
