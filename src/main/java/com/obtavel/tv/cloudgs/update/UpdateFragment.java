/*
 * Shows a dialog with an update message, then downloads the APK through UpdateUtils and starts the
 * installer. showFragment packs the force flag, URL, APK name, message and package name into the
 * arguments and keeps the new dialog in a static field, and every later step reads its values back
 * from those arguments. Pressing update hides both buttons, blocks cancelling and shows progress
 * until UpdateUtils reports success or failure. Success installs and dismisses, while failure
 * restores the buttons. A DismissListener, if set, hears of a cancel and of the start of
 * installation.
 */
package com.obtavel.tv.cloudgs.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.window.abs.AbsDialogFragment;

import java.io.File;

/**
 * Update dialog: shows the change log, downloads the APK with its progress and starts the
 * installer. A forced update has no cancel button and cannot be cancelled.
 */
public class UpdateFragment extends AbsDialogFragment {

    public interface DismissListener {
        void onCancel();

        void onBeginInstallApk();
    }

    private static final String KEY_FORCE = "force";
    private static final String KEY_DOWN_URL = "downUrl";
    private static final String KEY_APK_NAME = "apkName";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * Set by every showFragment call; nothing in this class resets it.
     */
    private static UpdateFragment instance;

    private DismissListener dismissListener;
    private TextView tvPercent;
    private ProgressBar progressBar;
    private Button btnUpdate;
    private Button btnCancel;

    /**
     * The listener is not part of the arguments and has to be set afterwards through
     * getInstance().setOnDismissListener.
     */
    public static void showFragment(FragmentActivity activity, boolean force, String downUrl, String apkName,
                                    String message, String packageName) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_FORCE, force);
        args.putString(KEY_DOWN_URL, downUrl);
        args.putString(KEY_APK_NAME, apkName);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_PACKAGE_NAME, packageName);
        instance = new UpdateFragment();
        instance.setArguments(args);
        instance.show(activity.getSupportFragmentManager());
    }

    /** The instance last shown by showFragment. */
    public static UpdateFragment getInstance() {
        return instance;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_update;
    }

    @Override
    protected boolean issCancelable() {
        // Read from the arguments each time, so it still reports the original choice after
        // startDownload has called setCancelable(false); onFail depends on that.
        return !getArguments().getBoolean(KEY_FORCE);
    }

    @Override
    protected int getStyle() {
        return android.R.style.Theme_Holo_Light_Dialog_MinWidth;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvMessage = view.findViewById(R.id.tv_update_message);
        tvPercent = view.findViewById(R.id.tv_update_percent);
        progressBar = view.findViewById(R.id.pb_update_progress);
        btnUpdate = view.findViewById(R.id.btn_update_confirm);
        btnCancel = view.findViewById(R.id.btn_update_cancel);
        tvMessage.setText(getArguments().getString(KEY_MESSAGE));
        if (!issCancelable()) btnCancel.setVisibility(View.GONE);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Calling dismiss directly does not pass through onCancel, so the listener is told
                // here.
                notifyCancel();
            }
        });
        // Focus starts on the update button, so the first key press acts on it.
        btnUpdate.requestFocus();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The back key on an optional update counts as cancel.
        super.onCancel(dialog);
        // onCancel runs only when the dialog itself is cancelled, not on dismiss, so this and the
        // cancel button never both notify for the same close.
        notifyCancel();
    }

    private void notifyCancel() {
        if (dismissListener != null) dismissListener.onCancel();
    }

    private void startDownload() {
        // The application context stays usable in the callbacks whatever happens to the fragment,
        // and installApk adds FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
        // non-activity context requires.
        final Context context = getContext().getApplicationContext();
        final String packageName = getArguments().getString(KEY_PACKAGE_NAME);
        File apk = UpdateUtils.getApkFile(context, getArguments().getString(KEY_APK_NAME));
        // While downloading, neither button nor the back key can leave the dialog.
        setCancelable(false);
        btnUpdate.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        tvPercent.setVisibility(View.VISIBLE);
        tvPercent.setText(R.string.update_downloading);
        // All three callbacks arrive on the main thread, so they can touch the views directly.
        UpdateUtils.download(getArguments().getString(KEY_DOWN_URL), apk, new UpdateUtils.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                // -1 means the size is unknown; the bar stays at 0 and the text keeps its
                // downloading message.
                if (percent < 0) return;
                progressBar.setProgress(percent);
                tvPercent.setText(context.getString(R.string.update_percent, percent));
            }

            @Override
            public void onSuccess(File apk) {
                UpdateUtils.installApk(context, apk, packageName);
                // Allowing state loss lets the dismiss go through even if the host activity has
                // already saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                if (dismissListener != null) dismissListener.onBeginInstallApk();
            }

            @Override
            public void onFail(Exception e) {
                // Offers the same choices again.
                setCancelable(issCancelable());
                tvPercent.setText(R.string.update_download_fail);
                // Only the progress bar goes away; the percent text stays to show the failure
                // message, and a forced update gets back only the update button.
                progressBar.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                if (issCancelable()) btnCancel.setVisibility(View.VISIBLE);
                btnUpdate.requestFocus();
            }
        });
    }
}
