// Stand-in for the consent SDK (user messaging platform) under the names the app calls; no
// registry here serves it. The first request finds a form required; showing it counts as the answer.
package b.b.b.d;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Consent information; the status is kept on the device as the real SDK does. */
public class c_2 {
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    /** Receives a finished update. */
    public interface b_2 {
        void a();
    }

    /** Receives a failed update. */
    public interface a_2 {
        void a(e error);
    }

    final SharedPreferences state;

    c_2(Context context) {
        state = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public void b(Activity activity, d_2 parameters, b_2 onUpdated, a_2 onFailed) {
        // Reports success at once, ignoring parameters and never failing; the library requests
        // this over the network.
        onUpdated.a();
    }

    /** Whether a consent form is available. */
    public boolean a() {
        return true;
    }

    /** The consent status. */
    public int c() {
        return state.getInt("status", REQUIRED);
    }
}
