/*
 * Binds one song row: title, number and best-score texts plus three star images, found by id in
 * the row's root. The star ids match DialogFinishBinding's, which lets AppTest.filledStars count
 * stars in either one.
 */
package game.piano.res.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltevo.soysonggame.R;

public class HolderItemBinding extends ViewDataBinding {
    public final TextView songTitleText;
    public final TextView numberText;
    public final TextView bestScoreText;
    public final ImageView starOne;
    public final ImageView starTwo;
    public final ImageView starThree;

    public HolderItemBinding(View root) {
        super(root);
        songTitleText = root.findViewById(R.id.song_title_text);
        numberText = root.findViewById(R.id.number_text);
        bestScoreText = root.findViewById(R.id.best_score_text);
        starOne = root.findViewById(R.id.star_one);
        starTwo = root.findViewById(R.id.star_two);
        starThree = root.findViewById(R.id.star_three);
    }
}
