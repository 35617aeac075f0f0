/*
 * Checks the MMobLink module's three JS methods through the stubbed engine. Each test makes one
 * module on a UZWebView over the Robolectric application, feeds its jsmethod_ calls JSON
 * arguments, and reads the single reply each call sends. Before EasDelegate.onApplicationCreate
 * runs, the tests expect getShareUrl and getUrlParams to fail with status 0, and after it,
 * getShareUrl is expected to succeed. The scene test then follows a generated link into
 * PathActivity. PathActivity is expected to start EntranceActivity and finish after a delay, and
 * getUrlParams is expected to report the source and params that the link carried.
 */
package com.oblafen.moblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mob.MobSDK;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MMobLinkTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own module.
	 */
	private final MMobLink module = new MMobLink(new UZWebView(app));

	/**
	 * Collects every reply and asserts that exactly one arrived, so a method that replies twice or
	 * never fails the test instead of returning a stale reply.
	 */
	private JSONObject call(BiConsumer<MMobLink, UZModuleContext> method, String args) throws Exception {
		List<JSONObject> replies = new ArrayList<JSONObject>();
		method.accept(module, new UZModuleContext(new JSONObject(args), replies::add));
		assertEquals(1, replies.size());
		return replies.get(0);
	}

	private JSONObject share(String args) throws Exception {
		return call(MMobLink::jsmethod_getShareUrl, args);
	}

	@Test
	public void appStartSetsUpMobLink() throws Exception {
		// A null app key registers the stub's scene restorer but leaves getAppkey null, so the
		// stub's getMobID reports an error and getShareUrl must answer status 0.
		MobSDK.init(app, null, null);
		JSONObject reply = share("{'sharePage': 'https://example.com/share.html'}");
		assertEquals(0, reply.getInt("status"));
		assertEquals("获取mobid失败", reply.getString("msg"));

		// After the application hook runs, the same call must succeed, so the hook has to leave
		// MobSDK with an app key; without one the stub's getMobID fails.
		new EasDelegate().onApplicationCreate(app, new AppInfo(app));
		assertEquals(1, share("{'sharePage': 'https://example.com/share.html'}").getInt("status"));
		assertEquals(1, call(MMobLink::jsmethod_initMobLink, "{}").getInt("status"));
	}

	@Test
	public void sharedLinkRestoresItsScene() throws Exception {
		// No link has been opened yet, so there is no scene for getUrlParams to report.
		JSONObject reply = call(MMobLink::jsmethod_getUrlParams, "{}");
		assertEquals(0, reply.getInt("status"));
		assertEquals("获取失败", reply.getString("msg"));

		new EasDelegate().onApplicationCreate(app, new AppInfo(app));
		String first = share("{'sharePage': 'p.html', 'source': 'wechat', 'params': {'level': 3, 'room': 'a'}}")
				.getString("shareUrl");
		// Each getShareUrl stores its scene under a fresh UUID in the stub, so two calls for the
		// same page must give different URLs.
		String other = share("{'sharePage': 'p.html', 'source': 'qq'}").getString("shareUrl");
		assertTrue(first.startsWith("p.html?mobid="));
		assertNotEquals(first, other);

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mlink://com.zalvevan.haibaodianjing/abc?"
				+ Uri.parse(first).getQuery())).addCategory(Intent.CATEGORY_BROWSABLE);
		// Checks that the app's manifest routes a browsable VIEW link of this form to
		// PathActivity.
		assertEquals(PathActivity.class.getName(),
				app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		// The scene reaches PathActivity only through the stub's restorer, which reads mobid from
		// the link when the activity is created.
		ActivityController<PathActivity> path = Robolectric.buildActivity(PathActivity.class, link).setup();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(path.get().isFinishing());
		// Running the main looper's delayed tasks for three seconds must make PathActivity finish,
		// and the assertion just above shows it did not finish at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(path.get().isFinishing());

		reply = call(MMobLink::jsmethod_getUrlParams, "{}");
		assertEquals(1, reply.getInt("status"));
		assertEquals("wechat", reply.getString("source"));
		// The level sent as the number 3 is expected back as the string "3".
		assertEquals("3", reply.getJSONObject("params").get("level"));
		assertEquals("a", reply.getJSONObject("params").get("room"));
		assertTrue(reply.has("time"));
	}

	@Test
	public void badShareArgumentsAreRefused() throws Exception {
		JSONObject reply = share("{'sharePage': ''}");
		assertEquals(0, reply.getInt("status"));
		assertEquals("sharePage为空", reply.getString("msg"));
		// params must be a JSON object; a plain string is refused.
		reply = share("{'sharePage': 'p.html', 'params': 'level=3'}");
		assertEquals(0, reply.getInt("status"));
		assertEquals("params格式错误", reply.getString("msg"));
	}
}
