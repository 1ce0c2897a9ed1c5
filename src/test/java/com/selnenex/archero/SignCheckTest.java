/*
 * Checks that SignCheck accepts a fingerprint only when it equals the SHA-1 of the certificate
 * that the package reports.
 */
package com.selnenex.archero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {
	// SHA-1 of the bytes "abc"
	private static final String ABC = "A9:99:3E:36:47:06:81:6A:BA:3E:25:71:78:50:C2:6C:9C:D0:D8:9D";

	@Test
	public void matchesOnlyTheFingerprintOfThePackagesCertificate() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(new SignCheck(context, ABC).check());

		// The package's certificate becomes the bytes "abc", whose SHA-1 is ABC, so the same
		// expected value now matches.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] {new Signature("abc".getBytes())};
		assertTrue(new SignCheck(context, ABC).check());
		// Swapping 'A' for 'B' alters several hex pairs, so the exact string comparison fails.
		assertFalse(new SignCheck(context, ABC.replace('A', 'B')).check());
	}
}
