/*
 * Tests the two WeChat callback activities by replaying what the WeChat app sends. The sender
 * packs a request or response bundle with MMessageActV2, addressed to the target activity, and
 * Robolectric then creates that activity from the recorded intent. The helpers are public and
 * static so Example can reuse them. The tests expect every response to be rebroadcast inside the
 * app with its type-specific extras, and a mini-program message to reach the context in
 * UzWx.miniToApp. They also expect a pay result to go out on its own action, and each activity to
 * finish after handling.
 */
package com.zalvevan.haibaodianjing.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	/** Sends a request's or response's bundle as WeChat does, and runs the activity that it starts. */
	public static Activity wechatSends(Class<? extends Activity> target, Bundle bundle) {
		Application app = RuntimeEnvironment.getApplication();
		// Addresses the message to this app's package and the given activity class, as WeChat
		// would.
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = target.getName();
		args.bundle = bundle;
		args.token = "com.tencent.mm.openapi.token";
		// Under Robolectric, send only records the started intent, so the next lines fetch it from
		// the shadow application and run the activity by hand.
		assertTrue(MMessageActV2.send(app, args));
		Intent intent = shadowOf(app).getNextStartedActivity();
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		// setup takes the activity through create, start and resume, so the bundle is handled
		// before the activity is returned.
		return Robolectric.buildActivity(target, intent).setup().get();
	}

	public static Bundle bundle(BaseResp resp) {
		Bundle bundle = new Bundle();
		// toBundle writes the response's fields and its command type, which the activity reads to
		// pick how to handle it.
		resp.toBundle(bundle);
		return bundle;
	}

	public static Intent lastBroadcast() {
		// Throws IndexOutOfBoundsException when nothing has been broadcast yet.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void responsesAreBroadcastInsideTheApp() {
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.errCode = BaseResp.ErrCode.ERR_OK;
		auth.code = "auth-code";
		// The activity is expected to finish itself once it has handled the response.
		assertTrue(wechatSends(WXEntryActivity.class, bundle(auth)).isFinishing());
		Intent sent = lastBroadcast();
		assertEquals("com.zalvevan.haibaodianjing.weixinshare", sent.getAction());
		// The broadcast is limited to the app's own package.
		assertEquals("com.zalvevan.haibaodianjing", sent.getPackage());
		assertEquals(ConstantsAPI.COMMAND_SENDAUTH, sent.getIntExtra("type", -1));
		assertEquals("auth-code", sent.getStringExtra("code"));

		WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
		mini.extMsg = "from-mini";
		wechatSends(WXEntryActivity.class, bundle(mini));
		assertEquals("from-mini", lastBroadcast().getStringExtra("extMsg"));

		SendMessageToWX.Resp share = new SendMessageToWX.Resp();
		share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		share.errStr = "cancelled";
		wechatSends(WXEntryActivity.class, bundle(share));
		sent = lastBroadcast();
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.getIntExtra("errCode", 0));
		assertEquals("cancelled", sent.getStringExtra("msg"));
		// A share response must carry only its own extras, not the auth code or extMsg that
		// earlier broadcasts had.
		assertFalse(sent.hasExtra("code") || sent.hasExtra("extMsg"));
	}

	@Test
	public void miniProgramMessageReachesThePage() throws Exception {
		List<JSONObject> replies = new ArrayList<JSONObject>();
		// Registers the page context that the activity hands mini-program messages to; replies
		// collects what it receives.
		UzWx.miniToApp = new UZModuleContext(new JSONObject(), replies::add);
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		// The extension's extInfo "page=1" is expected back unchanged as app_params.
		req.message = new WXMediaMessage(new WXAppExtendObject("page=1", (String) null));
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		wechatSends(WXEntryActivity.class, bundle);
		assertEquals("page=1", replies.get(0).getString("app_params"));
	}

	@Test
	public void payResultIsBroadcast() {
		PayResp pay = new PayResp();
		// A failed payment is still broadcast, with its error code.
		pay.errCode = BaseResp.ErrCode.ERR_COMM;
		assertTrue(wechatSends(WXPayEntryActivity.class, bundle(pay)).isFinishing());
		Intent sent = lastBroadcast();
		assertEquals("com.zalvevan.haibaodianjing.weixinpay", sent.getAction());
		assertEquals(BaseResp.ErrCode.ERR_COMM, sent.getIntExtra("errCode", 0));
	}
}
