package com.elnotra.nga.mobile;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import com.elnotra.nga.mobile.log.Logger;

/**
 * Holds one encrypting and one decrypting cipher built from a key derived from platform and
 * hostname. Both operations log failures and return "" instead of throwing.
 */
class TokenCipher {
        private static final String TAG = "TokenHandler";
        private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
        private static final String ALGORITHM = "AES";
        private static final int KEY_SIZE = 256;
	private static final int IV_SIZE = 16;
	Cipher encryptor;
        Cipher decryptor;
	private SecretKey key;

	// Create the encrypt/decrypt cipher pair for this instance
        @SuppressLint("GetInstance")
	public TokenCipher(String platform, String hostname, byte[] salt, byte[] iv) {
		// AES/CBC with the given iv is tried first. If any step throws, both ciphers are rebuilt
		// with plain "AES" and no iv, so the encryptor and decryptor always share one
		// transformation.
		boolean isCipherSet = false;
		try {
                        key = this.deriveKey(platform, hostname, salt);
                        // The given iv reads a token saved without its own iv; encrypt gives each
                        // token a fresh one. For CBC the iv must be 16 bytes, and any other length
                        // fails init and falls through to the retry below.
                        IvParameterSpec ivs = new IvParameterSpec(iv);
		        encryptor = Cipher.getInstance(TRANSFORMATION);
			encryptor.init(Cipher.ENCRYPT_MODE, key, ivs);
			decryptor= Cipher.getInstance(TRANSFORMATION);
			decryptor.init(Cipher.DECRYPT_MODE, key, ivs);
			isCipherSet = true;
		} catch (NoSuchPaddingException e) {
			Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
		} catch (NoSuchAlgorithmException e) {
			Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
		} catch (InvalidKeyException e) {
			Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
                } catch (Exception e) {
			Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
		}

		if (!isCipherSet) {
			Logger.warn(TAG, "failed to init transformation=" + TRANSFORMATION);
			Logger.info(TAG, "trying transformation=" + ALGORITHM);
			try {
				SecretKey key = this.deriveKey(platform, hostname, salt);
				encryptor = Cipher.getInstance(ALGORITHM);
				encryptor.init(Cipher.ENCRYPT_MODE, key);
				decryptor = Cipher.getInstance(ALGORITHM);
				decryptor.init(Cipher.DECRYPT_MODE, key);
				isCipherSet = true;
			} catch (NoSuchPaddingException e) {
				Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
			} catch (NoSuchAlgorithmException e) {
				Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
			} catch (InvalidKeyException e) {
				Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
			} catch (Exception e) {
				Logger.warn(TAG, "failed to create DecriptorEncriptor: ", e);
			}
			// When both attempts fail, encryptor and decryptor may be null or uninitialized.
			// encrypt and decrypt then catch the resulting exception and return "".
			if (! isCipherSet){
				Logger.error(TAG, "failed to init transformation=" + TRANSFORMATION);			
				Logger.error(TAG, "token will not work!!!");						
			}
		}
	}
	/*Generate an AES SecretKey.*/
	public static SecretKey generateKey() throws NoSuchAlgorithmException {
		SecureRandom rnd = new SecureRandom();
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(KEY_SIZE, rnd);		
		return keyGenerator.generateKey();
	}
	/**
	 * Returns 16 random bytes, the AES block size, in the form the constructor's iv argument
	 * expects.
	 */
	public static byte[] generateIv() {
		byte[] iv = new byte[IV_SIZE];
		SecureRandom r = new SecureRandom();
		r.nextBytes(iv);
		return iv;
	}
	/*Decrypt the encoded in Base64 ciphertext using the key */
	public String decrypt(String cipherText) {
		String token = "";
		try {
			// A token saved as "<iv>:<ciphertext>" carries its own iv; an older one uses the given iv.
			int ivEnd = cipherText.indexOf(':');
			Cipher cipher = decryptor;
			if (ivEnd > 0) {
				cipher = Cipher.getInstance(TRANSFORMATION);
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Base64.decode(cipherText.substring(0, ivEnd), Base64.NO_WRAP)));
			}
			byte[] tokenCipher = Base64.decode(cipherText.substring(ivEnd + 1), Base64.NO_WRAP);
			byte[] tokenBytes = cipher.doFinal(tokenCipher);
			token = new String(tokenBytes, "UTF8");
		} catch (BadPaddingException e) {
			Logger.warn(TAG, "failed to decrypt: ", e);
		} catch (IllegalBlockSizeException e) {
			Logger.warn(TAG, "failed to decrypt: ", e);
		} catch (UnsupportedEncodingException e) {
		        Logger.warn(TAG, "failed to decrypt: ", e);
		} catch (Exception e) {
			Logger.warn(TAG, "failed to decrypt: ", e);
		}
		return token;
	}
	/*Derive an SecretKey from the platform+hostname an salt.*/
	public SecretKey deriveKey(String platform, String hostname, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		// This runs 1000 PBKDF2-HMAC-SHA1 iterations for 256 bits. The password is platform and
		// hostname joined, so "ab"+"c" and "a"+"bc" give the same key.
		SecretKey tmp = factory.generateSecret(new PBEKeySpec((platform + hostname).toCharArray(), salt, 1000, 256));
 		return tmp;
	}
	/*Encrypt a token and encode it in Base64 using the key */
	public String encrypt(String token) {
		String cipherText = "";
		try {
			byte[] jutf8 = token.getBytes("UTF8");// encode token as UTF-8 bytes
			// CBC takes a fresh iv for each token and keeps it in front: "<iv>:<ciphertext>".
			String ivText = "";
			if (encryptor.getIV() != null) {
				encryptor.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(generateIv()));
				ivText = Base64.encodeToString(encryptor.getIV(), Base64.NO_WRAP) + ":";
			}
			byte[] encrypted = encryptor.doFinal(jutf8);//ALGORITHM encrypt
                        cipherText = ivText + Base64.encodeToString(encrypted, Base64.NO_WRAP);//encode as Base64 text
		} catch (BadPaddingException e) {
			Logger.warn(TAG, "failed to encrypt: ", e);
		} catch (IllegalBlockSizeException e) {
			Logger.warn(TAG, "failed to encrypt: ", e);
		} catch (UnsupportedEncodingException e) {
			Logger.warn(TAG, "failed to encrypt: ", e);
		} catch (Exception e) {
			Logger.warn(TAG, "failed to encrypt: ", e);
		}
		return cipherText;
	}

}
