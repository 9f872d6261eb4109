/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text: the input is cut into blocks
 * that fit PKCS#1 padding, each block is encrypted on its own, and the joined ciphertext is
 * returned as Base64, or null on failure.
 */
package com.bramelio.plugin.core.a;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The block sizes assume a 2048-bit key: each ciphertext block is 2048 / 8 = 256 bytes and each
 * plaintext block at most 256 - 11 = 245 bytes.
 */
public final class c {
    /** 加密算法 */
    private static String p = "RSA/ECB/PKCS1Padding";
    /** 密钥长度（位） */
    private static int q = 2048;
    /** PKCS1填充长度 */
    private static int r = 11;
    /** 密钥长度（字节），即每块密文长度 */
    private static int s = q / 8;
    /** 每块明文最大长度 */
    private static int t = s - r;

    /**
     * 加密
     *
     * @param publicKey 加密公钥字符串，进行Base64编码字符串
     * @param content   待加密的内容byte数组形式
     * @return 加密后的内容Base64字符串
     */
    public static String a(String publicKey, byte[] content) {
        ByteArrayOutputStream resultBuffer = null;
        Cipher rsaCipher;
        // The block count is the ceiling of length / 245: 500 bytes gives 2 remainder 10, so 3
        // blocks and a 768-byte starting buffer.
        int capacity = content.length / t;
        if (content.length % t != 0) {
            capacity++;
        }
        resultBuffer = new ByteArrayOutputStream(capacity * s);
        try {
            rsaCipher = Cipher.getInstance(p);
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey rsaPublicKey = keyFactory.generatePublic(x509KeySpec);
            rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            int start = 0;
            int inputLen = content.length;
            int outputSize;
            // Each pass encrypts at most 245 bytes with its own doFinal call; 500 bytes go as 245,
            // 245 and 10, and each block gives 256 bytes. Empty content skips the loop.
            while (inputLen - start > 0) {
                outputSize = inputLen - start > t
                        ? t
                        : inputLen - start;
                byte[] cache = rsaCipher.doFinal(content, start, outputSize);
                resultBuffer.write(cache);
                start += t;
            }
            byte[] encrypted = resultBuffer.toByteArray();
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                resultBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
