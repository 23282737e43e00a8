/*
 * Encrypts strings with AES/CBC into hex text and decrypts them back, using one encrypt cipher and
 * one decrypt cipher held in static fields. initAesKey must succeed first: until then both methods
 * return their input unchanged, and afterwards they also return the input whenever a cipher step
 * fails.
 */
package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static final String AES                 = "AES";
    private static final String CIPHER_ALGORITHM    = "AES/CBC/PKCS7Padding";

    public static final String CHARSET = "utf-8";

    private static boolean isInit;

    private static IvParameterSpec ivParameterSpec;
    private static Cipher aesEncodeCipher;
    private static Cipher aesDecodeCipher;

    /**
     * 用传入的AES key初始化加解密器,利用该key,做加解密响应的数据
     */
    public static void initAesKey(byte[] bys) {
        // Built outside the try block, so a null or empty key array throws
        // IllegalArgumentException to the caller; a key of invalid AES length fails later in init,
        // which only prints a stack trace and does not set isInit.
        SecretKeySpec secretKey = new SecretKeySpec(bys, AES);
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);
        ivParameterSpec = new IvParameterSpec(iv);//使用CBC模式，需要一个向量iv
        try {
            aesEncodeCipher = Cipher.getInstance(CIPHER_ALGORITHM);
            aesEncodeCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            aesDecodeCipher = Cipher.getInstance(CIPHER_ALGORITHM);
            aesDecodeCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //AES加密
    public static String encodeWithAes(String content)throws NullPointerException {
        if (!isInit){
            return content;
        }else if(TextUtils.isEmpty(content)){
            return "";
        }
        String result = null;
        try {
            // doFinal resets the cipher so the shared instance can serve the next call; PKCS7 pads
            // to 16-byte blocks, so a 3-byte input becomes 16 bytes, or 32 hex characters.
            result = DataUtil.bytesToHex(aesEncodeCipher.doFinal(content.getBytes(CHARSET)));
        } catch (Exception e) {
            e.printStackTrace();
            result=content;
        }
        return result;
    }

    public static String decodeWithAes(String content)  throws NullPointerException{
        if (!isInit){
            return content;
        }else if(TextUtils.isEmpty(content)){
            return "";
        }
        String result = null;
        try {
            // One AES block is 16 bytes, or 32 hex characters, so any valid ciphertext length is a
            // multiple of 32: a 64-character string is decrypted, a 48-character one is returned
            // as is.
            if(content.length()%32 != 0){
                LogUtil.i("string size error : "+ content.length());
                return content;
            }

            byte[] decode = DataUtil.hextoBytes(content);//十六进制解码
            result = new String(aesDecodeCipher.doFinal(decode), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            result=content;
        }
        return result;
    }


}
