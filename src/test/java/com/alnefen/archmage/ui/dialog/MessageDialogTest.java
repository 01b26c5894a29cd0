/*
 * Builds a message dialog with auto-dismiss on and a listener that records each button press in
 * mCalls. It then checks that confirm closes the dialog and that confirm and cancel both reach the
 * listener, in that order.
 */
package com.alnefen.archmage.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * Each callback appends its word and a space, so the order of calls can be checked as one
     * string.
     */
    private final StringBuilder mCalls = new StringBuilder();

    private BaseDialog show(Activity activity) {
        return new MessageDialog.Builder(activity)
                .setTitle("是否退出登录")
                .setMessage("部分功能需登录后才可使用")
                .setAutoDismiss(true)
                .setListener(new MessageDialog.Builder.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        mCalls.append("confirm ");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        mCalls.append("cancel ");
                    }
                })
                .show();
    }

    @Test
    public void buttonsReachTheListenerAndCloseTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BaseDialog dialog = show(activity);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The main looper is idled so that pending work from the click runs before the showing
        // state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // A second dialog is shown for cancel. After both clicks, the record must hold confirm and
        // then cancel, once each.
        show(activity).findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals("confirm cancel ", mCalls.toString());
    }
}
