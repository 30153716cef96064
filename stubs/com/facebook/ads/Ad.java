package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK, which is not rebuilt here: an ad that the listener is told
 * about.
 */
public interface Ad {
}
