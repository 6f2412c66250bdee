/*
 * Turns the registration HTTP reply into a listener call. OkHttp calls onFailure for transport
 * errors and onResponse with the body, which is parsed as a JSON envelope holding code, message
 * and data. A code of 1 has Gson decode data into Config and passes it to onSuccess. Other codes,
 * and JSON that cannot be parsed, go to onError.
 */
package com.ixraro.mgp.sdk.gameassistant.net;

import com.ixraro.mgp.sdk.gameassistant.config.Config;
import com.ixraro.mgp.sdk.gameassistant.listener.OnGameAssistantListener;
import com.ixraro.mgp.sdk.gameassistant.utils.MLog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCallback implements Callback {
    public final OnGameAssistantListener listener;

    public RegisterCallback(OnGameAssistantListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MLog.e("request register fail："+e.toString());
        listener.onError(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can only be consumed once, so it is read whole into a string here and used for
        // both logging and parsing.
        String responseText = response.body().string();
        MLog.e("request register success："+responseText);

        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int code = jsonObject.getInt("code");
            // message is required even when the call succeeds; if the key is missing, the
            // JSONException branch reports onError.
            String msg = jsonObject.getString("message");
            if (code == 1){
                String data = jsonObject.getString("data");
                Config config = new Gson().fromJson(data, Config.class);
                listener.onSuccess(config);

            } else {
                listener.onError(new IllegalStateException(msg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(new IllegalStateException(e));
        }

    }
}
