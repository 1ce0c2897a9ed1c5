/*
 * Runs Launch in a child JVM once per mode and checks its output. A start stops at the signature
 * check after the permission request and the two SDK calls, and never reaches the player. A
 * restart asks for the launcher activity in a new, cleared task.
 */
package com.selnenex.archero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Launch and restart end the process, so they run in a child JVM through Launch. */
public class LaunchTest {
	private static String run(String mode) throws Exception {
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"-Drobolectric.usePreinstrumentedJars=false", "-Drobolectric.logging=stdout",
				Launch.class.getName(), mode).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a child that fills the pipe is not left
		// blocked. Launch exits with 1 when the activity returns, so status 0 means the activity
		// ended the JVM itself.
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(out, 0, process.waitFor());
		return out;
	}

	@Test
	public void launchEndsAtTheSignatureCheck() throws Exception {
		String out = run("start");
		assertTrue(out, out.contains("requested [android.permission.READ_PHONE_STATE, android.permission.WRITE_EXTERNAL_STORAGE]"));
		assertTrue(out, out.contains("initTui com.selnenex.archero"));
		assertTrue(out, out.contains("Start com.selnenex.archero"));
		assertTrue(out, out.contains("package name : com.selnenex.archero"));
		assertTrue(out, out.contains("get_obb_path /"));
		assertTrue(out, out.contains("sign failed!!!"));
		assertFalse(out, out.contains("I/Unity"));
	}

	@Test
	public void restartStartsTheLauncherInAClearedTaskWithoutAnimation() throws Exception {
		String out = run("restart");
		assertTrue(out, out.contains("act=android.intent.action.MAIN"));
		// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NO_ANIMATION
		assertTrue(out, out.contains("flg=0x10018000 cmp=com.selnenex.archero/.UnityPlayerActivity"));
	}
}
