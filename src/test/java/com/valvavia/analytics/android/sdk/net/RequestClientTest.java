package com.valvavia.analytics.android.sdk.net;

import com.valvavia.analytics.android.sdk.mode.AppBaseBeanV2;
import com.valvavia.analytics.android.sdk.mode.AppCommonBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    @Test
    public void encryptedRecordOpensWithTheBase64KeyAsStandardBase64() throws Exception {
        String marker = "m" + System.nanoTime();
        AppCommonBean bean = new AppCommonBean();
        AppBaseBeanV2 base = bean.getAppBaseBeanV2();
        base.setCarrier("c");
        base.setCountry("cn");
        base.setProvince("p");
        base.setCity("x");
        base.setEvent_properties(marker);
        String key = "k3y-0f-16-bytes!";
        String body = RequestClient.buildCommonData(bean, true, Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));

        String data = new JSONObject(body).getJSONArray("para").getJSONObject(0).getString("data");
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = aes.doFinal(Base64.getDecoder().decode(data));
        String json = new String(plain, StandardCharsets.UTF_8).replace("\0", "");
        assertTrue(json, json.startsWith("[{") && json.contains(marker));
    }
}
