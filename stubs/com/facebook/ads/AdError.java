package com.facebook.ads;

/**
 * Stand-in for the Audience Network error handed to onError (an ad service, not rebuilt here).
 */
public class AdError {
}
