/*
 * Opens ProductDetailsActivity as a goods list would and checks what the screen shows for three
 * kinds of goods. These are self-built goods with price, SKU, QR code and detail images, seckill
 * goods that are running, not started or ended, and distribution goods. open() builds the entity
 * and launches through start(). show() then waits for the details and flattens the chosen views
 * into one string, so each state is checked with a single assertion. The controller kept by open()
 * lets a test pause and resume the screen.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import cn.iwgang.countdownview.CountdownView;
import com.obtavel.tv.cloudgs.*;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubhost.AppStart;

public class ProductDetailsActivityTest extends AppTestCase {

    /**
     * The views that differ by sale state, in the order show() reports them: price, status label,
     * countdown row, QR row and the end notice.
     */
    private static final int[] STATE = {R.id.tv_sell_price, R.id.tv_activity_status, R.id.ll_activity_countdownTime,
            R.id.ll_qrcode, R.id.tv_activity_end_tips};
    /**
     * The screen most recently opened; each open() replaces it together with the controller.
     */
    private ProductDetailsActivity a;
    private ActivityController<ProductDetailsActivity> controller;

    /** Opens the goods as a list's click does, with the fields the search answer gives. */
    private void open(String id, int type, String skId, String daId) throws Exception {
        saveLoggedInUser();
        GoodsEntity g = new GoodsEntity();
        g.id = id;
        g.proType = type;
        g.skId = skId;
        g.daId = daId;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailsActivity.start(host, "logo.png", g);
        // start() only records an intent on the host activity, so the details screen is built from
        // that recorded intent, the same one a list click would send.
        controller = Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        a = controller.get();
    }

    /** Once shown: each view's text ("+" if no TextView), "-" if hidden. */
    private String show(int... ids) throws Exception {
        // tv_sell_price being found is taken as the sign that the details answer has arrived and
        // its layout is in place.
        waitFor("details", () -> a.findViewById(R.id.tv_sell_price) != null);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            View v = a.findViewById(id);
            // Example: a visible price TextView adds "¥399.00|", a visible row that is not a
            // TextView adds "+|", and a hidden view adds "-|" whatever its text.
            s.append(v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? ((TextView) v).getText() : "+").append('|');
        }
        return s.toString();
    }

    @Test
    public void showsSelfBuiltGoods() throws Exception {
        // The first goods entry of the server's data gets a two-line selling point before opening,
        // and the description view must show it unchanged.
        editServerData().getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("point", "超感光影像\n120Hz高刷屏");
        open("1001", 1, null, null);
        assertEquals("¥3299.00|¥3699.00|规    格: 8GB+256GB 曜石黑|+|-|", show(R.id.tv_sell_price, R.id.tv_old_price,
                R.id.tv_sku_name, R.id.ll_delivery, R.id.iv_place_holder));
        // 116 pixels is the width the QR code bitmap is expected to have.
        assertEquals(116, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap().getWidth());
        // Detail image addresses are resolved against the test server's base address.
        assertEquals(Arrays.asList(server + "/files/detail1.png", server + "/files/detail2.png"), a.detailImageList);
        assertEquals("超感光影像\n120Hz高刷屏", ((TextView) a.findViewById(R.id.tv_product_desc)).getText().toString());
        RecyclerView images = a.findViewById(R.id.rv_detail);
        waitFor("detail images", () -> image(images, 0) != null && image(images, 1) != null);
        // each at its own size (375x250, 250x500), both narrower than the list
        assertEquals("375x250 250x500", image(images, 0) + " " + image(images, 1));
    }

    /**
     * Returns the bound bitmap's size as "WxH". It returns null while the row is not laid out or
     * its image has not loaded, so waitFor can poll it.
     */
    private static String image(RecyclerView images, int position) {
        RecyclerView.ViewHolder holder = images.findViewHolderForAdapterPosition(position);
        ImageView view = holder == null ? null : holder.itemView.findViewById(R.id.iv_product_img);
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void seckillRunningNotStartedEnded() throws Exception {
        open("1003", 2, "SK1003", null);
        assertEquals("¥399.00|距结束|+|+|-|", show(STATE));
        CountdownView countdown = a.findViewById(R.id.countdownView);
        // The remaining time is read while the screen is stopped. After restart and about 2.5
        // seconds of main-looper time it must be lower, which shows the countdown runs again after
        // resuming.
        controller.pause().stop();
        long left = countdown.getRemainTime();
        assertTrue(left > 0);
        controller.restart().resume();
        AppStart.pump(2500);
        assertTrue(countdown.getRemainTime() < left); // counting on after the screen came back
        // Each open() launches a new screen. A sale that has not started shows 距开始 and no QR row.
        // An ended sale shows an empty status label and the end notice.
        open("1004", 2, "SK1004", null);
        assertEquals("¥899.00|距开始|+|-|-|", show(STATE));
        open("1006", 2, "SK1006", null);
        assertEquals("¥199.00||-|-|活动已结束|", show(STATE));
    }

    @Test
    public void distributionGoodsAskForTheFlashSale() throws Exception {
        // Distribution goods (type 3, with a daId) also show a running countdown, at their own
        // price.
        open("1001", 3, null, "DA2024001");
        assertEquals("¥2999.00|距结束|+|+|-|", show(STATE));
    }
}
