// Stand-in for the consent SDK (user messaging platform) under the names the app calls; no
// registry here serves it. The first request finds a form required; showing it counts as the answer.
package b.b.b.d;

/** A consent form error. */
public class e {
}
