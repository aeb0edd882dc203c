/*
 * Runs start-up in order: get storage permission, ask the server for an app update, then route the
 * user. Once storage access is granted, checkAppUpdate posts the current version code. Its
 * success, error and failure callbacks all end in showUpdate, which either opens an update dialog
 * or goes straight to handleJumpLogic. A stored user token leads to an expiry check and then the
 * home screen or a blocking notice. With no token, the code fetches an intro video and opens the
 * login screen with its url. The update flags and the video entity are fields shared across these
 * callbacks.
 */
package com.obtavel.tv.cloudgs.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.service.ArrayCallback;
import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.lzy.okgo.model.Response;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.entity.PastDueEntity;
import com.obtavel.tv.cloudgs.entity.VersionUpdateEntity;
import com.obtavel.tv.cloudgs.entity.VideoIntroduceEntity;
import com.obtavel.tv.cloudgs.update.UpdateFragment;
import com.obtavel.tv.cloudgs.update.UpdateUtils;
import com.obtavel.tv.cloudgs.util.ExpiredHelper;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class SplashActivity extends BaseLeanbackActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    /**
     * Holds the first entry of the intro-video list. It stays null if the list was null or empty.
     */
    private VideoIntroduceEntity videoIntroduceEntity;
    private static final int RC_EXTERNAL_STORAGE = 124;
    /**
     * Both flags start false. The error and failure paths pass their current values, which stay
     * false unless a successful check has already set them.
     */
    boolean isNeedUpdate = false;//是否需要更新
    boolean isForceUpdate = false;//是否强制更新
    private String desc;
    //apk文件名
    public static final String apkName = "云货架";
    /**
     * An empty or null token sends handleJumpLogic to the login path.
     */
    private String userToken;
    /**
     * Must match the pair tested in hasStoragePermission, because granting this request is what
     * lets externalStorageTask go on.
     */
    private static final String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Plain launch with no extras; the splash reads everything it needs itself.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_splash);
        onLoadingDatas();
    }

    @Override
    protected void setupViews() {
        // Shows the version name as text, while the update check sends the numeric version code
        // instead.
        String appVersion = AppUtils.getAppVersionName();
        tvVersionName.setText(appVersion);
    }

    @Override protected void onLoadingDatas() {
        // The token is read once, before the permission step, so later routing uses the token as
        // it was at start-up. The shared download path is set here, before any update dialog can
        // be shown.
        userToken = UserHelper.getUserToken();
        //升级包下载位置
        UpdateUtils.APP_UPDATE_DOWN_APK_PATH = "apk" + File.separator + "downApk";
        externalStorageTask();
    }

    private void checkAppUpdate() {
        NetworkService.newInstance(this)
                .onPost("https://api.cloud-shelf.example/api/Misc/AppVersionCheck")
                .addParams("code", "YOUR_APP_CODE")
                .addParams("Version", AppUtils.getAppVersionCode())
                .addParams("AppId", "0")
                .onPostRequest(new ObjectCallback<VersionUpdateEntity>(VersionUpdateEntity.class) {

                    @Override
                    public void onSuccess(Response<VersionUpdateEntity> response) {
                        // A null body offers no update and goes straight to the jump logic.
                        if (response.body() == null) {
                            showUpdate(isNeedUpdate, isForceUpdate, "", "");
                            return;
                        }
                        VersionUpdateEntity info = response.body();
                        LogUtils.e(info.toString());
                         /*判断升级信息*/
                        if (info.updateType > 0) {
                                /*有新的版本*/
                            isNeedUpdate = true;
                            // Only updateType 1 forces the update. Any other positive value, such
                            // as 2, gives an optional update with isForceUpdate false. Zero or
                            // below clears the need flag but leaves isForceUpdate as it was.
                            if (info.updateType == 1) {
                                //强制升级
                                isForceUpdate = true;
                            } else {
                                //非强制升级
                                isForceUpdate = false;
                            }
                        } else {
                                /*无升级信息*/
                            isNeedUpdate = false;
                        }
                        //显示更新提示框
                        showUpdate(isNeedUpdate, isForceUpdate, info.address, info.changeLog);
                    }

                    @Override
                    public void onError(Response<VersionUpdateEntity> response) {
                        // An error response, like a failure, goes straight to the jump logic.
                        super.onError(response);
                        showUpdate(isNeedUpdate, isForceUpdate, "", "");
                    }

                    @Override
                    public void onFailure(Response<VersionUpdateEntity> response) {
                        super.onFailure(response);
                        // Failure, like error, passes the current flags and empty strings to
                        // showUpdate, so the splash still moves on after a network problem.
                        showUpdate(isNeedUpdate, isForceUpdate, "", "");
                    }

                }, NetworkService.NetworkDomType.NO_BASIC);
    }


    /**
     * 处理跳转逻辑
     * 判断本地是否有token
     * 1 有：检查账号到期情况后跳到HomeManagerActivity界面
     * 2 无：获取介绍视频后跳到登录界面
     */
    private void handleJumpLogic() {
        // TextUtils.isEmpty treats null and "" alike, so a missing token and an empty one both
        // take the intro-video path.
        if (!TextUtils.isEmpty(userToken)) {
            // Every listener callback ends on HomeManagerActivity except onSuccess with IsShow
            // equal to 1, which shows a blocking notice instead.
            ExpiredHelper.getInstance().getPastDue(this);
            ExpiredHelper.getInstance().setmListener(new ExpiredHelper.Listener() {

                @Override
                public void onSuccess(PastDueEntity pastDueEntity) {
                    String expiredStr = pastDueEntity.ShowDesc;
                    // The text is rebuilt only when both the end time and the description are
                    // present; otherwise ShowDesc is used as it is.
                    if (!TextUtils.isEmpty(pastDueEntity.JdhServiceEndTime) && !TextUtils.isEmpty(pastDueEntity.ShowDesc)) {//颜色字体处理
                        expiredStr = "您账号于：" + pastDueEntity.JdhServiceEndTime + pastDueEntity.ShowDesc;
                        Spannable span = Spannable.Factory.getInstance().newSpannable(expiredStr);
                        int color = Color.parseColor("#fa5438");
                        // The prefix before the end time is five characters long. Indices 5 to 15
                        // therefore cover the ten characters after it, which are the start of
                        // JdhServiceEndTime.
                        span.setSpan(new ForegroundColorSpan(color), 5, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        expiredStr = span.toString();
                    }
                    // With IsShow equal to 1, the user stays on the splash with a dialog whose
                    // only exit closes the app. Any other value continues to the home screen.
                    if (pastDueEntity.IsShow == 1) {
                        showNoticeDialog(SplashActivity.this, "温馨提示", expiredStr);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, HomeManagerActivity.class);
                        startActivity(intent);
                        // finish removes the splash, so pressing back on the home screen does not
                        // return to it.
                        finish();
                    }
                }

                @Override
                public void onFail() {
                    Intent intent = new Intent(SplashActivity.this, HomeManagerActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError() {
                    Intent intent = new Intent(SplashActivity.this, HomeManagerActivity.class);
                    startActivity(intent);
                    finish();
                }

            });

        } else {
            getVideoIntroduce();
        }
    }

    /**
     * 获取视频接口
     */
    private void getVideoIntroduce() {
        NetworkService.newInstance(SplashActivity.this).onPost("https://api.cloud-shelf.example/api/JdhTvSearchWord/GetTvShopVideoIntroduce")
                .onPostRequest(new ArrayCallback<VideoIntroduceEntity>(VideoIntroduceEntity.class) {
                    @Override
                    public void onSuccess(Response<List<VideoIntroduceEntity>> response) {
                        List<VideoIntroduceEntity> dataEntitiesList = response.body();
                        // Only the first entry is used. A null or empty list leaves
                        // videoIntroduceEntity unchanged.
                        if (dataEntitiesList != null && !dataEntitiesList.isEmpty()) {
                            LogUtils.e(dataEntitiesList.size());
                            videoIntroduceEntity = dataEntitiesList.get(0);
                        }
                        // With a null or empty list the video url is "" and login still opens.
                        String videoUrl = (videoIntroduceEntity == null) ? "" : videoIntroduceEntity.getVideoUrl();
                        LoginActivity.startActivity(SplashActivity.this, videoUrl);
                        finish();
                    }

                    @Override
                    public void onError(Response<List<VideoIntroduceEntity>> response) {
                        super.onError(response);
                        // The server's error text is shown only for a NetworkResponseException
                        // that carries some. Login then opens with an empty video url in every
                        // case.
                        if (response.getException() instanceof NetworkResponseException) {
                            NetworkResponseException exception = (NetworkResponseException) response.getException();
                            if (!TextUtils.isEmpty(exception.getErrContent())) {
                                ToastUtils.showShort(exception.getErrContent());
                            }
                        }
                        LoginActivity.startActivity(SplashActivity.this, "");
                        finish();
                    }
                }, NetworkService.NetworkDomType.NO_BASIC);
    }

    /**
     * EasyPermissions calls this annotated method again once every permission in request
     * RC_EXTERNAL_STORAGE has been granted. The update check then runs with no second user action.
     */
    @AfterPermissionGranted(RC_EXTERNAL_STORAGE)
    public void externalStorageTask() {
        // Checking again here lets the same method serve both the first call and the repeat call
        // after a grant.
        if (hasStoragePermission()) {
            checkAppUpdate();//存储权限申请完成
        } else {
            // Shows the rationale with yes and no buttons before the system dialog. The result
            // comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_EXTERNAL_STORAGE, mPermission)
                    .setRationale(getString(R.string.external_stroage))
                    .setNegativeButtonText(R.string.no)
                    .setPositiveButtonText(R.string.yes)
                    .build());
        }
    }

    /**
     * 显示版本升级提示框
     *
     * @param isNeedUpdate
     */
    private void showUpdate(boolean isNeedUpdate, boolean isForceUpdate, String downUrl, String showMsg) {
        // A needed update opens UpdateFragment and waits for the user. Cancelling continues to
        // handleJumpLogic. Starting the install shows a toast and closes the splash without any
        // routing.
        if (isNeedUpdate) {
            UpdateFragment.showFragment(this, isForceUpdate, downUrl, apkName, showMsg, "com.obtavel.tv.cloudgs");
            UpdateFragment.getInstance().setOnDismissListener(new UpdateFragment.DismissListener() {
                @Override
                public void onCancel() {
                    LogUtils.e(" showUpdate onCancel");
                    handleJumpLogic();
                }

                @Override
                public void onBeginInstallApk() {
                    ToastUtils.showShort("开始安装");
                    finish();
                }
            });
        } else {
            handleJumpLogic();
        }
    }

    /**
     * 显示到期提示框
     *
     * @param activity
     * @param title
     * @param content
     */
    private void showNoticeDialog(Activity activity, String title, String content) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.exitApp();
                    }
                }).create();
        // The dialog is not cancelable, so back and outside taps do nothing. The button, which
        // exits the app, is the only way to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions then reports through onPermissionsGranted or onPermissionsDenied. When
        // every permission is granted, it calls the @AfterPermissionGranted method again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Checks the same two permissions as mPermission and returns true only when both are held.
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs here. After a grant, the flow continues through the repeat call to
        // externalStorageTask.
        LogUtils.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.e("onPermissionsDenied" + requestCode);
        // When a permission was denied permanently, a toast explains and the app's system settings
        // page opens. A plain denial only logs.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.showShort(R.string.external_stroage_app_setting);
            PermissionUtils.launchAppDetailsSettings();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // Both rationale callbacks only log. Accepting the rationale goes on to the system
        // permission request.
        LogUtils.e("onRationaleAccepted" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtils.e("onRationaleDenied" + requestCode);
    }
}
