/*
 * Binds the consent dialog's accept and decline buttons, found once by id in the dialog's root. A
 * missing id leaves its field null.
 */
package game.piano.res.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.beltevo.soysonggame.R;

public class DialogConsentBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final Button declineButton;

    public DialogConsentBinding(View root) {
        super(root);
        acceptButton = root.findViewById(R.id.accept_button);
        declineButton = root.findViewById(R.id.decline_button);
    }
}
