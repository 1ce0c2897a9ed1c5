/*
 * Drives the activity's methods directly against the logging player stub and the Robolectric
 * device, reading results from return values, started intents, dialogs and ShadowLog. The setup
 * stands in for onCreate past the signature check, so each test starts with a player that has
 * received no calls. playerCalls then turns the stub's log into the order of calls the activity
 * made.
 */
package com.selnenex.archero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A launch ends at the signature check, so these begin behind it: the activity is built without
 * create and given the player that onCreate makes after the check.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private UnityPlayerActivity activity;

	@Before
	public void behindTheSignatureCheck() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
		// The field is set directly because onCreate, which makes the player, is not run here.
		activity.mUnityPlayer = new UnityPlayer(activity);
	}

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Keeps the first word of each "Unity" message, which in the stub is the name of the player
	 * method called, so "configurationChanged {…}" becomes "configurationChanged".
	 */
	private static List<String> playerCalls() {
		List<String> calls = new ArrayList<>();
		for (String message : logged("Unity")) {
			calls.add(message.split(" ")[0]);
		}
		return calls;
	}

	@Test
	public void lifecycleReachesThePlayer() {
		activity.onStart();
		activity.onResume();
		activity.onPause();
		activity.onStop();
		activity.onLowMemory();
		// Three memory callbacks give only two lowMemory entries in the expected list, so one of
		// them is not passed to the player; onDestroy shows up as quit.
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		activity.onConfigurationChanged(new Configuration());
		activity.onWindowFocusChanged(true);
		activity.onDestroy();
		assertEquals(Arrays.asList("start", "resume", "pause", "stop", "lowMemory", "lowMemory",
				"configurationChanged", "windowFocusChanged", "quit"), playerCalls());
	}

	@Test
	public void inputReachesThePlayerAndItsAnswerComesBack() {
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertTrue(activity.onTouchEvent(touch));
		assertTrue(activity.onGenericMotionEvent(touch));
		// This constructor, taking a time, a string of characters, a device and flags, makes an
		// ACTION_MULTIPLE event. It is the fifth call, so index 4 of the log shows
		// dispatchKeyEvent handing it to the player.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
		assertEquals(5, playerCalls().size());
		assertTrue(logged("Unity").get(4).contains("ACTION_MULTIPLE"));
	}

	@Test
	public void gpCheckShowsTheServicesDialogWhenTheyAreMissing() {
		// Under Robolectric the check answers false and leaves its dialog showing.
		assertFalse(activity.is_gp_avalible());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void obbCheckHashesTheVersionsExpansionFiles() throws Exception {
		File obbDir = new File(activity.get_obb_path());
		assertEquals(new File(activity.get_external_storage_path(), "Android/obb/com.selnenex.archero"), obbDir);
		assertFalse(activity.is_obb_avalible());

		obbDir.mkdirs();
		// Only the two files named with version code 57 are counted, and the version-56 file is
		// ignored. Their MD5s, of "abc" and of an empty file, are logged, yet the check still
		// answers false.
		Files.write(new File(obbDir, "main.57.com.selnenex.archero.obb").toPath(), "abc".getBytes());
		Files.write(new File(obbDir, "patch.57.com.selnenex.archero.obb").toPath(), new byte[0]);
		Files.write(new File(obbDir, "main.56.com.selnenex.archero.obb").toPath(), new byte[1]);
		assertFalse(activity.is_obb_avalible());
		List<String> log = logged("eObb");
		assertTrue(log.contains("is_obb_avalible strs.length = 2"));
		assertTrue(log.contains("md50 -> : 900150983cd24fb0d6963f7d28e17f72"));
		assertTrue(log.contains("md51 -> : d41d8cd98f00b204e9800998ecf8427e"));
		// A directory and an empty byte array both give null rather than a hash or an empty
		// string.
		assertNull(UnityPlayerActivity.getMd5(obbDir));
		assertNull(UnityPlayerActivity.bytesToHexString(new byte[0]));
	}

	@Test
	public void versionAndModeComeFromTheManifest() {
		assertEquals(57, activity.getPackageVersionCode());
		assertEquals("1.0", activity.getPackageVersionName());
		assertFalse(activity.is_debug_mode());
	}

	@Test
	public void newIntentReplacesTheOldOne() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/link"));
		activity.onNewIntent(link);
		assertSame(link, activity.getIntent());
	}

	@Test
	public void facebookPageOpensInTheAppWhenItIsInstalled() {
		activity.GotoFaceBook("https://example.com/page", "123");
		assertEquals(Uri.parse("https://example.com/page"), shadowOf(activity).getNextStartedActivity().getData());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		activity.GotoFaceBook("https://example.com/page", "123");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("fb://page/123"), intent.getData());
	}

	@Test
	public void rootChecksAnswerFromTheDevice() throws Exception {
		assertFalse(activity.checkDeviceDebuggable());
		// The default build tags are not "test-keys"; setting them makes both checks answer true.
		ShadowBuild.setTags("test-keys");
		assertTrue(activity.checkDeviceDebuggable());
		assertTrue(activity.checkRoot());

		// The Java string holds backslash-n, which printf turns into newlines, so the output comes
		// back as one list entry per line. A command that cannot start gives null.
		assertEquals(Arrays.asList("a", "b"), activity.executeCommand(new String[] {"printf", "a\\nb\\n"}));
		assertNull(activity.executeCommand(new String[] {"/no/such/command"}));
		// A command that reads its input ends once that input is closed.
		assertEquals(Arrays.asList(), CompletableFuture.supplyAsync(
				() -> activity.executeCommand(new String[] {"cat"})).get(60, TimeUnit.SECONDS));
	}
}
