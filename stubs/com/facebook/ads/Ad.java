package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad type handed to listeners (an ad service, not rebuilt here).
 */
public interface Ad {
}
