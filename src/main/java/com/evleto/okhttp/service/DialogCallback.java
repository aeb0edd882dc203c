/*
 * Base for request callbacks. Subclasses convert the raw response and handle success, error or
 * failure, and the base can show a non-cancelable progress dialog between onStart and onFinish.
 */
package com.evleto.okhttp.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * 请求回调。NetworkService 在后台线程调用 convertResponse，其余方法都在主线程调用：
 * <ul>
 * <li>onSuccess：服务器应答（2xx）且 convertResponse 正常返回；</li>
 * <li>onError：服务器应答（2xx）但 convertResponse 抛出异常（ResponseID 不为 0 时为
 * NetworkResponseException，或响应无法解析）；</li>
 * <li>onFailure：没有可用的应答（网络异常、超时或非 2xx 状态码）。</li>
 * </ul>
 */
public abstract class DialogCallback<T> {

    private static final String TAG = "DialogCallback";

    /**
     * Set by showProgressDialog; while it is null, no dialog is shown.
     */
    private Context dialogContext;
    private int dialogMessage;
    private ProgressDialog progressDialog;

    public abstract void onSuccess(Response<T> response);

    /**
     * The default onError and onFailure only log the tag and the response's exception.
     */
    public void onError(Response<T> response) {
        Log.e(TAG, "onError: " + getOnlyTag(), response.getException());
    }

    public void onFailure(Response<T> response) {
        Log.e(TAG, "onFailure: " + getOnlyTag(), response.getException());
    }

    /**
     * 把应答转换为回调数据，在后台线程执行；抛出的异常交给 onError。
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * 请求的标记，NetworkService 把它设为请求的 tag。
     */
    public String getOnlyTag() {
        return null;
    }

    /**
     * 请求进行时显示进度框，结束后关闭。
     *
     * @param context 显示进度框的 Activity
     * @param message 进度框文字的字符串资源 id，0 时显示默认文字
     */
    public DialogCallback<T> showProgressDialog(Context context, int message) {
        this.dialogContext = context;
        this.dialogMessage = message;
        return this;
    }

    /**
     * 请求开始（主线程）。
     */
    void onStart() {
        // Nothing is shown unless showProgressDialog was called before the request started.
        if (dialogContext == null) {
            return;
        }
        progressDialog = new ProgressDialog(dialogContext);
        progressDialog.setMessage(dialogMessage != 0 ? dialogContext.getString(dialogMessage) : "加载中...");
        // A non-cancelable dialog cannot be dismissed with back, so it stays until onFinish.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 请求结束，回调之前（主线程）。
     */
    void onFinish() {
        // Does nothing when no dialog was shown. Clearing the field lets a later onStart create a
        // fresh dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
