// Stand-in for Meta Audience Network, which no registry here serves. It never serves an ad.
package com.facebook.ads;

/**
 * Declares none of the library interface's methods.
 */
public interface Ad {
}
