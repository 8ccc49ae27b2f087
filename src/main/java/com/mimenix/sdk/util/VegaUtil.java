/*
 * Static helpers with no shared state, used for request parameters and form checks. They cover
 * device id, MD5, bitmap encoding, local IP, timestamp, email and phone validation, and 3DES
 * encryption of a value under a key derived from a string. Each method stands alone. Failures in
 * the IP lookup and in encryption become "" rather than exceptions.
 */
package com.mimenix.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers the net layer and the forms call. Device id, MD5 and the bitmap encoding hand on to
 * SDKUtil so that both names give the same result.
 */
public class VegaUtil {

	/**
	 * Worked cases: "+84912345678" and "0912345678" match. "84912345678" fails, because a prefix
	 * must be "+84" or "0" and 11 bare digits exceed the 10-digit limit. Any letter or space also
	 * fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^(\\+84|0)?\\d{9,10}$");

	public static String getDeviceId(Context context) {
		return SDKUtil.getDeviceId(context);
	}

	/** Lowercase hex MD5. */
	public static String MD5(String text) {
		return SDKUtil.encodeMd5(text);
	}

	/** Base64 of the PNG. */
	public static String convertBitmapToString(Bitmap bitmap) {
		return SDKUtil.convertBitmapToString(bitmap);
	}

	/**
	 * First non-loopback IPv4 address of the device, or "" when there is none. Never null,
	 * because Volley rejects null parameter values.
	 */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are scanned in the order the platform reports them,
			// and the first match ends the search. Any exception during the scan lands in the
			// catch below.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// IPv6 addresses are skipped even when they are the only non-loopback ones, in
					// which case the result is "".
					if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
						String ip = address.getHostAddress();
						if (ip != null) {
							return ip;
						}
					}
				}
			}
		} catch (Exception e) {
			// no interfaces readable: fall through to ""
		}
		return "";
	}

	/** The device's current time in epoch seconds. */
	public static String getCurrentTime() {
		// Integer division drops the milliseconds, so 1700000000999 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	public static boolean isEmail(String text) {
		// Null gives false instead of reaching the matcher.
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	/** 9 or 10 digits, with an optional leading "+84" or "0". */
	public static boolean isPhone(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	/**
	 * 3DES (DESede/ECB/PKCS5Padding) of the UTF-8 plain text, Base64 NO_WRAP. The 24-byte key is
	 * MD5(key as UTF-8), 16 bytes, followed by its first 8 bytes (K1 K2 K1). The stand-in server
	 * uses the same scheme. Returns "" if encryption fails.
	 */
	public static String tripleDesEncrypt(String key, String plain) {
		try {
			// A null key is digested as "" rather than failing.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					(key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = new byte[24];
			// Key layout: bytes 0 to 15 are the digest and bytes 16 to 23 repeat its first 8
			// bytes, so the third DES key equals the first.
			System.arraycopy(md5, 0, keyBytes, 0, 16);
			System.arraycopy(md5, 0, keyBytes, 16, 8);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
			// PKCS5 padding always adds 1 to 8 bytes. An empty or null plain text gives one 8-byte
			// block, which is 12 Base64 characters, and a 10-byte text gives 16 bytes, which is 24
			// characters.
			byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
