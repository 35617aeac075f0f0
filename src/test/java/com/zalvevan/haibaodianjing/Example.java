/*
 * Plays the engine's and WeChat's parts once, in order, and prints every reply instead of
 * asserting. It runs the app-start hook, then the module's page calls, then opens the shared link
 * through PathActivity, and finally delivers WeChat's auth, pay and mini-program messages.
 * WeChat's messages go through the static helpers of WXEntryActivityTest. page() builds a call
 * context whose callback prints the reply and keeps the latest shareUrl for the link step.
 */
package com.zalvevan.haibaodianjing;

import static com.zalvevan.haibaodianjing.wxapi.WXEntryActivityTest.bundle;
import static com.zalvevan.haibaodianjing.wxapi.WXEntryActivityTest.lastBroadcast;
import static com.zalvevan.haibaodianjing.wxapi.WXEntryActivityTest.wechatSends;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.oblafen.moblink.EasDelegate;
import com.oblafen.moblink.MMobLink;
import com.oblafen.moblink.PathActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.zalvevan.haibaodianjing.wxapi.WXEntryActivity;
import com.zalvevan.haibaodianjing.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the engine's and WeChat's part once, printing each reply: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Holds the last shareUrl any reply carried; step 3 builds the link from it.
	 */
	private String shareUrl;

	private UZModuleContext page(String call, String args) throws Exception {
		return new UZModuleContext(new JSONObject(args), reply -> {
			System.out.println(call + " -> " + reply);
			// Using the current value as the fallback keeps an earlier shareUrl when a later
			// reply, such as getUrlParams, has none.
			shareUrl = reply.optString("shareUrl", shareUrl);
		});
	}

	private static void printBroadcast() {
		// lastBroadcast throws when nothing has been broadcast, so this only works after an
		// activity has sent one.
		Intent sent = lastBroadcast();
		System.out.println("broadcast " + sent.getAction() + " " + sent.getExtras());
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("1. app start");
		new EasDelegate().onApplicationCreate(app, new AppInfo(app));

		System.out.println("2. a page calls the module");
		MMobLink module = new MMobLink(new UZWebView(app));
		module.jsmethod_initMobLink(page("initMobLink", "{}"));
		module.jsmethod_getShareUrl(page("getShareUrl", "{sharePage: 'https://example.com/share.html',"
				+ " source: 'wechat', params: {room: 'r8', level: 3}}"));
		module.jsmethod_getUrlParams(page("getUrlParams", "{}"));

		System.out.println("3. a user opens the shared link");
		// Needs the getShareUrl reply in step 2 to have carried a shareUrl; its query, holding the
		// mobid, becomes the link's query.
		Uri link = Uri.parse("mlink://com.zalvevan.haibaodianjing/abc?" + Uri.parse(shareUrl).getQuery());
		// Builds PathActivity directly from the intent, skipping the manifest resolution that
		// MMobLinkTest checks.
		Robolectric.buildActivity(PathActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
		module.jsmethod_getUrlParams(page("getUrlParams", "{}"));

		System.out.println("4. WeChat answers");
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "code-from-wechat";
		wechatSends(WXEntryActivity.class, bundle(auth));
		printBroadcast();
		PayResp pay = new PayResp();
		pay.errCode = PayResp.ErrCode.ERR_OK;
		wechatSends(WXPayEntryActivity.class, bundle(pay));
		printBroadcast();
		// The stub's static miniToApp is where the mini-program message is handed, so pointing it
		// at a printing context shows that reply.
		UzWx.miniToApp = page("miniToApp", "{}");
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage(new WXAppExtendObject("room=r8", (String) null));
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		wechatSends(WXEntryActivity.class, bundle);
	}
}
