/*
 * Checks ToolActivity's helpers against a live QYMainActivity: the package-tag logger, asset
 * checks, the local-file lookup, AppConfig reading and device facts. launch clears the cached
 * config through reflection, so each test reads AppConfig afresh. Local files are written with
 * write into the app's internal or external directory. Device facts are compared with values set
 * on Robolectric's shadows or read from Build and Environment.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest
{
	private Activity activity;

	@Before
	public void launch() throws Exception
	{
		// Building the activity sets the static activity fields, so ToolActivity can work without
		// being handed a context.
		activity = Robolectric.buildActivity(QYMainActivity.class).setup().get();
		// _config is private and static and keeps the first config read, so it is set to null to
		// force a new read.
		Field config = ToolActivity.class.getDeclaredField("_config");
		config.setAccessible(true);
		config.set(null, null);
	}

	private static void write(File dir, String text) throws Exception
	{
		// mkdirs makes sure the directory exists, since Robolectric may not have made it yet.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "AppConfig.json"));
		out.write(text.getBytes());
		out.close();
	}

	@Test
	public void loggerWritesUnderThePackageTag()
	{
		ToolActivity.Logger("hello");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("com.pridevio.game");
		assertEquals("hello", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void assetChecksSeeTheShippedAssets()
	{
		// The relative path makes the expected length depend on the tests running from the module
		// root.
		int length = (int) new File("src/main/assets/AppConfig.json").length();
		assertTrue(ToolActivity.CheckOpenAssetFile("AppConfig.json"));
		assertEquals(length, ToolActivity.GetAssetFileLength("AppConfig.json"));
		assertEquals(length, ToolActivity.GetAssetFileLength(activity, "AppConfig.json"));
		assertFalse(ToolActivity.CheckOpenAssetFile("missing.json"));
		// A missing asset gives -1 from both overloads and false from the check.
		assertEquals(-1, ToolActivity.GetAssetFileLength("missing.json"));
		assertEquals(-1, ToolActivity.GetAssetFileLength(activity, "missing.json"));
	}

	@Test
	public void localFileIsLookedUpExternalFirst() throws Exception
	{
		// The internal directory is the parent of the files directory, which is where the lookup
		// appends the name.
		File internal = activity.getFilesDir().getParentFile();
		// Robolectric's external files directory has no "/files" at its end, Android's has.
		File external = new File(activity.getExternalFilesDir("").getPath().replace("/files", ""));
		assertNull(ToolActivity.GetLocalFileRealPath(activity, "/AppConfig.json"));
		write(internal, "");
		assertEquals(internal + "/AppConfig.json", ToolActivity.GetLocalFileRealPath(activity, "/AppConfig.json"));
		write(external, "");
		// Once both files exist the external path wins, which shows that the external directory is
		// checked first.
		assertEquals(external + "/AppConfig.json", ToolActivity.GetLocalFileRealPath(activity, "/AppConfig.json"));
	}

	@Test
	public void appConfigReadsTheAssetOrTheLocalFileOnce() throws Exception
	{
		assertEquals("hulai", ToolActivity.GetAppConfig(activity, "channel", "none"));
		assertEquals("none", ToolActivity.GetAppConfig(activity, "missing", "none"));

		// Calling launch again clears the cache that the asset read just filled, so the local file
		// is read next.
		launch();
		write(activity.getFilesDir().getParentFile(), "#channel:skipped\nchannel:local\nserver:http://host:8080\n");
		assertEquals("local", ToolActivity.GetAppConfig(activity, "channel", "none"));
		assertEquals("http://host:8080", ToolActivity.GetAppConfig(activity, "server", "none"));
		assertEquals("none", ToolActivity.GetAppConfig(activity, "#channel", "none"));
		write(activity.getFilesDir().getParentFile(), "channel:changed\n");
		// Rewriting the file does not change the answer, because the config read the first time
		// stays cached.
		assertEquals("local", ToolActivity.GetAppConfig(activity, "channel", "none"));
	}

	@Test
	public void deviceFactsComeFromTheDevice()
	{
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 1234;
		memory.totalMem = 5678;
		// The free RAM comes from availMem (1234) and the total from totalMem (5678), as set on
		// the shadowed ActivityManager.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

		assertSame(activity, ToolActivity.GetActivity());
		assertEquals("356938035643809", ToolActivity.GetIMEI());
		assertEquals(1, ToolActivity.GetVersionCode());
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), ToolActivity.GetAndroidVersion());
		assertEquals(Build.VERSION.RELEASE, ToolActivity.GetAndroidVersion2());
		assertEquals(Build.MODEL, ToolActivity.GetPlatformVersion());
		assertEquals(Environment.getDataDirectory().getTotalSpace(), ToolActivity.GetROMTotalSpace());
		assertEquals(Environment.getDataDirectory().getFreeSpace(), ToolActivity.GetROMFreeSpace());
		assertEquals(1234, ToolActivity.GetRAMFreeSpace());
		assertEquals(5678, ToolActivity.GetRAMTotalSpace());
	}
}
