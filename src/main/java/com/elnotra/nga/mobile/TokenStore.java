/*
 * Keeps one encrypted token under pref_token in the private ngaTouchScreen preferences, passing it
 * through a TokenCipher on save and load. initCipher must be called before loadToken or saveToken,
 * because the cipher field starts null. clearToken removes the entry and needs no cipher.
 */
package com.elnotra.nga.mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
* encapsulate the saving and retrieval of the shared preference "pref_token" with the algorithm
* TokenCipher used for (en/de)cryption.
*/
public class TokenStore {
	private static final String TAG = "TokenHandler";
	private TokenCipher cipher;
	
	public TokenStore(){
	}

	public String loadToken(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("ngaTouchScreen", Context.MODE_PRIVATE);
		// A missing entry gives an empty string, which still goes to decrypt.
		String tokenRaw =sharedPreferences.getString("pref_token", "");
		return cipher.decrypt(tokenRaw);
	}
	public void saveToken(Context context, String token) {
		String tokenProcessed = cipher.encrypt(token);
		// apply instead of commit, asynchronous save.
		SharedPreferences sharedPreferences = context.getSharedPreferences("ngaTouchScreen", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("pref_token", tokenProcessed);
		// apply updates the in-memory preferences at once and writes to disk later, so a loadToken
		// right after this sees the new value.
		editor.apply();
	}

	public void initCipher(String platform, String hostname, byte[] salt, byte[] iv) {
		// A new call replaces the cipher, so tokens saved under other platform, hostname or salt
		// values will no longer decrypt.
		cipher = new TokenCipher(platform, hostname, salt, iv);
	}

	public void clearToken(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("ngaTouchScreen", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("pref_token");
		editor.apply();
	}
}
