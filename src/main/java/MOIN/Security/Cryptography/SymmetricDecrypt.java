/*
 * Decrypts a token with AES in CBC mode with PKCS5 padding, using a key string that holds a
 * 16-character IV and a 32-character key separated by a pipe. DecryptToken parses that string
 * through getSSOKeyInfo, turns the token into standard Base64, decodes it and returns the
 * plaintext as UTF-8.
 */
package MOIN.Security.Cryptography;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class SymmetricDecrypt {

	/**
	 * Exactly two pipe-separated parts are required; since split drops trailing empty parts, "iv|"
	 * yields one part and fails the format check.
	 */
	private static SSOKeyInfo getSSOKeyInfo(String ssoKey) throws InvalidKeyException {
		String[] arr = ssoKey.split("\\|");
		if (arr.length == 2) {
			if (arr[0].length() != 16) {
				throw new InvalidKeyException("IV 길이가 잘못 되었습니다.");
			}
			if (arr[1].length() != 32) {
				throw new InvalidKeyException("Key 길이가 잘못 되었습니다.");
			}

			SSOKeyInfo ssoKeyInfo = new SSOKeyInfo();
			ssoKeyInfo.iv = arr[0];
			ssoKeyInfo.key = arr[1];

			return ssoKeyInfo;
		} else {
			throw new InvalidKeyException("SSO Key 형식이 잘못 되었습니다.");
		}
	}

	public static String DecryptToken(String token, String ssoKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		SSOKeyInfo ssoKeyInfo = getSSOKeyInfo(ssoKey);

		// Sixteen characters encode to 16 bytes, the IV length AES-CBC needs.
		byte[] ivBytes = ssoKeyInfo.iv.getBytes("US-ASCII");

		// Map URL-safe token characters back to standard Base64
		token = token.replaceAll("-", "+");
		token = token.replaceAll("_", "/");
		// A '+' that went through URL form decoding arrives as a space, so it is restored here.
		token = token.replaceAll(" ", "+");
		byte[] textBytes = Base64.decodeBase64(token);

		AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);

		// Thirty-two ASCII bytes give a 256-bit AES key.
		SecretKeySpec newKey = new SecretKeySpec(ssoKeyInfo.key.getBytes("US-ASCII"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

		// A mismatched key, IV or corrupted data usually surfaces here as BadPaddingException.
		return new String(cipher.doFinal(textBytes), "UTF-8");
	}

	private static class SSOKeyInfo {
		private String iv;
		private String key;
	}
}
