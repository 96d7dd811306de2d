/*
 * Plays one track chosen on another screen. onCreate reads the link, title, artist and source from
 * the intent extras and wires the controls. It then prepares a MediaPlayer straight from the link
 * when source is "offline"; otherwise resolveStreamUrl first fetches the real stream address on a
 * background thread. When preparation completes, onPrepared hides the loading bar, starts the 100
 * ms progressUpdater loop on handler, and starts playback through togglePlayback. The seek bar
 * uses a 0 to 100 scale: progressUpdater writes to it, and the tracking callbacks pause that loop
 * while the user drags and then seek the player. onDestroy stops the loop before releasing the
 * player, because every tick reads the player.
 */
package com.beltevo.pianotiles;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.makeramen.roundedimageview.RoundedImageView;
import com.beltevo.pianotiles.util.AdHelper;
import com.beltevo.pianotiles.util.AnimationConstants;
import com.beltevo.pianotiles.util.CoverRotateAnimation;
import com.beltevo.pianotiles.util.PlaybackTimeHelper;
import com.beltevo.soysonggame.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MaySong extends Activity implements SeekBar.OnSeekBarChangeListener
{
    private ImageView rewindButton,playButton, forwardButton,rateButton,privacyButton;
    private SeekBar seekBar;
    private TextView elapsedText;
    private TextView totalText;
    private MediaPlayer player;
    private PlaybackTimeHelper timeHelper;
    ProgressBar loadingBar;
    CoverRotateAnimation rotateAnimation;
    RoundedImageView coverImage;
    TextView titleText;
    TextView artistText;
    private RelativeLayout fbContainer;
    private RelativeLayout startAppContainer;
    /**
     * These are the skip steps for the forward and rewind buttons, in milliseconds. From 12000 ms,
     * forward targets 17000 ms and rewind targets 7000 ms.
     */
    private int forwardMillis = 5000;
    private int rewindMillis = 5000;
    String songLink;
    String playerTitle;
    String clientId;
    String artist;
    /**
     * onCreate overwrites this from the "source" extra. Only "offline" is checked, and any other
     * value goes through resolveStreamUrl.
     */
    String source="";
    /**
     * Written on the background thread in resolveStreamUrl. It stays null when the lookup or the
     * JSON parse fails, and that stops the thread before it touches the player.
     */
    String resolvedUrl;
    private Handler handler = new Handler();
    /**
     * Runs on the main thread through handler and reposts itself every 100 ms, so once started it
     * keeps ticking until removeCallbacks is called. Each tick formats the total and elapsed times
     * and sets the seek bar from getProgressPercent.
     */
    private Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {

            long totalTime = player.getDuration();
            long currentTime = player.getCurrentPosition();

            totalText.setText(""+timeHelper.formatTime(totalTime));
            elapsedText.setText(""+timeHelper.formatTime(currentTime));
            int seekProgress = timeHelper.getProgressPercent(currentTime, totalTime);
            seekBar.setProgress(seekProgress);

            // Reposting from inside run is what creates the loop. Removing the callback between
            // ticks ends it.
            handler.postDelayed(this, 100);
        }
    };

@Override
protected void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);

    setContentView(R.layout.may_player);

    fbContainer = findViewById(R.id.fbView);
    startAppContainer = findViewById(R.id.stView);

    privacyButton = findViewById(R.id.pravacy);

    titleText = findViewById(R.id.player_Title);

    artistText = findViewById(R.id.player_Artist);

    seekBar = findViewById(R.id.seekBar);
    playButton = findViewById(R.id.play_btn);

    rewindButton = findViewById(R.id.rew);
    forwardButton = findViewById(R.id.ff);
    rateButton = findViewById(R.id.rate_id);
    loadingBar = findViewById(R.id.player_Progress);
    startCoverRotation();

    AdHelper.showStartAppBanner(this, startAppContainer);

    Bundle bundle = this.getIntent().getExtras();
    if(bundle != null)
    {
        // These keys match the extras that Mayong puts on the intent it sends to this screen.
        songLink = bundle.getString("songlink");
        playerTitle = bundle.getString("player_title");
        bundle.getString("imgurl");
        artist = bundle.getString("songartist");
    }
    // Mayong always sends "online" here, which sends the link through resolveStreamUrl further
    // down.
    source = getIntent().getExtras().getString("source");

    getResources().getString(R.string.stream);
    getResources().getString(R.string.api);

    // With a single entry, Math.random() * 1 is always below 1 and casts to 0, so clientId is
    // always MayApps.mcKey. Adding keys to the array would spread picks evenly among them.
    String[] clientIds = { MayApps.mcKey };
    clientId = clientIds[(int) (Math.random() * clientIds.length)];

    artistText.setText(artist);
    artistText.setSelected(true);
    artistText.setSingleLine(true);

    titleText.setText(playerTitle);
    titleText.setSelected(true);
    titleText.setSingleLine(true);
    titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A max of 100 puts the bar on a 0 to 100 scale, which progressUpdater converts to and
        // onStopTrackingTouch converts from.
        seekBar.setProgress(0);
        seekBar.setMax(100);
    elapsedText = findViewById(R.id.slidepanel_time_progress);
    totalText = findViewById(R.id.slidepanel_time_total);

    // The loading bar stays visible until onPrepared hides it, so it stays up if the player never
    // gets prepared.
    loadingBar.setVisibility(View.VISIBLE);

    player = new MediaPlayer();

    timeHelper = new PlaybackTimeHelper();

    // The stream type is set before any data source or prepare call, which is when MediaPlayer
    // accepts it.
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);

    rateButton.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Playback is stopped and the player reset before the store page opens.
            player.start();
            player.stop();
            player.reset();
            openRatePage();
        }

    });
    privacyButton.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            showPrivacyPolicy();
        }
    });

    playButton.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            handler.removeCallbacks(progressUpdater);
            if (player != null && (player.isLooping() || player.isPlaying()))
            {
                player.pause();

            }
        }
    });

        // A tap pauses or resumes through togglePlayback, which also swaps the button icon.
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                togglePlayback();
            }
        });



    rewindButton.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // The rewind target is compared with the duration before seeking. At 12000 ms, 7000 is
            // within a 15000 ms track, so the player seeks to 7000.
            int seekBackTime = player.getCurrentPosition() - rewindMillis;
            if (seekBackTime <= player.getDuration())
            {
                player.seekTo(seekBackTime);
            } else
            {
                player.seekTo(player.getDuration());
            }
        }
    });

    forwardButton.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // A forward target past the end is clamped to the duration. At 12000 ms of a 15000 ms
            // track, 17000 exceeds it, so the player seeks to 15000.
            int seekForwardTime = player.getCurrentPosition() + forwardMillis;
            if (seekForwardTime <= player.getDuration())
            {
                player.seekTo(seekForwardTime);
            }
            else
            {
                player.seekTo(player.getDuration());
            }
        }
    });

        if(player.isPlaying() || player.isLooping()||player != null)
        {
            handler.removeCallbacks(progressUpdater);
            player.stop();
            player.reset();
        }
    // An offline link goes to the player as it is. prepareAsync returns at once, and onPrepared
    // fires later.
    if (source.equals("offline")) {
        try {
            player.reset();
            player.setDataSource(songLink);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    } else {

        resolveStreamUrl(songLink);
    }

    // This listener is attached after prepareAsync was called and still arrives in time. The
    // player delivers onPrepared through the main thread's looper, which cannot run it until
    // onCreate returns.
    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
    {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer)
        {
            loadingBar.setVisibility(View.GONE);
            startProgressUpdates();
            // A freshly prepared player is not playing, so togglePlayback takes its start branch
            // here.
            togglePlayback();
        }
    });
    // At the end of the track the icon goes back to play and the position to 0, so the next tap
    // replays from the start.
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            playButton.setImageResource(R.drawable.ic_play_circle_outline);
            player.pause();
            player.seekTo(0);

        }
    });

    // The activity handles the seek bar's callbacks itself, in the three methods below.
    seekBar.setOnSeekBarChangeListener(this);
}

    /**
     * Tries the market: scheme first, which opens the Play Store app. If no app handles it,
     * startActivity throws ActivityNotFoundException and the web page for the same listing opens
     * instead.
     */
    private void openRatePage()
    {
        String appLink = "";
        String packageName = getPackageName();
        try
        {
            appLink = "market://details?id=" + packageName;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        }
        catch (ActivityNotFoundException ex)
        {
            appLink = "http://play.google.com/store/apps/details?id=" + packageName;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        }
    }

    /**
     * Callbacks are removed before release, so no pending tick calls getDuration on a released
     * player. reset and release then free the player.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);

        if (player != null)
        {
            if (player.isPlaying())
            {
                player.stop();
            }
            player.reset();
            player.release();
        }
    }

    /**
     * Html.fromHtml renders the bold, underline and line-break tags in the dialog message. The Ok
     * button only closes the dialog.
     */
    private void showPrivacyPolicy()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Privacy Policy");
        // set dialog message
        builder.setMessage(Html.fromHtml("<html>" + "<b>1.</b> Mayong provided by" +
                " <b>SoundCloud</b> (http://www.soundcloud.com)." +
                " All the songs," +
                " which are available through this application," +
                " is intended only for the use of your personal non-commercial use," +
                " you can see <u>Privacy Policy SoundCloud</u>" +
                " (https://soundcloud.com/pages/privacy).<br/><br/>" +
                "<b>2.</b> Because the music is from the writers who give their" +
                " music for free, you will not find any commercial music here." +
                " Please do not give negative ratings just because you do" +
                " not find what you want.<br/><br/>" +
                "<b>3.</b>This application uses of the SoundCloud API," +
                " please see their <u>API Terms of Use</u>" +
                " (https://developers.soundcloud.com/docs/api/terms-of-use)</a></html>"));

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                return;
            }
        });

        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // show it
        alertDialog.show();
    }

    /**
     * On Back, playback stops and the player resets before the default handling runs. That default
     * handling finishes the activity, which later reaches onDestroy.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            player.start();
            player.stop();
            player.reset();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }

    /**
     * Stops the 100 ms updates while the user drags, so the ticks don't move the thumb under their
     * finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        handler.removeCallbacks(progressUpdater);

    }



    /**
     * Converts the 0 to 100 progress back into a position using progressToPosition over the total
     * duration, and seeks there. The existing chain is removed first, so restarting leaves exactly
     * one chain of ticks running.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        handler.removeCallbacks(progressUpdater);
        int totalTime = player.getDuration();
        int seekToTime = timeHelper.progressToPosition(seekBar.getProgress(), totalTime);
        player.seekTo(seekToTime);
        startProgressUpdates();
    }

    /**
     * Spins the cover forever around its centre at a constant speed. It rotates 0 to 360 degrees
     * around the point at half width and half height, takes one turn per ROTATION_DURATION, and
     * repeats infinitely with a linear interpolator.
     */
    public void startCoverRotation()
    {
        rotateAnimation = new CoverRotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(AnimationConstants.ROTATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        coverImage = findViewById(R.id.image_Img);
        coverImage.startAnimation(rotateAnimation);
    }

    /**
     * Posts the first tick 100 ms later. Each call starts a new chain, so onStopTrackingTouch
     * removes pending callbacks before calling it.
     */
    public void startProgressUpdates()
    {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Pauses a playing player and shows the play icon; otherwise it starts the player and shows
     * the pause icon. The button is made visible on every call.
     */
    private void togglePlayback()
    {
        playButton.setVisibility(View.VISIBLE);
        if (player.isPlaying())
        {
            if (player != null)
            {
                player.pause();
                playButton.setImageResource(R.drawable.ic_play_circle_outline);
            }
        } else
        {
            if (player != null)
            {
                player.start();
                playButton.setImageResource(R.drawable.ic_pause_circle);
            }
        }
    }

    // Looks up the playable stream URL for a progressive track, then prepares the player with it
    public void resolveStreamUrl(final String trackStreamUrl)
    {
        // Only links containing "progressive" are resolved. For any other link nothing gets
        // prepared, and the loading bar stays visible.
        if (trackStreamUrl.contains("progressive"))
        {
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        // The request goes to the songLink field with client_id appended. The code
                        // reads the playable address from the "url" key of the JSON response.
                        URL url = new URL(songLink + "?client_id=" + clientId);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line = "";
                        String response = "";
                        while (line != null)
                        {
                            line = reader.readLine();
                            response += line;
                        }
                        reader.close();
                        urlConnection.disconnect();
                        try
                        {
                            JSONObject object = new JSONObject(response);
                            resolvedUrl = object.getString("url");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }


                    } catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        // Waits 1.5 s after the lookup before preparing. The finally block runs
                        // even if the sleep is interrupted.
                        Thread.sleep(1500);
                    } catch (InterruptedException e)
                    {
                    } finally
                    {
                        // A failed lookup leaves resolvedUrl null, so the thread ends here and the
                        // loading bar keeps showing.
                        if (resolvedUrl == null)
                            return;
                        try
                        {
                            // reset returns the player to its idle state so that setDataSource is
                            // accepted. prepareAsync then leads to onPrepared on the main thread.
                            player.reset();
                            player.setDataSource(resolvedUrl);
                            player.prepareAsync();

                        } catch (IOException | IllegalStateException e)
                        {
                            // IllegalStateException: the screen was left and onDestroy released the player.
                            e.printStackTrace();
                        }

                    }
                }
            }.start();
        }
    }

}
