/*
 * Builds a form-encoded POST through a fluent chain, sends it on a shared OkHttp client, and
 * reports the outcome to a DialogCallback on the main thread. onPost sets the URL and addParams
 * collects fields. onPostRequest then resolves the URL, adds the token header, calls onStart and
 * enqueues the call. Conversion runs on OkHttp's background thread, and onFinish is posted ahead
 * of one of onSuccess, onError or onFailure.
 */
package com.evleto.okhttp.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.obtavel.tv.cloudgs.constants.Constant;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 发送表单 POST 请求：
 * <pre>
 * NetworkService.newInstance(context).onPost(url).addParams(name, value)...onPostRequest(callback);
 * </pre>
 * 每个请求都带上保存的 token（请求头 {@link #TOKEN_HEADER}）。回调在主线程执行。
 */
public class NetworkService {

    /**
     * Java 系统属性：API 服务器地址，例如 http://127.0.0.1:8765。设置后每个请求（绝对或相对地址）
     * 都发往该服务器，路径和参数不变（只换 scheme、host、port）；未设置时按原地址发送。
     */
    public static final String API_SERVER_PROPERTY = "cloudgs.api.server";

    /**
     * 携带用户 token 的请求头。
     */
    public static final String TOKEN_HEADER = "Token";

    /**
     * One client serves every instance, so connections and dispatcher threads are shared across
     * requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The form builder is never cleared, so a second request from the same instance resends the
     * earlier fields.
     */
    private final FormBody.Builder params = new FormBody.Builder();
    private String url;

    private NetworkService() {
    }

    /**
     * Each call returns a new instance with an empty form and no URL.
     */
    public static NetworkService newInstance(Context context) {
        return new NetworkService();
    }

    public NetworkService onPost(String url) {
        this.url = url;
        return this;
    }

    public NetworkService addParams(String name, String value) {
        // A null value is skipped, so that field is absent from the form rather than sent empty.
        if (value != null) params.add(name, value);
        return this;
    }

    public NetworkService addParams(String name, int value) {
        params.add(name, String.valueOf(value));
        return this;
    }

    /**
     * 相对地址前加 {@link Constant#BASE_URL}。
     */
    public <T> void onPostRequest(DialogCallback<T> callback) {
        onPostRequest(callback, NetworkDomType.BASIC);
    }

    public <T> void onPostRequest(final DialogCallback<T> callback, NetworkDomType domType) {
        String requestUrl = url;
        // HttpUrl.parse returns null unless the string is an absolute http or https URL. With
        // BASIC, a relative path like api/B2cTVShop/... gets the base prefix, while a full URL is
        // used as is.
        if (domType == NetworkDomType.BASIC && HttpUrl.parse(requestUrl) == null) {
            requestUrl = Constant.BASE_URL + requestUrl;
        }
        // The callback's tag becomes the request tag, which is null when getOnlyTag is not
        // overridden.
        Request.Builder builder = new Request.Builder()
                .url(toApiServer(requestUrl))
                .tag(callback.getOnlyTag())
                .post(params.build());
        String token = UserHelper.getUserToken();
        // The header is left off when no token is stored.
        if (!TextUtils.isEmpty(token)) {
            builder.header(TOKEN_HEADER, token);
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs synchronously on the caller's thread before the call is enqueued, so any
        // dialog it opens exists before onFinish can be posted.
        callback.onStart();
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> {
                    callback.onFinish();
                    callback.onFailure(Response.<T>error(e));
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response raw) {
                // A non-2xx status becomes an IOException such as "HTTP 404 Not Found" and goes to
                // onFailure. convertResponse is never called for it.
                if (!raw.isSuccessful()) {
                    raw.close();
                    final IOException e = new IOException("HTTP " + raw.code() + " " + raw.message());
                    handler.post(() -> {
                        callback.onFinish();
                        callback.onFailure(Response.<T>error(e));
                    });
                    return;
                }
                Response<T> response;
                try {
                    // Any Throwable from conversion, such as NetworkResponseException for a
                    // nonzero state or a Gson parse error, becomes an error response routed to
                    // onError.
                    response = Response.success(callback.convertResponse(raw));
                } catch (Throwable t) {
                    response = Response.error(t);
                } finally {
                    // The body is closed here whether conversion returned or threw.
                    raw.close();
                }
                final Response<T> result = response;
                handler.post(() -> {
                    callback.onFinish();
                    // A null exception marks success. onFinish runs first, so the dialog is closed
                    // before the handler runs.
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }

    /**
     * 设置了 {@link #API_SERVER_PROPERTY} 时把地址的 scheme、host、port 换成该服务器的。
     */
    private static String toApiServer(String requestUrl) {
        // HttpUrl.get throws IllegalArgumentException for a malformed value. That happens while
        // the request is built, before onStart, so no callback is reached.
        String server = System.getProperty(API_SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return requestUrl;
        }
        HttpUrl serverUrl = HttpUrl.get(server);
        // Only scheme, host and port are replaced; path and query are kept. If the server value
        // has no port, port() gives its scheme's default, such as 80 for http, and that replaces
        // the request's port.
        return HttpUrl.get(requestUrl).newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }

    public enum NetworkDomType {
        /**
         * 相对地址前加 Constant.BASE_URL
         */
        BASIC,
        /**
         * 按原地址发送
         */
        NO_BASIC
    }
}
