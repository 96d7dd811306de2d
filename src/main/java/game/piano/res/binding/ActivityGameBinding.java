/*
 * Binds the game screen: the constructor looks up the start panel, score and progress views, the
 * TileView, the result texts and the pause overlay once in the given root. The fields keep these
 * views for the screen's lifetime.
 */
package game.piano.res.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltevo.pianotiles.support.TileView;
import com.beltevo.soysonggame.R;

public class ActivityGameBinding extends ViewDataBinding {
    public final TextView startPanel;
    public final TextView scoreText;
    public final ProgressBar progressBar;
    public final TileView tileView;
    public final TextView songTitleText;
    public final TextView bestScoreText;
    public final TextView resultText;
    public final FrameLayout pauseOverlay;
    public final Button resumeButton;

    /**
     * root must be inflated from the game layout. An id the layout lacks leaves that field null,
     * and tile_view must be a TileView or the cast fails.
     */
    public ActivityGameBinding(View root) {
        super(root);
        startPanel = root.findViewById(R.id.start_panel);
        scoreText = root.findViewById(R.id.score_text);
        progressBar = root.findViewById(R.id.progress_bar);
        tileView = root.findViewById(R.id.tile_view);
        songTitleText = root.findViewById(R.id.song_title_text);
        bestScoreText = root.findViewById(R.id.best_score_text);
        resultText = root.findViewById(R.id.result_text);
        pauseOverlay = root.findViewById(R.id.pause_overlay);
        resumeButton = root.findViewById(R.id.resume_button);
    }
}
