/*
 * Fragment base that builds a white color focus border for the fragment in onCreate and swaps
 * child fragments into a container, skipping the swap when the requested tag matches the last one
 * shown.
 */
package com.obtavel.tv.cloudgs.actions.abs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;

import com.owen.focus.FocusBorder;
import com.obtavel.tv.cloudgs.R;

public abstract class FocusAbsFragment extends BaseFragment {

    /**
     * Tag of the last child page committed; an equal tag makes jumpNextPage return early, and two
     * null tags also count as equal.
     */
    private String behaviorTag;
    protected FocusBorder focusBorder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        focusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColorRes(R.color.white)
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 3.2f)
                .shadowColorRes(R.color.white)
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 12)
                .build(this);
    }

    protected void jumpNextPage(int id, Class<? extends Fragment> clazz, String tag) {
        jumpNextPage(id, clazz, null, tag);
    }

    protected void jumpNextPage(int id, Class<? extends Fragment> clazz, Bundle bundle, String tag) {
        if (TextUtils.equals(this.behaviorTag, tag)) return;
        this.behaviorTag = tag;
        String className = clazz.getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The class name doubles as the fragment tag, and replace drops whatever child sat in the
        // container id.
        transaction.replace(id, Fragment.instantiate(mContext, className, bundle), className);
        // Commits synchronously even after state is saved, so the new child exists when this
        // returns.
        transaction.commitNowAllowingStateLoss();
    }
}
