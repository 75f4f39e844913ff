package app.puzzle;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    /**
     * The bytes of key become the AES key, so they must be 16, 24 or 32 bytes long; cipherText is
     * Base64. Any exception returns null.
     */
    public static String decrypt(String key, String cipherText) {
        try {
            byte[] encryptionKeyBytes = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKeyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] plainText = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plainText, "UTF-8");
        }
        catch(Exception ex) {}
        return null;
    }
}
