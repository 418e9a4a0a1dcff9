/*
 * Encrypts a string with triple DES in CBC mode with PKCS5 padding, then Base64-encodes and
 * URL-encodes the result so it can go into a query parameter.
 */
package com.zennoza.teacher.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesUrlEncoder {

    public static String encryptParam(String value) {
        try {
            DESedeKeySpec keySpec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
            SecretKeyFactory skf = SecretKeyFactory.getInstance("desede");
            SecretKey secretKey = skf.generateSecret(keySpec);
            String cipherName = "desede/CBC/PKCS5Padding";
            Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec("8BYTE_IV".getBytes()));
            // The plaintext is taken as UTF-8 bytes, while the key and IV literals use the
            // platform default charset.
            byte[] encoded = cipher.doFinal(value.getBytes("utf-8"));
            // Base64.DEFAULT inserts line breaks, which the URL encoding then escapes along with
            // '+', '/' and '='.
            String base64 = Base64.encodeToString(encoded, Base64.DEFAULT);

            value = URLEncoder.encode(base64, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
