/*
 * Web view page events keyed by URL: started, stopped with an error code, finished, and title
 * obtained.
 */
package com.zennovan.betterone.interfaces;

public interface MyWebViewCallbacks {
	public void onPageStarted(String url);
	
	public void onPageStoppedError(String url, int errorCode);

	public void onPageFinished(String url);

	public void onTitleObtained(String url, String title);
}
