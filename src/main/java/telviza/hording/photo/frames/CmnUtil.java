/*
 * Holds two constant ad unit id strings, one for a banner ad and one for an interstitial ad.
 */
package telviza.hording.photo.frames;

/**
 * Ad unit ids. No real id is known: these are placeholders.
 */
public class CmnUtil {
	public static final String BANNER_AD_PUB_ID = "placeholder-banner-ad-unit-id";
	public static final String INTRESTITIAL_AD_PUB_ID = "placeholder-interstitial-ad-unit-id";
}
