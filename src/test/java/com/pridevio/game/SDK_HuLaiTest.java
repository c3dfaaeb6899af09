/*
 * Checks the channel adapter from the game's side by driving QYMainActivity under Robolectric and
 * reading two logs. Answers to the game are read from the "Unity" log, and each map handed to
 * FastSdk.setUserExtData is read from FastSdk.userExtData. Calls to the channel are read from the
 * "FastSdk" log. Because answers may be queued, most tests idle the main looper before reading.
 * The static FastSdk state is shared by every test and is reset in launch.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hoolai.open.fastaccess.channel.FastSdk;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SDK_HuLaiTest
{
	private ActivityController<QYMainActivity> controller;
	private QYMainActivity activity;

	/**
	 * Runs before each test because the FastSdk statics outlive one test and would otherwise carry
	 * earlier data and the pay flag into the next.
	 */
	@Before
	public void launch()
	{
		FastSdk.userExtData.clear();
		FastSdk.paysForTests = false;
		// setup() takes the activity through create, start and resume, so the adapter is created
		// and initialised here.
		controller = Robolectric.buildActivity(QYMainActivity.class).setup();
		activity = controller.get();
		// Runs whatever start-up queued on the main looper, so the init answer is already in the
		// log.
		ShadowLooper.idleMainLooper();
	}

	/** The last answer that reached the game, as the method, result and data it was handed. */
	private String game() throws Exception
	{
		// Returns null when nothing reached the game. Otherwise it cuts the message at its first
		// '{', dropping the "SDKManager.OnSDKCallBack: " prefix, and joins the three fields, for
		// example "DoInit true 1".
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		if (logs.isEmpty())
		{
			return null;
		}
		String msg = logs.get(logs.size() - 1).msg;
		JSONObject json = new JSONObject(msg.substring(msg.indexOf('{')));
		return json.getString("method") + " " + json.getBoolean("result") + " " + json.getString("data");
	}

	/**
	 * Sends one call and returns the first map the channel got, or null when it got none. Text
	 * starting with {"_id" goes to UploadUserData, which must return null. Anything else goes to
	 * ExecCmd("UploadSpeciallLogPoint"), which must return "". The log is cleared first, so a
	 * later game() sees only this call's answer.
	 */
	private Map<String, String> channelData(String call) throws Exception
	{
		FastSdk.userExtData.clear();
		ShadowLog.clear();
		if (call.startsWith("{\"_id\""))
		{
			assertNull(QYMainActivity.mSDK.UploadUserData(call));
		}
		else
		{
			assertEquals("", QYMainActivity.mSDK.ExecCmd("UploadSpeciallLogPoint", call));
		}
		ShadowLooper.idleMainLooper();
		// Copying into a TreeMap sorts the keys, which keeps toString() stable for the string
		// comparisons.
		return FastSdk.userExtData.isEmpty() ? null : new TreeMap<String, String>(FastSdk.userExtData.get(0));
	}

	@Test
	public void startInitsTheChannelAndLogsInitOnce() throws Exception
	{
		assertSame(activity, QYMainActivity.mQYMainActivity);
		assertSame(activity, QYMainActivity.mActivity);
		assertSame(activity, QYMainActivity.mContext);
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(QYMainActivity.mSDK instanceof SDK_HuLai);
		assertNotNull(FastSdk.loginCallback);
		assertEquals("DoInit true 1", game());
		assertEquals(2, FastSdk.userExtData.size());
		// After setup two log points exist, the init start and the init result.
		assertEquals("{ACTION=game_init, CLASSFIELD=start, PHYLUM=6}", new TreeMap<String, String>(FastSdk.userExtData.get(0)).toString());
		assertEquals("{ACTION=game_init_result, CLASSFIELD=ok, PHYLUM=7}", new TreeMap<String, String>(FastSdk.userExtData.get(1)).toString());
		// A full stop and restart must not add log points, so initialisation belongs to creation
		// and not to onStart or onResume.
		controller.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(2, FastSdk.userExtData.size());
	}

	@Test
	public void doInitReportsTheInitStatus() throws Exception
	{
		ShadowLog.clear();
		QYMainActivity.mSDK.DoInit();
		assertEquals("DoInit true 1", game());

		ShadowLog.clear();
		// A fresh adapter that has not had onCreate has no init status yet, so DoInit sends
		// nothing.
		SDK_HuLai sdk = new SDK_HuLai();
		sdk.DoInit();
		assertNull(game());
		sdk.onCreate(null);
		// FastSdk.onCreate kept this adapter's init callback and answered success, so failing it
		// afterwards turns the status to 2.
		FastSdk.initCallback.onInitFail("no network");
		ShadowLog.clear();
		sdk.DoInit();
		assertEquals("DoInit false 2", game());
	}

	@Test
	public void loginReachesTheGame() throws Exception
	{
		QYMainActivity.mSDK.Login("{}");
		ShadowLooper.idleMainLooper();
		String answer = game();
		assertTrue(answer.startsWith("LoginCallback true {"));
		JSONObject user = new JSONObject(answer.substring(answer.indexOf('{')));
		assertEquals(1, user.getInt("productId"));
		// The uid comes from a running guest counter, so the token and channel uid are checked
		// against the uid that arrived, not a fixed number.
		long uid = user.getLong("uid");
		assertEquals("token-" + uid, user.getString("accessToken"));
		assertEquals("guest", user.getString("channel"));
		assertEquals("guest-" + uid, user.getString("channelUid"));

		FastSdk.loginCallback.onLoginFailed("cancelled");
		// No looper idling is needed, so the failure answer reaches the game inside the callback.
		assertEquals("Login false cancelled", game());
	}

	@Test
	public void logoutReachesTheGame() throws Exception
	{
		QYMainActivity.mSDK.Logout("{}");
		ShadowLooper.idleMainLooper();
		assertEquals("Logout true {}", game());
	}

	@Test
	public void payHandsTheItemToTheChannel() throws Exception
	{
		String order = "{\"ItemID\":1001,\"ItemName\":\"Gems\",\"Amount\":600,\"Count\":2,\"CustomParam\":\"cp\"}";
		QYMainActivity.mSDK.Pay(order);
		// Before idling, the last answer is still the init one, so the pay answer is queued and
		// not sent during Pay.
		assertEquals("DoInit true 1", game());
		ShadowLooper.idleMainLooper();
		assertEquals("Pay false unpaid 1001 Gems x2 amount 600 (cp)", game());

		FastSdk.paysForTests = true;
		QYMainActivity.mSDK.Pay(order);
		ShadowLooper.idleMainLooper();
		assertEquals("Pay true paid 1001 Gems x2 amount 600 (cp)", game());

		QYMainActivity.mSDK.Pay("{\"ItemID\":1001}");
		ShadowLooper.idleMainLooper();
		// An order without the name, amount, count and custom param answers the game with an
		// Error.
		assertTrue(game().startsWith("Error false"));
	}

	@Test
	public void uploadUserDataSendsTheRole() throws Exception
	{
		String role = "\"ActorID\":123,\"ActorName\":\"Hero\",\"ActorLevel\":5,\"SID\":7,\"balance\":\"100\",\"vip\":\"2\",";
		// levelUp maps to ACTION 2, and ZONE_NAME is "s" followed by SID, so 7 gives s7.
		assertEquals("{ACTION=2, BALANCE=100, PARTY_NAME=Guild, ROLE_ID=123, ROLE_LEVEL=5, ROLE_NAME=Hero, VIP=2, ZONE_ID=7, ZONE_NAME=s7}",
				channelData("{\"_id\":\"levelUp\"," + role + "\"partyName\":\"Guild\"}").toString());
		assertEquals("1", channelData("{\"_id\":\"enterServer\"," + role + "\"partyName\":\"\"}").get("ACTION"));
		assertEquals("3", channelData("{\"_id\":\"createRole\"," + role + "\"partyName\":\"\"}").get("ACTION"));
		Map<String, String> other = channelData("{\"_id\":\"chat\"," + role + "\"partyName\":\"\"}");
		// An _id other than enterServer, levelUp or createRole still sends the role, but without
		// ACTION or PARTY_NAME.
		assertFalse(other.containsKey("ACTION"));
		assertFalse(other.containsKey("PARTY_NAME"));
		assertEquals("Hero", other.get("ROLE_NAME"));

		// Without partyName nothing reaches the channel and the game gets an Error.
		assertNull(channelData("{\"_id\":\"levelUp\"," + role + "}"));
		assertTrue(game().startsWith("Error false"));
	}

	@Test
	public void execCmdSendsTheLogPoint() throws Exception
	{
		// Lower-case action keys become upper-case channel keys; ZONE_ID comes from SID (3) and
		// ZONE_NAME from ServerName, so "12" gives s12.
		assertEquals("{ACTION=tutorial, BALANCE=100, CLASSFIELD=done, PARTY_NAME=Guild, PHYLUM=8, ROLE_ID=123, ROLE_LEVEL=5, ROLE_NAME=Hero, "
				+ "VIP=2, ZONE_ID=3, ZONE_NAME=s12}",
				channelData("{\"action\":\"tutorial\",\"phylum\":\"8\",\"classfield\":\"done\",\"ActorID\":123,\"ActorName\":\"Hero\","
						+ "\"ActorLevel\":5,\"SID\":3,\"ServerName\":\"12\",\"balance\":\"100\",\"vip\":\"2\",\"partyName\":\"Guild\"}").toString());
		// With an empty ActorName and ServerName every role field is left out and only the three
		// log-point keys remain.
		assertEquals("{ACTION=tutorial, CLASSFIELD=done, PHYLUM=8}",
				channelData("{\"action\":\"tutorial\",\"phylum\":\"8\",\"classfield\":\"done\",\"ActorName\":\"\",\"ServerName\":\"\"}").toString());
		assertNull(channelData("{\"action\":\"tutorial\"}"));
		assertTrue(game().startsWith("Error false"));

		// A command other than UploadSpeciallLogPoint still returns "" but sends nothing.
		assertEquals("", QYMainActivity.mSDK.ExecCmd("Other", "{\"action\":\"a\",\"phylum\":\"1\",\"classfield\":\"c\"}"));
		ShadowLooper.idleMainLooper();
		assertEquals(0, FastSdk.userExtData.size());
	}

	private AlertDialog pressBack()
	{
		// Calls onKeyDown directly, so the path runs through the adapter's key handling and not
		// through onBackPressed.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏？", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void backKeyAsksBeforeLeaving()
	{
		AlertDialog dialog = pressBack();
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancelling must leave the activity running and start nothing.
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		dialog = pressBack();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		// Confirming finishes the activity and also starts the home screen.
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void lifecycleReachesTheChannel()
	{
		ShadowLog.clear();
		// This chain drives each of these callbacks through the activity, as the framework would.
		controller.pause().stop().restart().start().resume().newIntent(new Intent()).saveInstanceState(new Bundle());
		activity.onActivityResult(1, 0, null);
		activity.onConfigurationChanged(new Configuration());
		activity.onRestoreInstanceState(new Bundle());
		activity.onBackPressed();
		controller.destroy();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FastSdk"))
		{
			calls.append(item.msg).append(' ');
		}
		// Only presence is checked, not order, and the trailing space makes each name match a
		// whole log message.
		for (String call : "onPause onStop onRestart onStart onResume onNewIntent onSaveInstanceState onActivityResult onConfigurationChanged onBackPressed onDestroy".split(" "))
		{
			assertTrue(call, calls.indexOf(call + " ") >= 0);
		}
	}
}
