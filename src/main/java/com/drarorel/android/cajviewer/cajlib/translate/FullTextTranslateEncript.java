package com.drarorel.android.cajviewer.cajlib.translate;

import android.util.Base64;

import com.lzy.MyLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the translated text the translation server sends (translatedText.txt and every block of
 * text/textStruct.js). The server picks one of privateKey by the keyIndex it writes into
 * textStruct.js. A block is Base64 of a 16-byte IV followed by the AES/CBC/PKCS5Padding encryption
 * of the UTF-8 text; each key is Base64 of 16 bytes.
 */
public class FullTextTranslateEncript {
    public static String[] privateKey = {
            "JollbNRrn4WK5PueW1eE0w==",
            "sE3dOjZoFi6S7tsoi7mE4w==",
            "0+ddEWiJzhqBXXUnAOqofQ==",
            "hglWRKVt5MZUob+6NlN6yQ==",
    };

    /**
     * Gives "" for text that this key does not open (not Base64, wrong key, cut short).
     */
    public static String decrypt(String key, String cipherText) {
        try {
            byte[] data = Base64.decode(cipherText.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
                    new IvParameterSpec(Arrays.copyOf(data, 16)));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            MyLogUtils.log("decrypt failed: " + e);
            return "";
        }
    }
}
