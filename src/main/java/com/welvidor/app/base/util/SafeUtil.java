/*
 * Encrypts passwords for local storage with DES, using a key taken from the package name, and
 * keeps the result as Base64 text. Both directions build the key the same way, so they round-trip
 * only with each other. Each returns its input unchanged on any failure, so callers cannot tell
 * failure from success by the result alone.
 */
package com.welvidor.app.base.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密 解密
 * 常用在保存密码到本地
 */
public class SafeUtil {

    /**
     * desc - 对明文密码进行加密
     *
     * @param pwd
     * @return sEncryptPwd
     */
    public static String encryptPassword(String pwd) {
        String sEncryptPwd = "";
        try {
            // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer, which
            // lands in the catch.
            DESKeySpec desKeySpec = new DESKeySpec(AppUtil.getPackageName().getBytes("UTF-8"));
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(desKeySpec);

            // 加密
            Cipher cipher = Cipher.getInstance("DES");
            // Only the algorithm is named, so mode and padding come from the provider defaults,
            // which both methods share.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT output can contain line breaks; decryptPassword decodes with the same
            // flag.
            sEncryptPwd = Base64.encodeToString(cipher.doFinal(pwd.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception throwables) {
            return pwd;
        }
        return sEncryptPwd;
    }

    /**
     * desc - 对加密密码进行 解密
     *
     * @param pwd
     * @return sDecryptPwd
     */
    public static String decryptPassword(String pwd) {
        String sDecryptPwd = "";
        try {
            DESKeySpec desKeySpec = new DESKeySpec(AppUtil.getPackageName().getBytes("UTF-8"));
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(desKeySpec);

            // A string that isn't valid Base64 throws here, and the catch returns it as is.
            byte[] decoderPwd = Base64.decode(pwd, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] cipherByte = cipher.doFinal(decoderPwd);
            // Uses the default charset, which is UTF-8 on Android and matches the encoding used
            // for encryption.
            sDecryptPwd = new String(cipherByte);
        } catch (Exception e) {
            return pwd;
        }
        return sDecryptPwd;
    }

    /**
     * Base64解码
     *
     * @param str
     * @return
     */
    public static String base64On(String str) {
        // Nothing is caught here, so invalid Base64 throws IllegalArgumentException to the caller.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

}
