/*
 * Tracks which tab in a row of D-pad navigable tabs was last focused and keeps it marked activated
 * while focus moves elsewhere. Callers register tab view ids with setTabResourceIds. On a key
 * press, dispatchKeyEvent looks at the innermost focused view before the parent moves focus; on
 * the release it looks again after the move, and it updates latestFocusView and the activated
 * state. Releases that reach the end of dispatchKeyEvent tell the listener about latestFocusView
 * and whether it still holds focus.
 */
package com.obtavel.tv.cloudgs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtavel.tv.cloudgs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinearFocusTabLayout extends LinearLayout {

    /**
     * The last tab recorded by key handling or setLatestFocusView, reported to the listener on key
     * releases; only setLatestFocusView checks that it is a direct child.
     */
    private View latestFocusView;
    private OnChildViewFocusChangeListener listener;
    /**
     * Views whose id is absent from this list are handed straight to the parent's key handling.
     */
    private List<Integer> tabResourceIds = new ArrayList<>();

    public LinearFocusTabLayout(Context context) {
        super(context);
    }

    public LinearFocusTabLayout(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearFocusTabLayout(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLatestFocusView(View view) {
        // Views that are not direct children are ignored, and the previous value is kept.
        if(indexOfChild(view) == -1)
            return;

        latestFocusView = view;
    }

    public void setTabResourceIds(Integer... tabResourceIds) {
        // This appends rather than replaces, so repeated calls accumulate ids; duplicates change
        // nothing because the list is only queried with contains.
        this.tabResourceIds.addAll(Arrays.asList(tabResourceIds));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up only prints the next focus id on press and returns directly, so the
                    // listener is never notified for Up.
                    System.out.println("Down=" + findFocus().getNextFocusUpId());
                }
                return super.dispatchKeyEvent(event);

            case KeyEvent.KEYCODE_DPAD_DOWN:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:

                        // On press, focus has not moved yet, so this is the tab being left;
                        // recording and activating it keeps it highlighted while focus goes down
                        // into the content.
                        View focus = getFocusedChildView(LinearFocusTabLayout.this);
                        if (focus == null || !this.tabResourceIds.contains(focus.getId())) {
                            return super.dispatchKeyEvent(event);
                        }
                        latestFocusView = focus;
                        latestFocusView.setActivated(true);
                        break;

                    case KeyEvent.ACTION_UP:
                        // 这里保证离开聚焦时，“退出”文字不会置为选中
                        if (latestFocusView != null && latestFocusView.getId() == R.id.text_action_exit) {
                            latestFocusView.setActivated(false);
                        }

                        // On release the parent has already moved focus; if the new focus is not a
                        // tab, the listener is skipped.
                        if (!this.tabResourceIds.contains(findFocus().getId())) {
                            return super.dispatchKeyEvent(event);
                        }
                        break;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // The tab about to lose focus sideways is deactivated before the parent
                        // moves focus.
                        View focus = getFocusedChildView(this);

                        if (focus == null || !this.tabResourceIds.contains(focus.getId())) {
                            return super.dispatchKeyEvent(event);
                        }
                        focus.setActivated(false);
                        break;

                    case KeyEvent.ACTION_UP:
                        // After the move, the newly focused tab becomes latestFocusView; the exit
                        // view and non-tab views leave the record unchanged and skip the listener.
                        View focusView = getFocusedChildView(LinearFocusTabLayout.this);
                        if (focusView == null) {
                            return super.dispatchKeyEvent(event);
                        }

                        if (focusView.getId() == R.id.text_action_exit) {
                            return super.dispatchKeyEvent(event);
                        }

                        if (!this.tabResourceIds.contains(focusView.getId())) {
                            return super.dispatchKeyEvent(event);
                        }

                        latestFocusView = focusView;
                        break;
                }
                break;
        }

        // Releases of keys not handled above also reach this point, so, for example, releasing the
        // centre key reports the recorded tab again.
        if (event.getAction() == KeyEvent.ACTION_UP && listener != null && latestFocusView != null) {
            listener.onFocus(latestFocusView, latestFocusView.hasFocus());
        }

        return super.dispatchKeyEvent(event);
    }


    // Descends to the innermost focused view.
    private View getFocusedChildView(ViewGroup root) {
        // Returns null when nothing under root is focused, or when the deepest focused item is
        // itself a ViewGroup, because its getFocusedChild is then null.
        View v = root.getFocusedChild();
        if (v instanceof ViewGroup) {
            v = getFocusedChildView((ViewGroup) v);
        }
        return v;
    }

    public void requestDefViewFocus(View defView) {
        if (defView == null) {
            return;
        }

        // Clears the highlight of the previously recorded tab; latestFocusView itself is not
        // replaced by defView here.
        if (latestFocusView != null) {
            latestFocusView.setActivated(false);
        }

        defView.requestFocus();
        defView.setActivated(true);
        if (listener != null) {
            // Reports focus as true without checking whether requestFocus succeeded.
            listener.onFocus(defView, true);
        }
    }

    public void setOnChildViewFocusChangeListener(OnChildViewFocusChangeListener focusChangeListener) {
        this.listener = focusChangeListener;
    }

    public interface OnChildViewFocusChangeListener {
        void onFocus(View view, boolean isFocus);
    }
}
