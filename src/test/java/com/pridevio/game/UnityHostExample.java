package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plug-in as the game starts and calls it: Android launches QYMainActivity, then the game's
 * scripts call the SDK once each. What reaches the game is logged under "Unity", what reaches the
 * channel under "FastSdk". Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;
		QYMainActivity activity = Robolectric.buildActivity(QYMainActivity.class).setup().get();
		QYMainActivity.mSDK.DoInit();
		QYMainActivity.mSDK.Login("{}");
		QYMainActivity.mSDK.Pay("{\"ItemID\":1001,\"ItemName\":\"Gems\",\"Amount\":600,\"Count\":1,\"CustomParam\":\"order-1\"}");
		QYMainActivity.mSDK.UploadUserData("{\"_id\":\"enterServer\",\"ActorID\":123,\"ActorName\":\"Hero\",\"ActorLevel\":5,"
				+ "\"SID\":7,\"balance\":\"100\",\"vip\":\"2\",\"partyName\":\"\"}");
		QYMainActivity.mSDK.ExecCmd("UploadSpeciallLogPoint", "{\"action\":\"tutorial\",\"phylum\":\"8\",\"classfield\":\"done\",\"ServerName\":\"7\"}");
		ShadowLooper.idleMainLooper();
		QYMainActivity.mSDK.Logout("{}");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + ShadowAlertDialog.getShownDialogs().size() + " shown");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		System.out.println("activity finishing: " + activity.isFinishing());
	}
}
