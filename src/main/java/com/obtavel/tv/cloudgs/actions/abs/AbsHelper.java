/*
 * Base for helpers that inflate their own layout into a given parent, bind annotated view fields
 * to it, then let the subclass configure the views; destroy releases that binding.
 */
package com.obtavel.tv.cloudgs.actions.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class AbsHelper {

    protected Context context;
    private Unbinder unbinder;

    public AbsHelper(Context context) {
        this.context = context;
    }

    public View setupViews(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(getHelperLayoutRes(), parent, false);
        // Binding must come before setupViews(View) so the subclass finds its injected fields
        // already filled.
        unbinder = ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }


    public void destroy() {
        if (unbinder != null) unbinder.unbind();
    }

    protected abstract int getHelperLayoutRes();

    protected abstract void setupViews(View parentView);

}
