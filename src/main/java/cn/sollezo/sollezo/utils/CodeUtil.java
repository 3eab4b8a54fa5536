/*
 * Turns a hex string back into text by XOR-ing each decoded byte with the byte at the same
 * position in a key string; decodeS3Secret applies the class's fixed key.
 */
package cn.sollezo.sollezo.utils;

public class CodeUtil {

    private static final String s3_salt_key = "SALT_KEY_PLACEHOLDER";

    public static String decodeS3Secret(String secret) {
        return decodeSecret(s3_salt_key, secret);
    }


    public static String decodeSecret(String filter, String secret) {
        byte[] salt_byte = filter.getBytes();
        StringBuffer stringBuffer = new StringBuffer();
        // The secret must hold an even number of hex digits. An odd length makes charAt(i + 1)
        // throw, and a non-hex pair makes parseInt throw NumberFormatException.
        for (int i = 0; i < secret.length(); i += 2) {
            String s = "" + secret.charAt(i) + secret.charAt(i + 1);
            int re = Integer.parseInt(s, 16) & 0xff;

            int index = i / 2;
            byte salt = 0;
            // Beyond the key's length the salt stays 0, so those bytes pass through unchanged.
            if (index < salt_byte.length) {
                salt = salt_byte[index % salt_byte.length];
            }
            int b = re ^ salt;
            b &= 0xff;
            stringBuffer.append((char) b);
        }
        return stringBuffer.toString();
    }
}
