/*
 * Encrypts and decrypts strings with AES in ECB mode without cipher padding, zero-filling both key
 * and data up to a multiple of 16 bytes and carrying ciphertext as text through BinaryEncoder.
 * ENCRYPT and DECRYPT share the cipher mode constant and the to16BitBytes helper, and decryption
 * strips the trailing zero bytes that the padding added. Either constant returns null on any
 * failure instead of throwing. The hex helpers convert byte arrays to and from lowercase two-digit
 * hex and stand apart from the constants.
 */
package com.valvavia.analytics.android.sdk.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密器(Zero Padding算法)
 */
public enum AESZeroPadding {

    /**
     * 加密器
     */
    ENCRYPT {
        public String doFinal(String str, String key) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHERMODE);// 创建密码器
                // The key is zero-filled as well, so a 6-byte key becomes 16 bytes (AES-128) and a
                // 20-byte key becomes 32 bytes; a key that pads to 48 bytes or more is not a valid
                // AES length, lands in the catch and yields null.
                Key k = new SecretKeySpec(to16BitBytes(key), "AES");
                cipher.init(Cipher.ENCRYPT_MODE, k);// 初始化
                byte[] result = cipher.doFinal(to16BitBytes(str));

                return new String(BinaryEncoder.encode(result));
            } catch (Exception e) {
                return null;
            }
        }
    },

    /**
     * 解密器
     */
    DECRYPT {
        public String doFinal(String str, String key) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHERMODE);// 创建密码器
                Key k = new SecretKeySpec(to16BitBytes(key), "AES");
                cipher.init(Cipher.DECRYPT_MODE, k);// 初始化
                byte[] result = cipher.doFinal(BinaryEncoder.decodeToBytes(str));
                // Only trailing NUL characters are removed, so plaintext that itself ended in zero
                // bytes loses them too.
                return new String(result).replaceAll("\\x00+$", "");
            } catch (Exception e) {
                return null;
            }
        }

    };
    private static final String CIPHERMODE = "AES/ECB/NoPadding";

    /**
     * 将二进制转换成16进制的字符串
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps negative bytes into 0-255, so -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * 将16进制的字符串还原成二进制
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        }
        // An odd-length string drops its last character, and an empty string returns null rather
        // than an empty array.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    // 以0补齐到16字节的整数倍
    private static byte[] to16BitBytes(String str) {
        byte[] source = str.getBytes();
        // Rounds the length up to the next multiple of 16, so 6 bytes become 16 and 17 become 32,
        // with the extra bytes left zero.
        byte[] bytes = new byte[(int) (Math.ceil(source.length / 16f) * 16f)];
        System.arraycopy(source, 0, bytes, 0, source.length);
        return bytes;

    }

    public abstract String doFinal(String str, String key);


    ;

    public static void main(String[] args) throws Exception {
        ENCRYPT.doFinal("123456", "passwd");
    }
}
