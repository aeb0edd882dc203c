/*
 * Connects the dialog's button to its field and click method, and undoes both in unbind. The
 * constructor needs the inflated view, and unbind may run only once.
 */
package com.obtavel.tv.cloudgs.window;

import android.support.annotation.CallSuper;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtavel.tv.cloudgs.R;

public class NotNetworkAlertDialog_ViewBinding implements Unbinder {
    private NotNetworkAlertDialog target;

    private View examineNetworkView;

    public NotNetworkAlertDialog_ViewBinding(final NotNetworkAlertDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.action_examine_network, "field 'actionExamineNetwork' and method 'onClickView'");
        target.actionExamineNetwork = Utils.castView(view, R.id.action_examine_network, "field 'actionExamineNetwork'", AppCompatTextView.class);
        examineNetworkView = view;
        // The debouncing listener drops clicks that arrive right after one just handled, so a
        // quick double press opens settings once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotNetworkAlertDialog target = this.target;
        // A second unbind throws instead of repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionExamineNetwork = null;

        examineNetworkView.setOnClickListener(null);
        examineNetworkView = null;
    }
}
