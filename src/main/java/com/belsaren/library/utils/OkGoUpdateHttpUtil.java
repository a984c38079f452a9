package com.belsaren.library.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP for the update library with OkHttp. Replies are handed to the callback on the main
 * thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    /**
     * A setting: when not null (e.g. "http://127.0.0.1:8080"), requests go to this scheme, host
     * and port instead of the ones in the URL, keeping the path and query.
     */
    public static String hostOverride = null;

    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(main, callBack, "bad url: " + url);
            return;
        }
        if (hostOverride != null) {
            HttpUrl host = HttpUrl.parse(hostOverride);
            if (host != null) {
                httpUrl = httpUrl.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
            }
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(httpUrl).post(form.build()).build();
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callBack, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    final String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        deliverError(main, callBack, "HTTP " + response.code());
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    deliverError(main, callBack, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler main, final Callback callBack, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(message);
            }
        });
    }
}
