/*
 * Maps a layout id to its binding class: getDataBinder wraps the root view inflated from that
 * layout in a new binding of that layout, and returns null for any other layout id.
 */
package androidx.databinding;

import android.view.View;

import com.beltevo.soysonggame.R;

import game.piano.res.binding.ActivityGameBinding;
import game.piano.res.binding.ActivityMainBinding;
import game.piano.res.binding.DialogConsentBinding;
import game.piano.res.binding.DialogFinishBinding;
import game.piano.res.binding.HolderItemBinding;

/**
 * The app's table of bound layouts, as the binding compiler generates it in a full build.
 */
public class DataBinderMapperImpl {

    /**
     * view must be the root inflated from layoutId, because each binding looks up that layout's
     * view ids inside it.
     */
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return new ActivityMainBinding(view);
            case R.layout.holder_item:
                return new HolderItemBinding(view);
            case R.layout.dialog_consent:
                return new DialogConsentBinding(view);
            case R.layout.activity_game:
                return new ActivityGameBinding(view);
            case R.layout.dialog_finish:
                return new DialogFinishBinding(view);
            default:
                return null;
        }
    }
}
