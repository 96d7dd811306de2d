// Stand-in for the consent SDK (user messaging platform) under the names the app calls; no
// registry here serves it. The first request finds a form required; showing it counts as the answer.
package b.b.b.d;

import android.app.Activity;

/** A consent form. */
public class b_2 {
    /** Receives the form's closing, with a null error when it closed normally. */
    public interface a_2 {
        void a(e error);
    }

    private final c_2 information;

    b_2(c_2 information) {
        this.information = information;
    }

    public void a(Activity activity, a_2 onDismissed) {
        // Shows no form; only stores the obtained status and reports closing.
        information.state.edit().putInt("status", c_2.OBTAINED).apply();
        onDismissed.a(null);
    }
}
