/*
 * Shows one shop product on a TV screen and fills it from a network lookup. start() packs a shop
 * logo and a goods item into the Intent. onCreate then calls onLoadingDatas, which unpacks them,
 * reads the current user and has requestData pick one of three POST requests by goods.proType.
 * Each successful response reaches updateView, which sets texts, prices, a QR image, the
 * activity-status block and a countdown whose end runs requestData again. Detail HTML is reduced
 * to its image addresses for a RecyclerView, with a placeholder image when there are none.
 * Lifecycle overrides pause, resume and stop the countdown and destroy the WebView.
 */
package com.obtavel.tv.cloudgs.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.LogUtils;
import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.model.Response;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.ColorFocusBorder;
import com.owen.focus.FocusBorder;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.adapter.ProductImageAdapter;
import com.obtavel.tv.cloudgs.entity.GoodsDetailEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.ParseText;
import com.obtavel.tv.cloudgs.util.SystemParamsUtil;
import com.obtavel.tv.cloudgs.util.UserHelper;
import com.obtavel.tv.cloudgs.view.SDAdaptiveTextView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.parceler.Parcels;

/**
 * 商品详情页
 */
public class ProductDetailsActivity extends BaseLeanbackActivity {

    private static final String TAG = ProductDetailsActivity.class.getSimpleName();
    /**
     * The annotated view fields below are bound by Butter Knife from the activity layout, so they
     * are set before setupViews uses them.
     */
    @BindView(R.id.btn_back)
    TextView tvBack;
    @BindView(R.id.tv_activity_status)
    TextView tvActivity;
    @BindView(R.id.tv_activity_end_tips)
    TextView tvActivityEndTips;
    @BindView(R.id.tv_product_title)
    SDAdaptiveTextView tvProductTitle;
    @BindView(R.id.tv_product_desc)
    SDAdaptiveTextView tvProductDesc;
    @BindView(R.id.tv_sku_name)
    TextView tvSkuName;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_sell_price)
    TextView tvSellPrice;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.tv_shopping_information_aftersale)
    TextView tvShoppingInformation;
    @BindView(R.id.webView_detail)
    WebView webViewDetail;
    @BindView(R.id.tv_activity_description)
    TextView tvActivityDescription;
    @BindView(R.id.ll_activity_status_layout)
    LinearLayout llActivityStatusLayout;
    @BindView(R.id.ll_activity_countdownTime)
    LinearLayout llActivityCountDownTime;
    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.countdownView)
    CountdownView countdownView;
    @BindView(R.id.iv_product_small_img)
    ImageView ivProductSmallImg;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.iv_place_holder)
    ImageView iv_NoDetailData;
    /**
     * Built in setupViews over detailImageList; resetImageStyle later refills that same list and
     * hands it back through setNewData.
     */
    private ProductImageAdapter productImageAdapter;

    /**
     * Taken from the Intent extras and loaded into ivShopLogo on every updateView call, whichever
     * request succeeded.
     */
    private String shopLogo;
    /**
     * The goods item passed to start(); requestData reads its proType and ids, so it must be
     * non-null before any request is made.
     */
    private GoodsEntity goods;
    private UserEntity userData;
    /**
     * Copied from goods on each requestData call; updateView switches on this field, not on any
     * value in the response.
     */
    private int proType;
    private ColorFocusBorder mColorFocusBorder;
    private Bundle bundle;
    /**
     * Shared with productImageAdapter by reference, so clearing or refilling it changes the
     * adapter's data too.
     */
    List<String> detailImageList = new ArrayList<>();

    /**
     * The keys "shop_logo" and "goods" must match those read in onLoadingDatas; the goods item is
     * wrapped with Parceler, so onLoadingDatas has to unwrap it the same way.
     */
    public static void start(Context context, String shopLogo, GoodsEntity goods) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shop_logo", shopLogo);
        bundle.putParcelable("goods", Parcels.wrap(goods));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_product_details);

        // Loading starts right after the base setup, so the request runs on every creation,
        // including recreation after a configuration change.
        onLoadingDatas();
    }

    @Override
    protected void setupViews() {
        FrameLayout fl_web = findViewById(R.id.fl_web);
        productImageAdapter = new ProductImageAdapter(detailImageList);
        rvDetail.setAdapter(productImageAdapter);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        // Posting defers the width read until after the frame has been laid out; read straight
        // away, getWidth would still give 0 and the adapter would size images from a zero width.
        fl_web.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = fl_web.getWidth();
                LogUtils.e("ParentWidth" + parentWidth);
                productImageAdapter.setParentWidth(parentWidth);
            }
        });
        // The back button takes the first D-pad focus, and pressing it simply closes this screen.
        tvBack.setFocusable(true);
        tvBack.requestFocus();
        tvBack.setOnClickListener(v -> finish());
        initFocusBorder();
        initWebView(webViewDetail);
        printScreenInfo();
    }

    @Override
    protected void onLoadingDatas() {
        // Without extras the fields stay as they were, and requestData then depends on goods being
        // set some other way.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            shopLogo = bundle.getString("shop_logo");
            goods = Parcels.unwrap(bundle.getParcelable("goods"));
        }
        userData = UserHelper.getUserData();
        requestData();
    }

    /**
     * 请求接口
     */
    private void requestData() {
        proType = goods.proType;
        String proId = goods.id;
        String skId = goods.skId;
        String daId = goods.daId;
        String clubSn = userData.getClubSN();
        String partnerSn = userData.getPartnerSN();
        int areaCode = userData.getDefaultAreaCode();
        int addressId = userData.getDefaultAddressId();
        // proType 1 or 2 uses the request that carries skId, 3 uses the one with daId, area code
        // and address id, and every other value, 0 and 4 included, falls to the last request,
        // which sends the area and address without skId or daId.
        if (proType == 1 || proType == 2) {//自营
            requestSelfBuiltGoods(proId, clubSn, partnerSn, skId);
        } else if (proType == 3) {//分销
            requestDistributionGoods(proId, clubSn, partnerSn, daId, areaCode, addressId);
        } else {//其他优选
            requestPreferedSelectGoods(proId, clubSn, partnerSn, areaCode, addressId);
        }
    }

    /**
     * 获取优选商品详情
     */
    private void requestPreferedSelectGoods(String proId, String clubSn, String partnerSn, int areaCode, int addressId) {
        // All three request methods share the same callback shape and differ only in endpoint and
        // parameters; a null body on success leaves the page state unchanged.
        NetworkService.newInstance(this)
                .onPost("https://api.shop.example/api/B2cTVShop/CustomerGetQwyxGoodsDetailsTV")
                .addParams("ProId", proId)
                .addParams("ClubSN", clubSn)
                .addParams("PartnerSN", partnerSn)
                .addParams("AreaCode", areaCode)
                .addParams("AddressId", addressId)
                .onPostRequest(new ObjectCallback<GoodsDetailEntity>(GoodsDetailEntity.class) {
                    @Override
                    public void onSuccess(Response<GoodsDetailEntity> data) {
                        // The page is switched to its successful state before updateView fills the
                        // views, so content is drawn into a visible layout.
                        if (data.body() != null) {
                            onRequestInvalidateLayout(PageState.SUCCESSFUL);
                            updateView(data.body());
                        }
                    }

                    @Override
                    public void onError(Response<GoodsDetailEntity> response) {
                        super.onError(response);
                        // Only a NetworkResponseException surfaces its message as a toast; other
                        // errors go only to the superclass handler.
                        if (response.getException() instanceof NetworkResponseException) {
                            Toast.makeText(ProductDetailsActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Response<GoodsDetailEntity> response) {
                        super.onFailure(response);
                        // A transport failure, as opposed to an error response, switches the page
                        // to its failure state.
                        onRequestInvalidateLayout(PageState.FAILURE);
                    }
                }, NetworkService.NetworkDomType.NO_BASIC);
    }


    /**
     * 获取分销商品详情
     */
    private void requestDistributionGoods(String proId, String clubSn, String partnerSn, String daId, int areaCode, int addressId) {
        // Same flow as the request above, with the distribution id DAId added to the parameters.
        NetworkService.newInstance(this)
                .onPost("https://api.shop.example/api/B2cTVShop/CustomerGetDistributionGoodsDetailsTV")
                .addParams("ProId", proId)
                .addParams("ClubSN", clubSn)
                .addParams("PartnerSN", partnerSn)
                .addParams("DAId", daId)
                .addParams("AreaCode", areaCode)
                .addParams("AddressId", addressId)
                .onPostRequest(new ObjectCallback<GoodsDetailEntity>(GoodsDetailEntity.class) {
                    @Override
                    public void onSuccess(Response<GoodsDetailEntity> data) {
                        Log.e(TAG, String.valueOf(data.body()));
                        if (data.body() != null) {
                            onRequestInvalidateLayout(PageState.SUCCESSFUL);
                            updateView(data.body());
                        }
                    }

                    @Override
                    public void onError(Response<GoodsDetailEntity> response) {
                        super.onError(response);
                        if (response.getException() instanceof NetworkResponseException) {
                            Toast.makeText(ProductDetailsActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Response<GoodsDetailEntity> response) {
                        super.onFailure(response);
                        onRequestInvalidateLayout(PageState.FAILURE);
                    }
                }, NetworkService.NetworkDomType.NO_BASIC);
    }

    /**
     * 获取自营商品详情
     */
    private void requestSelfBuiltGoods(String proId, String clubSn, String partnerSn, String skId) {
        // Same flow again; this request sends SKId and no area code or address id.
        NetworkService.newInstance(this)
                .onPost("https://api.shop.example/api/B2cTVShop/CustomerGetGoodsDetailsB2cTV")
                .addParams("ProId", proId)
                .addParams("ClubSN", clubSn)
                .addParams("PartnerSN", partnerSn)
                .addParams("SKId", skId)
                .onPostRequest(new ObjectCallback<GoodsDetailEntity>(GoodsDetailEntity.class) {
                    @Override
                    public void onSuccess(Response<GoodsDetailEntity> data) {
                        Log.e(TAG, String.valueOf(data.body()));
                        if (data.body() != null) {
                            onRequestInvalidateLayout(PageState.SUCCESSFUL);
                            updateView(data.body());
                        }
                    }

                    @Override
                    public void onError(Response<GoodsDetailEntity> response) {
                        super.onError(response);
                        if (response.getException() instanceof NetworkResponseException) {
                            Toast.makeText(ProductDetailsActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Response<GoodsDetailEntity> response) {
                        super.onFailure(response);
                        onRequestInvalidateLayout(PageState.FAILURE);
                    }
                }, NetworkService.NetworkDomType.NO_BASIC);
    }


    /**
     * The parameter shadows the goods field: inside this method goods is the response entity,
     * while proType still comes from the field set by requestData.
     */
    private void updateView(GoodsDetailEntity goods) {
        //商家logo
        if (!isDestroy(this)) {
            Glide.with(this)
                    .load(shopLogo)
                    .placeholder(R.drawable.ic_def_logo)
                    .into(ivShopLogo);
        }
        // 默认隐藏活动和配送方式
        tvDelivery.setVisibility(View.GONE);//配送方式
        // These defaults are reset on every call because the countdown end runs requestData again,
        // and updateView must not inherit the previous state's visibility.
        llDelivery.setVisibility(View.GONE);//配送方式layout
        tvShoppingInformation.setVisibility(View.GONE);//由 xxx 提供 售后服务,
        llActivityStatusLayout.setVisibility(View.VISIBLE);//活动提示及活动倒计时
        //设置活动倒计时
        countdownView.start(goods.TimeSpan * 1000L);//因为获取的是秒,所以乘以1000
        // When the countdown reaches zero the whole request and update cycle reruns, so the status
        // block moves on, for example from not yet started to started, without user action.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //倒计时结束，再次请求接口获取活动状态
                requestData();
            }
        });

        //根据proType(商品类型) 设置
        switch (proType) {
            // A proType outside 1 to 4 matches no case, so only the defaults above apply and the
            // status layout keeps whatever background and child visibility an earlier call left.
            case 1: //自营
                tvDelivery.setVisibility(View.VISIBLE);//配送方式
                llDelivery.setVisibility(View.VISIBLE);//配送方式layout
                tvShoppingInformation.setVisibility(View.GONE);//由 xxx 提供 售后服务,
                // 继续执行 case 4 的设置
            case 4:
                // For proType 1 this runs after the fall-through, so the net result is the
                // after-sale line shown together with the delivery row; proType 4 shows the
                // after-sale line without delivery.
                tvShoppingInformation.setVisibility(View.VISIBLE);//由 xxx 提供 售后服务,
                llActivityStatusLayout.setBackgroundResource(R.drawable.bg_no_activity);
                llActivityCountDownTime.setVisibility(View.GONE);//活动倒计时
                llQrcode.setVisibility(View.VISIBLE);//活动二维码
                tvActivityEndTips.setVisibility(View.GONE);//活动结束状态标记
                tvActivityDescription.setText(R.string.weChat_buy);
                break;
            case 2://秒杀
                tvDelivery.setVisibility(View.VISIBLE);//配送方式
                llDelivery.setVisibility(View.VISIBLE);//配送方式layout
                tvActivityEndTips.setVisibility(View.GONE);//活动状态,默认显示开始的状态
                // SecKillStatus 1 and 2 show the countdown with different labels; 0 and 3 share
                // the ended layout; any other value shows the QR code and keeps the countdown
                // row's space.
                switch (goods.SecKillStatus) {
                    case 1://开始
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_activity_start); //活动提示背景红色
                        llActivityCountDownTime.setVisibility(View.VISIBLE);//活动倒计时
                        llQrcode.setVisibility(View.VISIBLE);//活动二维码
                        tvActivity.setText("距结束");
                        break;
                    case 2://即将开始
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_activity_unstart);
                        llActivityCountDownTime.setVisibility(View.VISIBLE);//活动倒计时
                        llQrcode.setVisibility(View.GONE);//活动二维码,活动二维码在下一个阶段显示;
                        tvActivity.setText("距开始");
                        break;
                    case 0:
                    case 3://已结束
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_activity_end);
                        llActivityCountDownTime.setVisibility(View.GONE);//活动倒计时
                        llQrcode.setVisibility(View.GONE);//活动二维码
                        tvActivityEndTips.setVisibility(View.VISIBLE);//活动结束状态标记
                        break;
                    default://未参加活动
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_no_activity);
                        // INVISIBLE here keeps the countdown row's space in the layout, unlike the
                        // GONE used by the other branches.
                        llActivityCountDownTime.setVisibility(View.INVISIBLE);//活动倒计时
                        llQrcode.setVisibility(View.VISIBLE);//活动二维码
                        tvActivityEndTips.setVisibility(View.GONE);//活动结束状态标记
                        tvActivityDescription.setText(R.string.weChat_buy);
                        break;
                }
                break;
            case 3://拼团
                // This branch never shows the delivery row, so it stays hidden from the defaults
                // above.
                tvShoppingInformation.setVisibility(View.VISIBLE);//由 xxx 提供 售后服务,
                tvActivityEndTips.setVisibility(View.GONE);//活动状态,默认显示开始的状态
                // Uses ActivityStatus rather than SecKillStatus and has no case 0, so 0 lands in
                // the default branch, which hides the QR code as well.
                switch (goods.ActivityStatus) {
                    case 1://开始
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_activity_start); //活动提示背景红色
                        llActivityCountDownTime.setVisibility(View.VISIBLE);//活动倒计时
                        llQrcode.setVisibility(View.VISIBLE);//活动二维码
                        tvActivity.setText("距结束");
                        break;
                    case 2://即将开始
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_activity_unstart);
                        llActivityCountDownTime.setVisibility(View.VISIBLE);//活动倒计时
                        llQrcode.setVisibility(View.GONE);//活动二维码,活动二维码在下一个阶段显示;
                        tvActivity.setText("距开始");
                        break;
                    case 3://已结束
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_activity_end);
                        llActivityCountDownTime.setVisibility(View.GONE);//活动倒计时
                        llQrcode.setVisibility(View.GONE);//活动二维码
                        tvActivityEndTips.setVisibility(View.VISIBLE);//活动结束状态标记
                        break;
                    default://未参加活动
                        llActivityStatusLayout.setBackgroundResource(R.drawable.bg_no_activity);
                        llActivityCountDownTime.setVisibility(View.GONE);//活动倒计时
                        llQrcode.setVisibility(View.GONE);//活动二维码
                        tvActivityEndTips.setVisibility(View.GONE);//活动结束状态标记
                        tvActivityDescription.setText(R.string.weChat_buy);
                        break;
                }
                break;
        }

        //生成二维码
        createQRCode(goods.GoodsQRCode);
        //商品名称
        tvProductTitle.setText(goods.ProName);
        tvProductTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {               // 这里可能会多次调用，这里只需要获取控件的宽高一次，拿到就将监听移除
                tvProductTitle.setAdaptiveText(goods.ProName);
                tvProductTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        //商品描述
        tvProductDesc.setText(goods.SellingPoint);
        tvProductDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {               // 这里可能会多次调用，这里只需要获取控件的宽高一次，拿到就将监听移除
                tvProductDesc.setAdaptiveText(goods.SellingPoint);
                tvProductDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        //规格
        tvSkuName.setText("规    格: " + (TextUtils.isEmpty(goods.SpecStr) ? "" : goods.SpecStr));
        //原价,原价和显示价相等时不显示
        if (goods.ProPrice == goods.PriceUnderline) {
            tvOldPrice.setVisibility(View.GONE);//隐藏原价
        }
        //现价
        tvSellPrice.setText("¥" + ParseText.formatDecimal(goods.ProPrice, 2));
        //划线价(原价)
        tvOldPrice.setText("¥" + ParseText.formatDecimal(goods.PriceUnderline, 2));
        //中划线
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 由 xxx 提供 售后服务
        tvShoppingInformation.setText("由" + (!TextUtils.isEmpty(goods.BrandName) ? goods.BrandName : "") + "提供售后服务，" +
                "15:00前下单，市县级预计3-5天送达，乡镇村级预计4-7天送达");
        //设置AfterSale 文本颜色,给BrandName上色
        setSpannableStringText(tvShoppingInformation, goods);

        //实例化 RequestOptions 对象
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .override(240, 240);
        //使用第一张图
        if (!TextUtils.isEmpty(goods.Images)) {
            // Only the first comma-separated entry is used; for "a.jpg,b.jpg" the thumbnail loads
            // "a.jpg".
            String smallImg = goods.Images.split(",")[0];
            if (!isDestroy(this)) {
                //  图片
                Glide.with(this)
                        .load(smallImg)
                        .placeholder(R.drawable.pdplaceholder)
                        .apply(options)
                        .into(ivProductSmallImg);
            }
        }
        //加载详情图
        if (!TextUtils.isEmpty(goods.Details)) {
            // Details wins over DetailsImages; both go through the same img-tag extraction, so
            // DetailsImages only yields pictures if it holds HTML img elements.
            resetImageStyle(goods.Details);
        } else if (!TextUtils.isEmpty(goods.DetailsImages)) {
            resetImageStyle(goods.DetailsImages);
        } else {
            // With neither field set, the WebView is hidden and the placeholder shown; rvDetail
            // keeps whatever visibility it had.
            webViewDetail.setVisibility(View.GONE);
            iv_NoDetailData.setVisibility(View.VISIBLE);
            iv_NoDetailData.setBackgroundResource(R.mipmap.big_goods_place_holder);
        }
    }

    /**
     * 生成二维码
     */
    private void createQRCode(String qrCode) {
        // An empty value returns early, so the QR view keeps any bitmap set by an earlier
        // response.
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        Bitmap bitmap = null;
        byte[] decode = null;
        try {
            // The value is expected as a header, a comma, then Base64 data, as in a data URI; only
            // the part after the first comma is decoded.
            decode = Base64.decode(qrCode.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bitmap, from a failed decode or from bytes that are not an image, clears the QR
        // view.
        ivQrCode.setImageBitmap(bitmap);
    }

    /**
     * 给已提供售后服务上色
     */
    private void setSpannableStringText(TextView textView, GoodsDetailEntity goodsDetailEntity) {
        // With no brand name there is nothing to colour and the text stays plain.
        if (TextUtils.isEmpty(goodsDetailEntity.BrandName)) {
            return;
        }
        //富文字不可更改，用 SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        // The span starts at index 1 because the text opens with the single character 由 and the
        // brand name follows; for a brand of 3 characters it covers indices 1 to 3, end 4
        // exclusive. It relies on the text having been set in that form just before.
        ssb.setSpan(new ForegroundColorSpan(Color.RED), 1, goodsDetailEntity.BrandName.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    private void initFocusBorder() {
        // The border is drawn around the focused view; it is only made visible for the detail
        // views and hidden again when the back button gains focus.
        mColorFocusBorder = (ColorFocusBorder) new FocusBorder.Builder()
                .asColor()
                .borderColorRes(R.color.white)
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 3.2f)
                .shadowColorRes(R.color.white)
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                .padding(2.0f)
                .animMode(AbsFocusBorder.Mode.SEQUENTIALLY)
                .build(this);
        // The back button marks its own focus with red text instead of the border, so the border
        // is hidden whenever it takes focus.
        tvBack.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvBack.setTextColor(getResources().getColor(R.color.color_red_s1_text));
                mColorFocusBorder.setVisibility(View.GONE);
            } else {
                tvBack.setTextColor(getResources().getColor(R.color.white));
            }

        });

        // tvBack was already focused in setupViews before this listener existed, so no focus
        // change fires; the red text is set by hand to match the focused look.
        tvBack.requestFocus();
        tvBack.setTextColor(getResources().getColor(R.color.color_red_s1_text));
        // Runs on every focus change in the window; only the detail list and the WebView get
        // border options, and any other view gets null.
        mColorFocusBorder.boundGlobalFocusListener(new FocusBorder.OnFocusCallback() {
            @Override
            public FocusBorder.Options onFocus(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    switch (newFocus.getId()) {
                        case R.id.rv_detail:
                        case R.id.webView_detail:
                            mColorFocusBorder.setVisibility(View.VISIBLE);
                            // Both detail views get the same options, built with an 8 dp value
                            // converted to pixels by dp2px.
                            return FocusBorder.OptionsFactory.get(1.0f, 1.0f, dp2px(8));
                    }
                }
                return null;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts on from the time left when the screen paused or stopped; with no countdown
        // running the remaining time is 0 and nothing starts.
        if (countdownView != null) {
            countdownView.start(countdownView.getRemainTime());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the countdown ticking while the screen is not in front; onResume starts
        // it again.
        if (countdownView != null) {
            countdownView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countdownView != null) {
            // Stop runs after onPause has already paused the countdown; onResume later starts it
            // from getRemainTime.
            countdownView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllViews comes before destroy so the WebView drops its children before its native
        // resources are released.
        if (webViewDetail != null) {
            webViewDetail.removeAllViews();
            webViewDetail.destroy();
        }
    }

    /**
     * htmlDetail
     */
    public void initWebView(WebView webView) {
        // setWebContentsDebuggingEnabled exists only from API 19, hence the version gate; it is
        // static and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Caching is switched off in two ways, app cache here and LOAD_NO_CACHE below, so details
        // are fetched fresh on each load.
        webView.getSettings().setAppCacheEnabled(false);

        WebSettings settings = webView.getSettings();
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持js
        settings.setJavaScriptEnabled(true);
        // 将图片调整到适合WebView的大小
        settings.setUseWideViewPort(true);
        //支持文件读取
        settings.setAllowFileAccess(true);
        //是否整体显示
        settings.setLoadWithOverviewMode(false);

        // 清除历史记录和表单数据
        webView.clearHistory();
        // Clearing history and form data resets the view before any detail content is loaded into
        // it.
        webView.clearFormData();
        /**
         *
         *  在Android 5.0之后，Android加入了Mixed Content的特性【在https请求中可以加入http的内容，比如图片，视频等】。
         *  如果你的WebView需要加载https + http的内容，请设置MIXED_CONTENT_ALWAYS_ALLOW。
         *  如果不加，https + http的内容是加载不出来，没有任何日志提示。
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21; before that http resources inside https
            // pages load by default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 加载并显示页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, "shouldOverrideUrlLoading: url" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e(TAG, "onPageFinished: url" + url);
                super.onPageFinished(view, url);
            }
        });

        // A plain WebChromeClient lets the page use the default handling for JavaScript dialogs
        // and progress events.
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 提取详情中的图片地址，用列表显示
     */
    private void resetImageStyle(String htmlContent) {

        // An empty string returns early without touching the views, so callers must handle the
        // no-detail case themselves, as updateView does.
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        // The WebView is hidden here because detail images are shown as a native list rather than
        // rendered HTML.
        rvDetail.setVisibility(View.VISIBLE);
        webViewDetail.setVisibility(View.GONE);
        Document document = Jsoup.parse(htmlContent);
        // Only img elements that carry a src attribute are selected; images set in other ways,
        // such as CSS backgrounds, are not picked up.
        Elements src = document.select("img[src]");
        // Clearing first stops a second response, for example after the countdown ends, from
        // appending duplicate images.
        detailImageList.clear();
        for (Element img : src) {
            // "abs:src" resolves the address against the document's base URI. Jsoup.parse is given
            // no base here, so only absolute src values come through; the others give "" and are
            // left out.
            String absSrc = img.attr("abs:src");

            // The raw src is only logged, so relative addresses never reach the list.
            String src2 = img.attr("src");
            if (!TextUtils.isEmpty(absSrc)) detailImageList.add(absSrc);

            LogUtils.e("===src===" + absSrc);
            LogUtils.e("===src2===" + src2);

        }
        // If no absolute image address was found, both detail views are hidden and the large
        // placeholder is shown.
        if (detailImageList.isEmpty()) {
            rvDetail.setVisibility(View.GONE);
            webViewDetail.setVisibility(View.GONE);
            iv_NoDetailData.setVisibility(View.VISIBLE);
            iv_NoDetailData.setBackgroundResource(R.mipmap.big_goods_place_holder);
        } else {
            // The list passed is the same object the adapter was built with, so this mainly makes
            // the adapter refresh its rows.
            productImageAdapter.setNewData(detailImageList);
        }

    }


    /**
     * 添加html头和尾等设置图片宽高，并用 WebView 显示
     *
     * @param content
     */
    private void loadByWebView(String content) {

        // A minimal page with a device-width viewport; the content is appended into its empty
        // body.
        String html = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "    <title>Document</title>\n" +
                "</head>\n" +
                "<body>\n" +
                "    \n" +
                "</body>\n" +
                "</html>";
        Document document = Jsoup.parse(html);
        Element body = document.body();
        // replaceAll treats "<img" as a regex and is case-sensitive; <img src="a.png"> becomes
        // <img width='100%' height='auto' src="a.png">, while an uppercase <IMG is left alone.
        content = content.replaceAll("<img", "<img width='100%' height='auto'");
        // Jsoup parses the appended string as HTML and adds its nodes as children of the body.
        body.append(content);
        // loadData takes the whole serialized document; with no base URL, relative resource paths
        // in it have nothing to resolve against.
        webViewDetail.loadData(document.outerHtml(), "text/html", "UTF-8");

    }

    private void printScreenInfo() {
        // Logs the device parameters gathered by SystemParamsUtil once the views are set up.
        Log.e(TAG, "DeviceInfo: \n" + SystemParamsUtil.getInstance(this).toString());
    }

    @Override
    protected boolean isNeedPackLayout() {
        return true;
    }

    private float dp2px(int dp) {
        // Converts using the screen density; at density 2.0, dp2px(8) gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 判断Activity是否为空、正在结束或已销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so older devices rely on the null and isFinishing
        // checks alone; Java's short-circuit || stops at the first true condition.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }
}
