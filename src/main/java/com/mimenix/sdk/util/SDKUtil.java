/*
 * Stateless static helpers used across the SDK. They read build flags and endpoint URLs from
 * resources, where an is_sandbox switch picks the sandbox or production address. They also mask
 * personal data for display, hash passwords with MD5, read a device identifier, format dates and
 * numbers, decode and encode images, and encrypt with an RSA public key. Only isShowRechargeButton
 * depends on SDKSingleton.context; every other method works from its arguments alone. Many methods
 * catch exceptions and return "", null or their input instead of throwing.
 */
package com.mimenix.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SDKUtil {
	public static boolean isClip(Context act){
		// True only when the integer resource clip_app equals exactly 1; any other value counts as
		// false.
		return act.getResources().getInteger(R.integer.clip_app) == 1;
	}

	public static boolean isShowRechargeButton(){
		SDKSingleton.getInstance();
		// Dereferences the static context directly, so this throws NullPointerException if
		// SDKSingleton holds no context yet.
		return SDKSingleton.context.getResources().getBoolean(R.bool.show_recharge_wallet);
	}

	public static String getBaseUrl(Context act){
		if (act == null) return "";
		// is_sandbox chooses between the sandbox and production URL resources; a null context
		// returns "".
		if (act.getResources().getBoolean(R.bool.is_sandbox)){
			return act.getResources().getString(R.string.sanbox_url_vegaid);
		}
		return act.getResources().getString(R.string.base_url_vegaid);
	}

	public static String getBaseUrlBiling(Context act){
		if (act == null) return "";
		// The same sandbox switch as getBaseUrl, applied to the billing endpoint pair.
		if (act.getResources().getBoolean(R.bool.is_sandbox)){
			return act.getResources().getString(R.string.sanbox_url_billing_vegaid);
		}
		return act.getResources().getString(R.string.base_url_billing);
	}
	
	public static String convertBitmapToString(Bitmap bm) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // PNG is lossless, so Bitmap.compress ignores the quality value 20. Base64.DEFAULT inserts
	    // line breaks into the encoded string.
	    bm.compress(Bitmap.CompressFormat.PNG, 20, baos);
	    byte[] b = baos.toByteArray();
	 
	          //ENCODE THE IMAGE BYTE ARRAY TO BASE64 STRING
	    return Base64.encodeToString(b, Base64.DEFAULT);
	}

	public static String getBaseUrlZen(Context act){
		if (act == null) return "";
		return act.getResources().getString(R.string.base_url_zenid);
	}

	public static String getBaseUrlBilingZen(Context act){
		if (act == null) return "";
		return act.getResources().getString(R.string.base_url_billing_zenid);
	}
	
	/**
	 * Decodes the stream twice, first for bounds only and then in full. The stream is wrapped in a
	 * BufferedInputStream and marked with an unlimited read limit so reset() can rewind it after
	 * the first pass.
	 */
	public static Bitmap new_decode(InputStream is)  {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        o.inDither =false;
        o.inPurgeable=true;
        o.inInputShareable=true;
        is = new BufferedInputStream(is);
        is.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(is, null, o);

     
        final int REQUIRED_SIZE = 200;

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

         // Divides both sides by 1.5 until one more division would bring both below 200. The
         // compound assignment truncates to int. Example: 1000x600 becomes 666x400, then 444x266,
         // then 296x177; 296/1.5 and 177/1.5 are both under 200, so the loop stops.
         while (true) {
             if (width_tmp / 1.5 < REQUIRED_SIZE && height_tmp/1.5 < REQUIRED_SIZE)
                 break;
             width_tmp /= 1.5;
             height_tmp /= 1.5;
             scale *= 1.5;
         }

         BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inDither =false;
        o2.inPurgeable=true;
        o2.inInputShareable=true;

        Bitmap bitmap=null;
        try {
            // Rewinds to the mark set before the bounds pass; an IOException here is caught below
            // and the method returns null.
            is.reset();
            Bitmap bitmap_f = BitmapFactory.decodeStream(is);
            int iW = width_tmp;
            int iH = height_tmp;
            System.out.println(" IW "+width_tmp);
            System.out.println("IHH "+height_tmp);

            // Scales the fully decoded image to the size computed above with filtering. An
            // OutOfMemoryError or IOException leaves bitmap null.
            bitmap = Bitmap.createScaledBitmap(bitmap_f, iW,iH, true);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	/**
	 * Strips leading and then trailing ' ' characters only, keeping inner spaces and other
	 * whitespace. Example: "  ab c  " gives "ab c", and a string of only spaces gives "".
	 */
	public static String cutSpace(String str){
		char[] arr = str.toCharArray();
		StringBuilder arrStr = new StringBuilder();
		boolean check = false;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != ' ') {
				// check stays true after the first non-space character, so every later character,
				// spaces included, is copied.
				check = true;
			}
			if (check) {
				arrStr.append(arr[i]);
			}
		}
		arr = arrStr.toString().toCharArray();
		arrStr = new StringBuilder();
		check = false;
		for (int i = arr.length-1; i >=0; i--) {
			if (arr[i] != ' ') {
				check = true;
			}
			if (check) {
				arrStr.append(arr[i]);
			}
		}	
		// the second pass collected the characters backwards
		return arrStr.reverse().toString();
	}

	public  static  String showDate(String date){
		String[] da = date.split("/");
		char[] myArr = da[2].toCharArray();
		String year="";
		for (int i = 0; i < myArr.length; i++) {
				if(i>=myArr.length-2){
					year= year+myArr[i];
				}
				else{
					year+="*";
				}
			}
		return "**/**/"+year;
	}
	
	public static String showEmail(String email){
		if(!email.isEmpty()){
			try{
				String[] arrEmail = email.split("@");
				char[] myArr = arrEmail[0].toCharArray();
				String mail = "";
				if (myArr.length>=4) {
					for (int i = 0; i < myArr.length; i++) {
						if(i<myArr.length-3){
							mail+="*";
						}
						else{
							mail+=myArr[i];
						}
					}
					return  mail+"@"+arrEmail[1];
				} 
			}
			catch(Exception e) {
				return  "*****@gmail.com";
			}			
		}
		return email ;
	}
	
	/**
	 * Keeps only the last numCharShow characters. Example: ("0912345678", 3) gives "*******678". A
	 * count at or above the length shows everything, and 0 or less masks everything.
	 */
	public  static  String showPhoneNumber(String phone,int numCharShow){
		char[] arrPhone = phone.toCharArray();
		String phoneNumber = "";
		for (int i = 0; i < arrPhone.length; i++) {
				if(i>=arrPhone.length-numCharShow){
					phoneNumber += arrPhone[i];
				}
				else{
					phoneNumber += "*";
				}
			}
		return  phoneNumber;
	}

	public static String getPassHash(String pass) {
		return  encodeMd5(pass);
	}

	public static String getPassHash(String pass,String salt) {
		// Salted form: the MD5 of salt + "@" + the hex MD5 of pass, so both inputs pass through
		// encodeMd5.
		return  encodeMd5(salt+"@"+encodeMd5(pass));
	}
	
	/**
	 * Returns lowercase hex that is always 32 characters; getBytes uses the platform default
	 * charset. Returns "" if MD5 is unavailable.
	 */
	public  static String encodeMd5(String text) {
		String hashData = "";
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(text.getBytes());
			byte[] messageDigest = m.digest();
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF stops sign extension; without it byte -1 would become
				// "ffffffff" instead of "ff".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			hashData = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		return hashData;
	}

	/**
	 * Tries the telephony device id, then the SIM serial, then Settings.Secure.ANDROID_ID. Any
	 * exception, such as a SecurityException when phone permission is missing, falls back to
	 * getMacAddr.
	 */
	public static String getDeviceId(Context act) {
		try {
			TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (TextUtils.isEmpty(device_id)) {
				device_id = tm.getSimSerialNumber();
				if (TextUtils.isEmpty(device_id)) {
					device_id = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
			}
			return device_id;
		} catch (Exception e) {
			WifiManager wm = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
			return getMacAddr();
		}
	}
	
	public static String convertDateToString(Date date, String format) {
    	// Formats in the device's default locale, so month and day names follow the system
    	// language.
    	SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
    	return dateFormat.format(date);
    }
	
	/**
	 * Reparses from currentFormat and reformats in newFormat. A ParseException returns the input
	 * unchanged, while any other exception, such as an invalid pattern, returns "".
	 */
	public static String changeTimeStringFormat(String timeStart, String currentFormat, String newFormat) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(currentFormat, Locale.getDefault());
			Date dateStart;
			try {
				dateStart = formatter.parse(timeStart);
				timeStart = convertDateToString(dateStart, newFormat);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			return "";
		}
		return timeStart;
	}

	public static String getTimeRelative(String timestamp, String fomat) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(fomat, Locale.getDefault());
			Date dateStart;
			try {
				dateStart = formatter.parse(timestamp);
				// Produces an abbreviated relative span such as minutes or days ago, with minute
				// resolution. A ParseException returns the raw input, and other exceptions return
				// "".
				return (String) DateUtils.getRelativeTimeSpanString(dateStart.getTime(),
						System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
						DateUtils.FORMAT_ABBREV_RELATIVE);
			} catch (ParseException e) {
				e.printStackTrace();
				return timestamp;
			}
		} catch (Exception e) {
			return "";
		}
	}
	
	public static String makeStringColor(String s,String color){
		// Wraps s in an HTML font tag with the given color, for text that is rendered as HTML.
		return  "<font color='" + color + "'>" + s + "</font>";
	}
	
	public static String formatNumber(int n) {
		// Fixed US symbols make the grouping separator always a comma: 1234567 gives "1,234,567".
		DecimalFormat formatter = new DecimalFormat("#,###,###", new DecimalFormatSymbols(Locale.US));
		return formatter.format(n);
	}

	/**
	 * Feeds the input through the cipher in 100-byte blocks when encrypting and 128-byte blocks
	 * when decrypting, and concatenates each doFinal output. Example: encrypting 250 bytes flushes
	 * at i=100 and i=200. The last buffer shrinks to 50 bytes, so the final doFinal gets exactly
	 * the remaining 50.
	 */
	private static byte[] blockCipher(byte[] bytes, int mode, Cipher cipher) throws IllegalBlockSizeException, BadPaddingException {
		// initialize 2 buffers.
		// scrambled will hold intermediate results
		byte[] scrambled = new byte[0];
	    // toReturn will hold the total result
	    byte[] toReturn = new byte[0];
	    // if we encrypt we use 100 byte long blocks. Decryption requires 128 byte long blocks (because of RSA)
	    int length = (mode == Cipher.ENCRYPT_MODE)? 100 : 128;
	 
	    // another buffer. this one will hold the bytes that have to be modified in this step
	    byte[] buffer = new byte[length];
	 
	    for (int i=0; i< bytes.length; i++){
	 
	        // if we filled our buffer array we have our block ready for de- or encryption
	        if ((i > 0) && (i % length == 0)){
	            //execute the operation
	            scrambled = cipher.doFinal(buffer);
	            // add the result to our total result.
	            toReturn = append(toReturn,scrambled);
	            // here we calculate the length of the next buffer required
	            int newlength = length;

	            // if newlength would be longer than remaining bytes in the bytes array we shorten it.
	            if (i + length > bytes.length) {
	                 // Sizes the final buffer to the bytes left, so the trailing doFinal gets no
	                 // zero-filled slack.
	                 newlength = bytes.length - i;
	            }
	            // clean the buffer array
	            buffer = new byte[newlength];
	        }
	        // copy byte into our buffer.
	        buffer[i%length] = bytes[i];
	    }
	 
	    // this step is needed if we had a trailing buffer. should only happen when encrypting.
	    // example: we encrypt 110 bytes. 100 bytes per run means we "forgot" the last 10 bytes. they are in the buffer array
	    scrambled = cipher.doFinal(buffer);
	 
	    // final step before we can return the modified data.
	    toReturn = append(toReturn,scrambled);
	 
	    return toReturn;
	}

	/**
	 * Returns a new array holding prefix followed by suffix; neither input is changed.
	 */
	private static byte[] append(byte[] prefix, byte[] suffix){
	    byte[] toReturn = new byte[prefix.length + suffix.length];
	    for (int i=0; i< prefix.length; i++){
	        toReturn[i] = prefix[i];
	    }
	    for (int i=0; i< suffix.length; i++){
	        toReturn[i+prefix.length] = suffix[i];
	    }
	    return toReturn;
	}

	/**
	 * The key must be Base64 of an X.509 SubjectPublicKeyInfo. A single doFinal means srcData must
	 * fit one PKCS#1 block (key size in bytes minus 11, e.g. 117 for a 1024-bit key). Larger
	 * input, or any crypto failure, is caught and yields "". An invalid Base64 key throws
	 * IllegalArgumentException from decode, before the try.
	 */
	public static String encryptRSA(String srcData,String key) {
		String result = "";
		byte[] publicKeyByte = Base64.decode(key, Base64.NO_WRAP);
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyByte);
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(pubKeySpec));
			byte[] cipherByte = cipher.doFinal(srcData.getBytes());
			result = Base64.encodeToString(cipherByte, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns true when newpass contains at least one character from the class. Example: "abc@1"
	 * gives true and "abc1" gives false.
	 */
	public static boolean validatePass(String newpass){
		Pattern patern = Pattern.compile("[/,:<>!~@#$%^&()+=?()\"|!\\[#$-]");
		Matcher m = patern.matcher(newpass.subSequence(0, newpass.length()));
		return m.find();
	}
	
	public static String doubleToStringNoDecimal(double d) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		formatter.applyPattern("#,###");
		String s = formatter.format(d);
		// Formats with US comma grouping and then swaps commas for dots. Default HALF_EVEN
		// rounding drops the fraction: 1234567.6 gives "1.234.568".
		s = s.replaceAll(",", "\\.");
		return s;
	}
	
	/**
	 * Checks only the interface named wlan0. It returns its address as colon-separated lowercase
	 * hex, or "" when the interface has no hardware address. When no such interface exists or
	 * enumeration fails, it returns the constant at the end.
	 */
	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte is written as two hex digits plus a colon, and the trailing colon
					// is removed below.
					res1.append(String.format("%02x:", b & 0xFF));
				}
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			Log.e("error mac", ex.toString());
		}
		return "02:00:00:00:00:00";
	}
}
