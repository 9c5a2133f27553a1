/*
 * Offers static string helpers: a lowercase hex SHA-384 digest, and a reversible
 * AES/CBC/PKCS5Padding encryption of a string that is returned as Base64. Both the AES key and the
 * IV are cut from the SHA-384 hex of postSHAKey. Encryptionresult and Decryptresult therefore
 * round-trip only while that value stays the same. Intermediate values and the last result are
 * held in static fields that every call shares.
 */
package com.dalvavo.gofit.charts;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: encryption, AES, SHA384
 */
public class encryptionapi {
    static String strSHA384Result = "";
    static byte[] TextByte;
    static String ivAES = "";
    static String keyAES = "";
    static String postSHAKey = "POST_SHA_KEY_PLACEHOLDER";
    static String strReuslt = "";

    /**
     * Returns the 96-character lowercase hex form of the 48-byte digest, or an empty string for
     * null or empty input. getBytes() here uses the platform default charset, while the AES
     * helpers below use UTF-8.
     */
    public static String toSHA_384(String src_str) {
        if (TextUtils.isEmpty(src_str)) return "";
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("sha-384");
            byte[] result = sha.digest(src_str.getBytes());

            String retVal = "";
            for (int i = 0; i < result.length; i++) {
                String tmp = "";
                // Masking with 0xFF maps a negative byte to 0–255. Bytes below 16 give only one
                // hex digit, so a zero is prefixed; for example, 0x0A becomes "0a" and every byte
                // yields exactly two characters.
                tmp = Integer.toHexString(0xFF & result[i]);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                retVal += tmp;
            }
            return retVal;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Encrypts text with AES/CBC/PKCS5Padding.
     *
     * @param iv   iv
     * @param key  key
     * @param text text
     */
    public static byte[] EncryptAES(byte[] iv, byte[] key, byte[] text) {
        try {
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            // Any failure, such as a key that is not 16, 24 or 32 bytes or an IV that is not 16
            // bytes, returns null instead of throwing.
            return cipher.doFinal(text);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Decrypts data encrypted with AES/CBC/PKCS5Padding.
     *
     * @param iv          iv
     * @param key         key
     * @param encryptText encryptText
     */
    public static byte[] DecryptAES(byte[] iv, byte[] key, byte[] encryptText) {
        try {
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            // Returns null when decryption fails, for example with a wrong key or when the padding
            // check rejects the data.
            return cipher.doFinal(encryptText);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String Encryptionresult(String _userPwd) {
        try {
            strSHA384Result = toSHA_384(_userPwd);

            String strSHALast = toSHA_384(postSHAKey);

            // The 96-character hex digest supplies the key from characters 0–31, which is 32 UTF-8
            // bytes and so AES-256. It supplies the IV from characters 32–47, which is the 16
            // bytes CBC needs.
            ivAES = strSHALast.substring(32, 48);
            keyAES = strSHALast.substring(0, 32);

            TextByte = EncryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), _userPwd.getBytes("UTF-8"));

            // NO_WRAP keeps the Base64 output on a single line with no trailing newline.
            strReuslt = android.util.Base64.encodeToString(TextByte, android.util.Base64.NO_WRAP);

        } catch (UnsupportedEncodingException e1) {
            // UTF-8 support is required on every Java platform, so this handler is not expected to
            // run.
            e1.printStackTrace();
        }
        return strReuslt;
    }

    /**
     * Reverses Encryptionresult. It derives the same key and IV, Base64-decodes the input, and
     * decrypts it. DEFAULT decoding also accepts the NO_WRAP form. A decryption failure yields an
     * empty string rather than null.
     */
    public static String Decryptresult(String _userPwd) {
        try {
            String strSHALast = toSHA_384(postSHAKey);
            ivAES = strSHALast.substring(32, 48);
            keyAES = strSHALast.substring(0, 32);

            byte[] byBASE64 = Base64.decode(_userPwd.getBytes("UTF-8"), Base64.DEFAULT);
            byte[] byAES = DecryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"),
                    byBASE64);
            strReuslt = byAES == null ? "" : new String(byAES, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return strReuslt;
    }
}
