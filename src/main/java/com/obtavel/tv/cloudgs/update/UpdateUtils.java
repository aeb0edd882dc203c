/*
 * Fetches a file over HTTP with one shared OkHttp client, writes it to the path from getApkFile
 * and reports progress, success or failure, then opens the Android package installer on it.
 * download runs the request asynchronously, and OkHttp calls back on its own thread. Each listener
 * call is therefore posted to a Handler on the main looper, and events keep the order in which
 * they happened. UpdateFragment drives the sequence: getApkFile, then download, then installApk
 * from onSuccess.
 */
package com.obtavel.tv.cloudgs.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK and hands it to the package installer.
 */
public class UpdateUtils {

    /** Folder of the downloaded APK, relative to the app's files dir (set by SplashActivity). */
    public static String APP_UPDATE_DOWN_APK_PATH;

    /**
     * One client serves every download, so all of them share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** Download events, all delivered on the main thread. */
    public interface DownloadListener {
        /** percent is 0..100, or -1 while the size is unknown. */
        void onProgress(int percent);

        void onSuccess(File apk);

        void onFail(Exception e);
    }

    public static File getApkFile(Context context, String apkName) {
        // For apkName "tv" the file is tv.apk inside APP_UPDATE_DOWN_APK_PATH under the app's
        // files dir.
        return new File(new File(context.getFilesDir(), APP_UPDATE_DOWN_APK_PATH), apkName + ".apk");
    }

    public static void download(String url, final File apk, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so that it takes the same path as a
                    // network error, with a message such as "HTTP 404".
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    ResponseBody body = response.body();
                    // OkHttp gives -1 here when the server sends no length.
                    long total = body.contentLength();
                    // FileOutputStream fails if the folder is missing, so the folder is created
                    // first.
                    apk.getParentFile().mkdirs();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        // -2 is neither a real percent nor the unknown marker -1, so the first
                        // chunk always posts.
                        int lastPercent = -2;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // The product is taken as a long: with total 2,000,000, done 8,192
                            // gives 0 and done 1,000,000 gives 50.
                            final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            // Post only when the shown value changes.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closing before onSuccess is posted means the installer sees the whole
                        // file.
                        out.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(apk);
                        }
                    });
                } catch (final IOException e) {
                    // Reusing onFailure means a failure while writing also reaches onFail on the
                    // main thread, after the progress events already posted.
                    onFailure(call, e);
                } finally {
                    // Runs after both success and failure and releases the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Opens the package installer on the APK through a content URI of authority
     * packageName + ".fileprovider".
     */
    public static void installApk(Context context, File apk, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest that covers the APK's
        // folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed because the
        // context may be the application.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
