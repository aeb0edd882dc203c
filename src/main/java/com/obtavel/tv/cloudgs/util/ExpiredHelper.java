/*
 * Holds one shared instance that posts a club-status request and records whether the reply marks
 * the account as past due. getPastDue sends the request. Its callback stores the reply in
 * pastDueEntity, notifies the listener registered through setmListener, and may set isPastDue,
 * which getPastDue returns.
 */
package com.obtavel.tv.cloudgs.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.lzy.okgo.model.Response;
import com.obtavel.tv.cloudgs.entity.PastDueEntity;

public class ExpiredHelper {

    private ExpiredHelper() {
    }

    public static ExpiredHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first touched, and the JVM's class
     * initialisation makes that happen once.
     */
    public static class Holder {
        public static final ExpiredHelper INSTANCE = new ExpiredHelper();
    }

    /**
     * Last non-null response body; stays null until a success with a body arrives.
     */
    public PastDueEntity pastDueEntity;

    /**
     * 是否过期
     */
    public boolean isPastDue;

    /**
     * 获取是否过期 true 过期  false 没过期
     */
    public boolean getPastDue(final Context context) {
        // The method returns whatever isPastDue holds when this call hands back control; only the
        // onSuccess callback below updates the field.
        NetworkService.newInstance(context)
                .onPost("https://api.service.example/api/RegMng/GetClubStatusBeforeAppIndex")
                .onPostRequest(new ObjectCallback<PastDueEntity>(PastDueEntity.class) {
                    @Override
                    public void onSuccess(Response<PastDueEntity> response) {
                        LogUtils.e(String.valueOf(response.body()));
                        if (response.body() != null) {
                            pastDueEntity = response.body();
                            // The listener runs before isPastDue is updated, so a listener reading
                            // the flag sees its earlier value.
                            if (mListener != null)
                                mListener.onSuccess(pastDueEntity);
                            // Past due only when IsShow is 1 and Status is 2 or 3; for example,
                            // IsShow 1 with Status 1 leaves the flag unchanged. Nothing in this
                            // class sets it back to false.
                            if (pastDueEntity.IsShow == 1 && (pastDueEntity.Status == 3 || pastDueEntity.Status == 2))
                                isPastDue = true;
                        }
                    }

                    @Override
                    public void onFailure(Response<PastDueEntity> response) {
                        // Failure and error reach the listener through separate methods; neither
                        // changes isPastDue or pastDueEntity.
                        super.onFailure(response);
                        if (mListener != null)
                            mListener.onFail();
                    }

                    @Override
                    public void onError(Response<PastDueEntity> response) {
                        super.onError(response);
                        if (mListener != null)
                            mListener.onError();
                    }
                }, NetworkService.NetworkDomType.NO_BASIC);
        return isPastDue;
    }


    public void setmListener(Listener l) {
        this.mListener = l;
    }

    /**
     * Holds a single listener: a later setmListener call replaces it, and null turns notification
     * off.
     */
    private Listener mListener;

    public interface Listener {
        public void onSuccess(PastDueEntity pastDueEntity);

        public void onFail();

        public void onError();

    }
}
