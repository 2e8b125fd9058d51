/*
 * Robolectric tests of StringCrypto. Encrypting Base64 text changes it, and decrypting gives back
 * the decoded original. Decrypt returns null for an empty string or for ciphertext whose plaintext
 * is not Base64.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies a working android.util.Base64 for the JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class StringCryptoTest {

    @Test
    public void decryptUndoesEncryptOfBase64Text() {
        StringCrypto crypto = new StringCrypto();
        String encoded = Base64.encodeToString("天气 weather".getBytes(), Base64.NO_WRAP);
        String encrypted = crypto.encrypt(encoded);
        assertNotEquals(encoded, encrypted);
        assertEquals("天气 weather", crypto.decrypt(encrypted));
    }

    @Test
    public void decryptOfNothingOrNonBase64IsNull() {
        StringCrypto crypto = new StringCrypto();
        assertNull(crypto.decrypt(""));
        assertNull(crypto.decrypt(crypto.encrypt("not*base64!")));
    }
}
