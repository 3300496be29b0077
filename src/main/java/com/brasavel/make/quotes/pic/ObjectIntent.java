package com.brasavel.make.quotes.pic;

/** One String extra for the screen that AdsNetworkConfig.onInteralAdsAdmob starts. */
public class ObjectIntent {
	public String key;
	public String value;
}
