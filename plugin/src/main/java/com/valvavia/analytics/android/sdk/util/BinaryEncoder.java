/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding. A static block fills a 64-character alphabet and a 128-entry reverse table once,
 * before any call, and every encode and decode call reads both. The string helpers wrap the array
 * methods and convert text with the platform default charset in both directions, so a round trip
 * assumes the same charset on each side.
 */
package com.valvavia.analytics.android.sdk.util;

/**
 * Base64 编解码
 */
public class BinaryEncoder {

    private static char[] alphabet;
    private static byte[] decodeTable;

    //初始化解码表和字符编码表
    static {
        int i = 0;
        alphabet = new char[64];
        char ch = 'A';
        while (ch <= 'Z') {
            alphabet[i++] = ch++;
        }
        ch = 'a';
        while (ch <= 'z') {
            alphabet[i++] = ch++;
        }
        ch = '0';
        while (ch <= '9') {
            alphabet[i++] = ch++;
        }
        alphabet[i++] = '+';
        alphabet[i++] = '/';

        // Every entry starts at -1, so decode rejects any ASCII character outside the alphabet,
        // '=' included.
        decodeTable = new byte[128];
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (byte) -1;
        }

        for (i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public static String encodeToString(String data) {
        return new String(encode(data.getBytes()));
    }

    public static char[] encode(byte[] data) {
        return encode(data, data.length);
    }

    public static char[] encode(byte[] data, int length) {
        // len counts the output characters before padding and n counts the 4-character groups; for
        // example, length 1 gives len 2 and n 1, so the last two of the four characters become
        // '='.
        int len = (length * 4 + 2) / 3;
        int n = (length + 2) / 3;
        char[] out = new char[n * 4];
        int i0 = 0;

        int i1 = 0;
        // Each pass packs up to three bytes into a 24-bit word; a missing second or third byte
        // stays as zero bits, which is why the tail characters are replaced by padding.
        while (i0 < length) {
            int i = data[i0++] & 0xff;
            //将三个字节转换为四个字符
            int word = i << 8;
            if (i0 < length) {
                i = data[i0++] & 0xff;
                word |= i;
            }
            word <<= 8;
            if (i0 < length) {
                i = data[i0++] & 0xff;
                word |= i;
            }

            int index = (word >>> 18) & 0x3f;
            out[i1++] = alphabet[index];
            index = (word >>> 12) & 0x3f;
            out[i1++] = alphabet[index];
            index = (word >>> 6) & 0x3f;
            // For length 2, len is 3, so only the character at index 3 becomes '='.
            out[i1] = i1 < len ? alphabet[index] : '=';
            i1++;
            index = word & 0x3f;
            out[i1] = i1 < len ? alphabet[index] : '=';
            i1++;
        }
        return out;
    }

    public static String decodeToString(String data) {
        return new String(decodeToBytes(data));
    }

    public static byte[] decodeToBytes(String base64) {
        char[] data = base64.toCharArray();
        return decode(data);
    }

    public static byte[] decode(char[] data) {
        int len = data.length;
        // The length is checked before padding is stripped, so padded input must be complete.
        if ((len % 4) != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        while (len > 0 && data[len - 1] == '=') {
            len--;
        }

        // The unpadded length sets the byte count: "QQ==" strips to 2 characters and gives 1 byte,
        // and the missing third and fourth characters are read as 'A' (value 0) below.
        int len34 = len * 3 / 4;
        byte[] out = new byte[len34];
        int outIndex = 0;

        int i = 0;
        while (i < len) {
            //解码4个字符
            char ch0 = data[i++];
            char ch1 = data[i++];
            char ch2 = i < len ? data[i++] : 'A';
            char ch3 = i < len ? data[i++] : 'A';

            // This range check must come before the table lookups, which would otherwise index
            // past the 128-entry table.
            if (ch0 > 127 || ch1 > 127 || ch2 > 127 || ch3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int b0 = decodeTable[ch0];
            int b1 = decodeTable[ch1];
            int b2 = decodeTable[ch2];
            int b3 = decodeTable[ch3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[outIndex++] = (byte) o0;
            // These guards drop the zero bytes that the 'A' substitutes produce in the final
            // group.
            if (outIndex < len34) {
                out[outIndex++] = (byte) o1;
            }
            if (outIndex < len34) {
                out[outIndex++] = (byte) o2;
            }
        }
        return out;
    }
}
