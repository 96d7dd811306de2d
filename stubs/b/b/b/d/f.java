// Stand-in for the consent SDK (user messaging platform) under the names the app calls; no
// registry here serves it. The first request finds a form required; showing it counts as the answer.
package b.b.b.d;

import android.content.Context;

public final class f {
    /** Receives a loaded form. */
    public interface b_2 {
        void a(b.b.b.d.b_2 form);
    }

    /** Receives a form that failed to load. */
    public interface a_2 {
        void b(e error);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
        // Loads at once and never calls onFailed, unlike the library.
        onLoaded.a(new b.b.b.d.b_2(a(context)));
    }
}
