package com.drarorel.android.cajviewer.cajlib.translate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullTextTranslateEncriptTest {

    /** What the server sends: Base64 of a 16-byte IV and the AES/CBC text under one of the keys. */
    private static String encrypt(String key, String text) throws Exception {
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + body.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(body, 0, all, 16, body.length);
        return Base64.encodeToString(all, Base64.DEFAULT);
    }

    @Test
    public void blockOpensOnlyWithItsKey() throws Exception {
        String[] keys = FullTextTranslateEncript.privateKey;
        String block = encrypt(keys[2], "Deep learning 深度学习");
        assertEquals("Deep learning 深度学习", FullTextTranslateEncript.decrypt(keys[2], block));
        assertEquals("", FullTextTranslateEncript.decrypt(keys[1], block));
        assertEquals("", FullTextTranslateEncript.decrypt(keys[2], "not a block"));
    }
}
