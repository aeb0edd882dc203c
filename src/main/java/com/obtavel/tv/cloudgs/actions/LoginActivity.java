/*
 * Shows a login QR code fetched from the server and polls the server with that code until a phone
 * completes the login, the code expires or 60 seconds pass. createQrCode stores the code and loads
 * its image, then starts mTimeCounterRunnable on mHandler. Each run of the runnable calls
 * loopLogin, which posts the code with device details. A response carrying a token either saves
 * the user and opens the home screen, or shows a notice dialog when the server asks for one. The
 * code, the handler and the time counter are shared by these methods, and each success or expiry
 * path removes the pending runnable to stop polling.
 */
package com.obtavel.tv.cloudgs.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.Response;
import com.owen.focus.FocusBorder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.actions.player.JZPlayerActivity;
import com.obtavel.tv.cloudgs.entity.CreateQrCodeEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;

public class LoginActivity extends BaseLeanbackActivity {

	/**
	 * The URL put in the "VideoUrl" extra is read back in onLoadingDatas and later played when the
	 * app introduction row is clicked.
	 */
	public static void startActivity(Context context, String videoUrl) {
		context.startActivity(
				new Intent(context, LoginActivity.class).putExtra("VideoUrl", videoUrl)
		);
	}

	private static final String TAG = LoginActivity.class.getSimpleName();
	@BindView(R.id.tv_refresh_code)
	TextView tvRefreshCode;
	@BindView(R.id.tv_app_introduce)
	TextView tvAppIntroduce;
	@BindView(R.id.ll_qrCode_invalid)
	LinearLayout llQrCodeInvalid;
	@BindView(R.id.ll_app_introduce)
	LinearLayout llAppIntroduce;
	@BindView(R.id.ll_login_scan)
	LinearLayout llLoginScan;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	@BindView(R.id.iv_qr_code)
	ImageView ivQrCode;
	@BindView(R.id.iv_right_arrow)
	ImageView ivRightArrow;
	private FocusBorder mColorFocusBorder, blackBorder;
	/**
	 * Created with the activity, so the polling runnable runs on the main thread and can touch
	 * views directly.
	 */
	private Handler mHandler = new Handler();
	private String qrCodeEntityCode;
	/**
	 * Length of the polling window in milliseconds (60 000).
	 */
	long countDownTime = 1000 * 60;
	/**
	 * Delay between polls in milliseconds (5 000); each run also adds this to time.
	 */
	long interval = 1000 * 5;
	long time = interval;
	/**
	 * Polls once per run and reschedules itself until time passes countDownTime. Since
	 * initCountDownTimeLoop sets time to 0, runs see time = 5000, 10000, … 65000: that is 13
	 * polls, 5 s apart, and the last one, about 60 s after the first, also shows the invalid-code
	 * overlay and stops.
	 */
	private Runnable mTimeCounterRunnable = new Runnable() {
		@Override
		public void run() {
			time += interval;
			loopLogin();
			if (time > countDownTime) {
				llQrCodeInvalid.setVisibility(View.VISIBLE);
				mHandler.removeCallbacks(mTimeCounterRunnable);
			} else mHandler.postDelayed(this, interval);
		}
	};
	private String videoUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class is given the layout; onLoadingDatas then reads the intent and requests
		// the first QR code.
		super.onCreate(savedInstanceState, R.layout.activity_login_layout);
		onLoadingDatas();
	}

	@Override
	protected void setupViews() {
		initFocusBorder();
	}

	/**
	 * Reached through the debounced click listeners that LoginActivity_ViewBinding attaches to
	 * these two views.
	 */
	@OnClick({R.id.tv_refresh_code, R.id.ll_app_introduce})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_refresh_code:
				refreshCode();
				break;
			case R.id.ll_app_introduce:
				//出现一个视频播放页面
				try {
					// A missing or empty extra shows a short notice instead of opening the player.
					if (TextUtils.isEmpty(videoUrl)) {
						ToastUtils.showShort("暂无简介视频资料");
						return;
					}
					JZPlayerActivity.start(this, videoUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
		}
	}


	@Override
	protected void onLoadingDatas() {
		// Must run before createQrCode so the intro video URL is ready by the time the screen can
		// be clicked.
		if (getIntent() != null) videoUrl = getIntent().getStringExtra("VideoUrl");
		createQrCode();
	}

	private void refreshCode() {
		createQrCode();
	}

	/**
	 * Sends the current QR code with device details: DeviceInfo is brand and model joined by "=",
	 * and OpeateSystem is "Android-" plus the SDK version name. The server answers with a user
	 * once the code has been scanned and confirmed.
	 */
	private void loopLogin() {

		String deviceId = DeviceUtils.getUniqueDeviceId();

		String brand = Build.BRAND;
		String model = Build.MODEL;
		String versionName = DeviceUtils.getSDKVersionName();


		NetworkService.newInstance(this).onPost("https://api.cloudtv.example/api/Tv/SearchForLogin")
				.addParams("Code", qrCodeEntityCode)
				.addParams("DeviceInfo", brand + "=" + model)
				.addParams("DeviceSN", deviceId)
				.addParams("OpeateSystem", "Android-" + versionName)
				.onPostRequest(new ObjectCallback<UserEntity>(UserEntity.class) {
					@Override
					public void onSuccess(Response<UserEntity> response) {
						UserEntity body = response.body();
						// A response without a token leaves everything as it is, so polling simply
						// goes on to the next run.
						if (body != null && !TextUtils.isEmpty(body.getToken())) {
							LogUtils.e(TAG, "onSuccess: " + body.toString());
							// When the account needs a notice, the dialog is shown and login stops
							// there: no user data or token is saved and polling stops, so one
							// dialog shows.
							if (body.IsShowPop == 1) {
								mHandler.removeCallbacks(mTimeCounterRunnable);
								showNoticeDialog("温馨提示", body.ShowPopMessage, body.ShowPopType, body.FrozenTime);
								return;
							}
							UserHelper.saveUserData(new GsonBuilder().create().toJson(body));
							UserHelper.saveUserToken(body.getToken());
							// Stopping the loop before finish keeps pending runs from sending more
							// requests while the home screen opens.
							mHandler.removeCallbacks(mTimeCounterRunnable);
							Intent intent = new Intent(LoginActivity.this, HomeManagerActivity.class);
							startActivity(intent);
							finish();
							ToastUtils.showShort("登录成功!");
						}
					}

					@Override
					public void onError(Response<UserEntity> response) {
						super.onError(response);
						if (response.getException() instanceof NetworkResponseException) {
							NetworkResponseException ex = (NetworkResponseException) response.getException();
							LogUtils.e(ex.getErrContent());
							//"二维码已过期，请刷新后重试"
							if (ex.getState() == NetworkResponseException.ErrorState.UNKNOWN_ERROR && ex.getErrContent().equals("二维码已过期，请刷新后重试")) {
								llQrCodeInvalid.setVisibility(View.VISIBLE);
								mHandler.removeCallbacks(mTimeCounterRunnable);
								Toast.makeText(LoginActivity.this, ex.getErrContent(), Toast.LENGTH_SHORT).show();
							}
						}
						response.getException().printStackTrace();
					}
				}, NetworkService.NetworkDomType.NO_BASIC);

	}

	/**
	 * Requests a new login code. On a usable response (non-null, with a non-empty image URL) it
	 * hides the invalid overlay, stores the code that loopLogin sends, loads the QR image through
	 * Glide and starts polling. A null or empty response leaves the previous code and overlay as
	 * they were.
	 */
	private void createQrCode() {
		NetworkService.newInstance(this).onPost("https://api.cloudtv.example/api/Tv/CreateLoginQRCode")
				.onPostRequest(new ObjectCallback<CreateQrCodeEntity>(CreateQrCodeEntity.class) {
					@Override
					public void onSuccess(Response<CreateQrCodeEntity> response) {
						CreateQrCodeEntity createQrCodeEntity = response.body();
						if (createQrCodeEntity != null && !TextUtils.isEmpty(createQrCodeEntity.getLoginQRCode())) {
							llQrCodeInvalid.setVisibility(View.GONE);//设置二维码为有效
							qrCodeEntityCode = createQrCodeEntity.getCode();
							Glide.with(LoginActivity.this).load(createQrCodeEntity.getLoginQRCode()).into(ivQrCode);
							initCountDownTimeLoop();
						}
					}

					@Override
					public void onError(Response<CreateQrCodeEntity> response) {
						super.onError(response);
						if (response.getException() instanceof NetworkResponseException) {
							// The error text is shown only for NetworkResponseException failures;
							// other failures pass silently here.
							Toast.makeText(LoginActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}, NetworkService.NetworkDomType.NO_BASIC);

	}


	/**
	 * 初始化循环查询是否登录成功的逻辑
	 */
	private void initCountDownTimeLoop() {
		// The zero-delay post still goes through the handler queue. When this is called on the
		// main thread, time is therefore reset before the first run, and that run raises it to
		// 5000.
		mHandler.postDelayed(mTimeCounterRunnable, 0);
		time = 0;
	}

	/**
	 * Sets up two focus highlights. The white bordered one follows global focus but answers only
	 * for the refresh button. The borderless one with a red shadow is driven by the intro row's
	 * own listener. Each shows itself and hides the other, so only one highlight is visible at a
	 * time.
	 */
	private void initFocusBorder() {
		mColorFocusBorder = new FocusBorder.Builder()
				.asColor()
				.borderColorRes(R.color.white)
				.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 3.2f)
				.shadowColorRes(R.color.white).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 12f)
				.build(this);

		blackBorder = new FocusBorder.Builder()
				.asColor()
				.borderColorRes(R.color.white)
				.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 0f)
				.shadowColorRes(R.color.fancy_gradient_red_end).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 12f)
				.build(this);

		llAppIntroduce.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				// Scales the focused intro row by 1.05 in both directions; the third value is 30
				// dp converted to pixels.
				blackBorder.onFocus(v, FocusBorder.OptionsFactory.get(1.05f, 1.05f, dp2px(30)));
				blackBorder.setVisible(true);
				mColorFocusBorder.setVisible(false);
				tvAppIntroduce.setTextColor(getResources().getColor(R.color.white));
				ivRightArrow.setBackgroundResource(R.drawable.right_white);
			} else {
				// On losing focus, only the text and arrow go back to gray; border visibility
				// changes when another view takes focus.
				tvAppIntroduce.setTextColor(getResources().getColor(R.color.color_gray6_text));
				ivRightArrow.setBackgroundResource(R.drawable.right_gray);
			}
		});

		mColorFocusBorder.boundGlobalFocusListener(new FocusBorder.OnFocusCallback() {
			@Override
			public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
				if (newFocus != null && newFocus.getId() == R.id.tv_refresh_code) {
					blackBorder.setVisible(false);
					mColorFocusBorder.setVisible(true);
					return FocusBorder.OptionsFactory.get(1f, 1f, dp2px(5));
				}
				return null;
			}
		});

	}

	/**
	 * Removes any pending poll so the runnable does not run against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mTimeCounterRunnable);
	}

	/**
	 * Converts dp to pixels with the screen density; for example, at density 2.0, 30 dp gives 60
	 * px.
	 */
	private float dp2px(int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	//弹窗处理（3：冻结）
	private void showNoticeDialog(String showPopTitle, String showPopContent, int popType, String frozenTime) {
		// For type 3 the message becomes the fixed prefix, then the frozen time, then the server
		// text; with no frozen time the message is empty. Other types show the server text
		// unchanged.
		if (popType == 3) {
			if (!TextUtils.isEmpty(frozenTime)) {
				SpannableStringBuilder builder = new SpannableStringBuilder("您账号于:" + frozenTime + showPopContent);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				builder.setSpan(redSpan, 5, 5 + frozenTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				showPopContent = builder.toString();
			} else showPopContent = "";
		}
		new AlertDialog.Builder(this)
				.setTitle(showPopTitle)
				.setMessage(showPopContent)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes the login screen, because login was halted before any
						// user data was saved.
						finish();
					}
				}).create().show();
	}

}
