// Stand-in for the consent SDK (user messaging platform) under the names the app calls; no
// registry here serves it. The first request finds a form required; showing it counts as the answer.
package b.b.b.d;

/** Consent request parameters. */
public class d_2 {
    /** Builds the parameters. */
    public static class a_2 {
        /**
         * Builds parameters that carry no settings.
         */
        public d_2 a() {
            return new d_2();
        }
    }
}
