package app.puzzle;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    /**
     * The bytes of question become the AES key, so they must be 16, 24 or 32 bytes long; key is
     * Base64 ciphertext. Any exception returns null.
     */
    public static String decrypt(String question, String key) {
        try {
            byte[] encryptionKeyBytes = question.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKeyBytes, "AES");

            Cipher mCipher = Cipher.getInstance("AES");
            mCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] mPlainText = mCipher.doFinal(Base64.decode(key, Base64.DEFAULT));
            return new String(mPlainText, "UTF-8");
        }
        catch(Exception ex) {}
        return null;
    }
}
