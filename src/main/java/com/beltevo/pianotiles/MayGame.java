/*
 * Game screen that plays the SongItem passed in the "music" extra on a TileView and reacts to that
 * view's listener callbacks. onCreate binds the layout, prepares a StartAppAd interstitial, reads
 * the song and passes its id, its speed and this listener to tileView.setup. onGameReady slides
 * the start panel in and hideStartButton slides it out, while onScoreChanged updates the score.
 * onGameOver shows the interstitial and animates a result label; when the animation ends, a finish
 * dialog saves the best score and stars under the keys the song list reads. The activity lifecycle
 * pauses, resumes and releases the tile view.
 */
package com.beltevo.pianotiles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.beltevo.pianotiles.model.SongItem;
import com.beltevo.pianotiles.support.DialogHelper;
import com.beltevo.pianotiles.support.TileView;
import com.beltevo.soysonggame.R;
import com.startapp.sdk.adsbase.StartAppAd;

import game.piano.res.binding.ActivityGameBinding;
import game.piano.res.binding.DialogFinishBinding;

public class MayGame extends BaseAdActivity implements TileView.TileViewListener {

    private ActivityGameBinding binding;
    private StartAppAd interstitialAd;
    private SongItem song;
    private ImageView listButton;
    private ScaleAnimation progressAnimation;
    private DialogHelper<DialogFinishBinding> finishDialog;

    @Override
    public void finishIfNeeded() {
        if (isFinishing())
            return;
    }

    /**
     * Moves the panel down by its own height over 500 ms, reversing the slide made in onGameReady.
     */
    @Override
    public void hideStartButton() {
        binding.startPanel.animate().translationYBy(binding.startPanel.getHeight()).setDuration(500).start();
    }

    /**
     * pos is shown as the score and progress drives the bar. Every change also pulses the score
     * and calls increaseSpeed with 0.5 and 9, so speed rises with each scored tile.
     */
    @Override
    public void onScoreChanged(int pos, int progress) {
        binding.scoreText.setText(String.valueOf(pos));
        binding.scoreText.startAnimation(progressAnimation);
        binding.progressBar.setProgress(progress);
        binding.tileView.increaseSpeed(0.5F, 9);
    }

    @Override
    public void onGameReady() {
        // Reloads the stored values on every ready, so a replay after game over sees what
        // onGameOver saved.
        song.bestScore = MayApps.getIntPref("best" + song.id, 0);
        song.stars = MayApps.getIntPref("stars" + song.id, 0);
        binding.songTitleText.setText(song.title);
        binding.bestScoreText.setText(String.format("Best Score: %s", song.bestScore));
        binding.progressBar.setProgress(0);
        // Undoes the game-over animation, which scaled the label by 2 and faded it to 0, so the
        // next run starts from a hidden, full-size, opaque label.
        binding.resultText.setVisibility(View.INVISIBLE);
        binding.resultText.setScaleX(1);
        binding.resultText.setScaleY(1);
        binding.resultText.setAlpha(1F);
        // Places the panel at the root's bottom edge, then slides it up by its height so it enters
        // from below.
        binding.startPanel.setY(binding.getRoot().getBottom());
        binding.startPanel.animate().translationYBy(-binding.startPanel.getHeight()).setDuration(500).start();
    }

    @Override
    public void onGameOver(final int pos, final int progress, boolean falseTap) {
      // The interstitial is requested to show before the result animation starts.
      interstitialAd.showAd();
        // The dialog is built once and reused. Its callback is replaced on every game over so it
        // captures this run's pos, progress and falseTap.
        if (finishDialog == null) {
            finishDialog = DialogHelper.create(this, R.style.AppTheme, R.layout.dialog_finish);
        }
        finishDialog.setCallback(new DialogHelper.DialogCallback<DialogFinishBinding>() {
            @Override
            public void onDialogCancelled(DialogInterface di) {
                MayGame.this.onBackPressed();
            }

            @Override
            public void onDialogCreated(final DialogInterface di, final DialogFinishBinding b) {
                b.songTitleText.setText(song.title);
                b.scoreText.setText(String.valueOf(pos));
                // Takes the maximum, so a new record shows right away, before it is saved below.
                b.bestScoreText.setText(String.format("Best Score: %s", Math.max(song.bestScore, pos)));
                b.starOne.setImageResource(R.drawable.ic_star_border);
                b.starTwo.setImageResource(R.drawable.ic_star_border);
                b.starThree.setImageResource(R.drawable.ic_star_border);
                // Thresholds are strict. Progress 5 earns 0 stars, 60 earns 2, and 90 earns 3 only
                // if falseTap is false; with a false tap it stays at 2.
                int star = 0;
                if (progress > 5) {
                    star = 1;
                    b.starOne.setImageResource(R.drawable.ic_star_fill);
                }
                if (progress > 55) {
                    star = 2;
                    b.starTwo.setImageResource(R.drawable.ic_star_fill);
                }
                if (progress > 85 && !falseTap) {
                    star = 3;
                    b.starThree.setImageResource(R.drawable.ic_star_fill);
                }
                // Both values are stored as the maximum of the old and new values, so they never
                // decrease. A stored 2 stars against a 1-star run stays 2.
                MayApps.putIntPref("stars" + song.id, Math.max(song.stars, star));
                MayApps.putIntPref("best" + song.id, Math.max(song.bestScore, pos));
                b.replayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tile view restarts first, and the dialog is dismissed 50 ms later.
                        binding.tileView.restart();
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                di.dismiss();
                            }
                        }, 50);
                    }
                });
                b.exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() triggers onDialogCancelled, which calls onBackPressed and
                        // leaves the game.
                        di.cancel();
                    }
                });

                b.shareButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        shareApp();
                    }
                });
                // Banners are placed inside the dialog's own containers each time the dialog
                // content is created.
                bannerContainer = createAdMobBanner(b.adContainer);
                fbBannerContainer = createFacebookBanner(b.fbAdContainer);


            }
        });
        // A false tap with progress above 70 (for example 80) shows "SO CLOSE!", any other false
        // tap shows "GAME OVER!", and a run without a false tap shows "GOOD JOB!".
        binding.resultText.setText(falseTap ? (progress > 70 ? "SO CLOSE!" : "GAME OVER!") : "GOOD JOB!");
        // The label grows and fades over 2500 ms; the finish dialog appears only when that
        // animation ends.
        binding.resultText.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.resultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishDialog.show();
            }
        }).scaleXBy(2).scaleYBy(2).alpha(0).setDuration(2500).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_game);

        if (interstitialAd == null) {
            interstitialAd = new StartAppAd(this);
        }
        // The ad loads only if none is ready, so onGameOver usually has one to show.
        if (!interstitialAd.isReady()) {
            interstitialAd.loadAd();
        }

        listButton = findViewById(R.id.icolist);
        listButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Opens the Mayong screen from the list icon without finishing this game.
                Intent intent = new Intent(getApplicationContext(), Mayong.class);
                startActivity(intent);
            }
        });
        // Score pulse that shrinks from 1.5x to normal size around the label's center over 500 ms.
        progressAnimation = new ScaleAnimation(1.5F, 1, 1.5F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        progressAnimation.setDuration(500);
        // Reads the parcelable that MainActivity puts under "music" when a song is tapped.
        song = getIntent().getParcelableExtra("music");

        binding.pauseOverlay.setVisibility(View.GONE);
        // Hides the pause overlay and resumes the tile view.
        binding.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.pauseOverlay.setVisibility(View.GONE);
                binding.tileView.resume();
            }
        });
        // Must come after song is read, because setup uses its id and speed.
        binding.tileView.setup(song.id, song.speed, R.drawable.img_tile, this);
    }
    @Override
    protected void onDestroy() {
        // Releases the tile view before the activity is torn down, then asks the runtime for a
        // garbage collection.
        binding.tileView.release();
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        // The tile view pauses and resumes together with the activity.
        binding.tileView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.tileView.resume();
    }
}
