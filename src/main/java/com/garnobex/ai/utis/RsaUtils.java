/*
 * Parses the Base64 key as X.509, encrypts the UTF-8 text in chunks of at most 117 bytes, joins
 * the ciphertext blocks and returns them as one unwrapped Base64 string.
 */
package com.garnobex.ai.utis;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of a request with the server's public key (Base64 of its X.509 encoding).
 */
public class RsaUtils {

    /** PKCS#1 v1.5 leaves 11 bytes of a 1024-bit block for padding. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** Base64 of the RSA/ECB/PKCS1Padding blocks of the UTF-8 text; throws when the key is missing or bad. */
    public static String encrypt(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // doFinal leaves the cipher ready for the next chunk, so one init serves the whole loop.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: 300 bytes split into chunks of 117, 117 and 66; with a 1024-bit key each yields
        // 128 bytes, 384 in all. Empty input encrypts no block.
        for (int offset = 0; offset < bytes.length; offset += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(bytes, offset, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
