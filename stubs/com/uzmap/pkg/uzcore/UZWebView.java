// Stand-in for the uzmap engine's web view that hosts the app's pages: a plain WebView.
package com.uzmap.pkg.uzcore;

public class UZWebView extends android.webkit.WebView {
	public UZWebView(android.content.Context context) {
		super(context);
	}
}
