package com.selnenex.archero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the activity in Robolectric in a JVM of its own, since the activity ends the process:
 * "start" launches it as Android's launcher does (the README's start command), "restart" calls
 * restartApplication. At exit it prints what the activity asked Android for.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	public static void main(String[] args) {
		for (Failure failure : new JUnitCore().run(Request.method(Launch.class, args[0])).getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.println("the activity did not end the process");
		System.exit(1);
	}

	private static void reportAtExit(Activity activity) {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			ShadowActivity shadow = shadowOf(activity);
			if (shadow.getLastRequestedPermission() != null) {
				System.out.println("requested " + Arrays.toString(shadow.getLastRequestedPermission().requestedPermissions));
			}
			System.out.println("started " + shadow.getNextStartedActivity());
		}));
	}

	@Test
	public void start() {
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
		reportAtExit(controller.get());
		controller.setup();
	}

	@Test
	public void restart() {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
		reportAtExit(activity);
		activity.restartApplication();
	}
}
