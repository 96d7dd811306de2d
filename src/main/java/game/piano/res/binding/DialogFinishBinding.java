/*
 * Binds the end-of-game dialog: title, score and best-score texts, three star images, replay, exit
 * and share buttons, and two ad containers, all found once by id in the root.
 */
package game.piano.res.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltevo.soysonggame.R;

public class DialogFinishBinding extends ViewDataBinding {
    public final TextView songTitleText;
    public final TextView scoreText;
    public final TextView bestScoreText;
    public final ImageView starOne;
    public final ImageView starTwo;
    public final ImageView starThree;
    public final Button replayButton;
    public final Button exitButton;
    public final Button shareButton;
    public final RelativeLayout adContainer;
    public final RelativeLayout fbAdContainer;

    /**
     * root must be inflated from the finish dialog layout. The star ids are the same ones
     * HolderItemBinding uses, so code that fills or counts stars can work on either binding's
     * root.
     */
    public DialogFinishBinding(View root) {
        super(root);
        songTitleText = root.findViewById(R.id.song_title_text);
        scoreText = root.findViewById(R.id.score_text);
        bestScoreText = root.findViewById(R.id.best_score_text);
        starOne = root.findViewById(R.id.star_one);
        starTwo = root.findViewById(R.id.star_two);
        starThree = root.findViewById(R.id.star_three);
        replayButton = root.findViewById(R.id.replay_button);
        exitButton = root.findViewById(R.id.exit_button);
        shareButton = root.findViewById(R.id.share_button);
        adContainer = root.findViewById(R.id.ad_container);
        fbAdContainer = root.findViewById(R.id.fb_ad_container);
    }
}
