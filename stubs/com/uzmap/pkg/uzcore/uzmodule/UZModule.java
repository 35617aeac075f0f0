// Stand-in for the uzmap engine's module base class: holds the web view the module was made on.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
	}

	public Context getContext() {
		return mWebView.getContext();
	}
}
