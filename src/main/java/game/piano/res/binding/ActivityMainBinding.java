/*
 * Binds the main screen: the song RecyclerView and two RelativeLayout ad containers, found by id
 * once in the root given to the constructor. A missing id leaves its field null.
 */
package game.piano.res.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import com.beltevo.soysonggame.R;

public class ActivityMainBinding extends ViewDataBinding {
    public final RecyclerView songList;
    public final RelativeLayout adContainer;
    public final RelativeLayout fbAdContainer;

    public ActivityMainBinding(View root) {
        super(root);
        songList = root.findViewById(R.id.song_list);
        adContainer = root.findViewById(R.id.ad_container);
        fbAdContainer = root.findViewById(R.id.fb_ad_container);
    }
}
