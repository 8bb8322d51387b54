/*
 * Checks that SymmetricDecrypt.DecryptToken recovers the same text from a URL-altered Base64
 * token, and throws InvalidKeyException for keys of the wrong shape.
 */
package MOIN.Security.Cryptography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.InvalidKeyException;

import org.junit.Test;

public class SymmetricDecryptTest {

	/**
	 * Sixteen characters, a bar, then thirty-two.
	 */
	private static final String SSO_KEY = "0123456789abcdef|abcdefghijklmnopqrstuvwxyz012345";

	@Test
	public void decryptsUrlSafeToken() throws Exception {
		// Base64 "pod/+uTXDhzDs5D3/aQMug==" as a web request carries it
		assertEquals("user=김철수", SymmetricDecrypt.DecryptToken("pod_-uTXDhzDs5D3_aQMug==", SSO_KEY));
		// The plus arrives here as a space, the way form decoding of a query string turns it.
		assertEquals("user=김철수", SymmetricDecrypt.DecryptToken("pod_ uTXDhzDs5D3_aQMug==", SSO_KEY));
	}

	@Test
	public void rejectsMalformedKey() throws Exception {
		// Each key breaks one rule: a first part of 15 characters, a second part of 31, or no bar.
		String[] keys = { "0123456789abcde|abcdefghijklmnopqrstuvwxyz012345", "0123456789abcdef|abcdefghijklmnopqrstuvwxyz01234",
				"0123456789abcdefabcdefghijklmnopqrstuvwxyz012345" };
		for (String key : keys) {
			try {
				SymmetricDecrypt.DecryptToken("pod_-uTXDhzDs5D3_aQMug==", key);
				fail(key);
			} catch (InvalidKeyException expected) {
			}
		}
	}
}
