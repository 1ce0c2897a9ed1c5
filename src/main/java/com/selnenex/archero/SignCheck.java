package com.selnenex.archero;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Compares the SHA-1 fingerprint of the package's signing certificate, written as uppercase hex
 * pairs joined by colons, with the expected one.
 */
public class SignCheck {
	private final Context context;
	private final String cer;

	public SignCheck(Context context, String cer) {
		this.context = context;
		this.cer = cer;
	}

	/** False when the fingerprint differs, the package has no signature or the lookup fails. */
	public boolean check() {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return false;
			}
			byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
			StringBuilder fingerprint = new StringBuilder();
			for (byte b : digest) {
				if (fingerprint.length() > 0) {
					fingerprint.append(':');
				}
				fingerprint.append(String.format("%02X", b));
			}
			return cer.equals(fingerprint.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
