/*
 * Offers SHA-384 hex hashing and AES in CBC mode with PKCS5 padding. Encryptionresult and
 * Decryptresult wrap these: both take the AES key and IV from the SHA-384 hex digest of postSHAKey
 * and pass ciphertext as Base64 text. The key is the first 32 hex characters and the IV the next
 * 16, which as UTF-8 bytes give a 32-byte key and a 16-byte IV. Each call overwrites the static
 * fields ivAES and keyAES, which every caller shares.
 */
package com.dalvavo.gofit.device;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class encryptionapi {
    //16進位 編碼產生出來的亂數
    public static String toSHA_384(String text)
    {
        // Both null and empty input return "" without hashing.
        if (TextUtils.isEmpty(text))
            return "";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("sha-384"); // sha-1, sha-256
            // getBytes with no argument encodes with the platform's default charset.
            md.update(text.getBytes());
            byte[] mdbytes = md.digest();
            //convert the byte to hex format method 1
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as ff
                // and not ffffffff. Values under 16 give one digit and are padded with a zero, so
                // the 48 digest bytes always give 96 characters.
                String value = Integer.toHexString(mdbytes[i] & 0xff);
                if (value.length()==1)
                    sb.append("0");//如果為位數為一位的情況下要補零
                sb.append(value);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm is unavailable.
        return "";


    }

    //AES encryption
    public static byte[] EncryptAES(byte[] ivBytes, byte[] keyBytes, byte[] text)
    {
        // Any failure, such as a key that is not 16, 24 or 32 bytes or an IV that is not 16 bytes,
        // is caught and returns null.
        try {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            return cipher.doFinal(text);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    //AES decryption
    public static  byte[] DecryptAES(byte[] ivBytes, byte[] keyBytes, byte[] text)
    {
        // A wrong key or IV usually shows up as a padding error here, which is caught and returns
        // null.
        try {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            return cipher.doFinal(text);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    static String postSHAKey = "YOUR_SHA_KEY"; //產生SHA384的種子

    static String strSHA384Result = "";

    static String ivAES = "";
    static String keyAES = "";

    public static String Encryptionresult(String InputText)
    {
        String strReuslt = "";
        try {

            strSHA384Result = toSHA_384(InputText);
            String strKeySHA = toSHA_384(postSHAKey);
            // A 96-character digest leaves room for both slices: characters 0 to 31 become the key
            // and 32 to 47 the IV.
            ivAES = strKeySHA.substring(32, 48);
            keyAES = strKeySHA.substring(0, 32);
            byte[] TextByte = EncryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), InputText.getBytes("UTF-8"));
            strReuslt = Base64.encodeToString(TextByte, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return strReuslt;
    }

    public static String Decryptresult(String InputText)
    {
        String strReuslt = "";
        try {

            String strKeySHA = toSHA_384(postSHAKey);
            ivAES = strKeySHA.substring(32, 48);
            keyAES = strKeySHA.substring(0, 32);
            // Base64.DEFAULT decoding accepts both the single-line NO_WRAP output of
            // Encryptionresult and wrapped input; if decryption returns null, the result stays "".
            byte[] decrypted = DecryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), Base64.decode(InputText.getBytes("UTF-8"), Base64.DEFAULT));
            if (decrypted != null)
                strReuslt = new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return strReuslt;
    }
}
