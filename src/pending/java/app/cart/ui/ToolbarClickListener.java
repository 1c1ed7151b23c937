/*
 * Handles taps for two kinds of views. Kind 2 sends a back event to a title bar's listener. Any
 * other kind switches a text field held by an ac.w_2 object between masked and plain password
 * display, then calls q() on that object.
 */
package app.cart.ui;

import kotlin.jvm.internal.Intrinsics;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obdaria.moviesmafia.R;

// Click listener shared by several views; kind selects the action.
public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * 2 selects the back-button branch; every other value treats target as an ac.w_2.
     */
    public final int kind;
    public final Object target;

    public ToolbarClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        Object s = this.target;
        switch (this.kind) {
            case 2: {
                AMSTitleBar titleBar = (AMSTitleBar) s;
                Intrinsics.checkNotNullParameter(titleBar, "this$0");
                // Listener exceptions are printed and swallowed; with no listener set, the tap
                // does nothing.
                try {
                    AMSTitleBar.TitleBarListener titleBarListener = titleBar.getTitleBarListener();
                    if (titleBarListener != null) {
                        titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.BACK);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
            default:
                // Toggle password visibility, keeping the cursor position
                ac.w_2 passwordToggle = (ac.w_2) s;
                TextView textView = passwordToggle.f;
                if (textView != null) {
                    // Saved before the transformation changes, e.g. a cursor at 5 is put back at
                    // 5; -1, meaning no cursor, skips the restore.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.f;
                    boolean isPassword = false;
                    // A null transformation counts as visible, so the next tap masks the text.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        isPassword = true;
                    }
                    if (isPassword) {
                        passwordToggle.f.setTransformationMethod(null);
                    } else {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    // q() runs only when the text field exists; with no field the tap does nothing
                    // at all.
                    passwordToggle.q();
                    return;
                }
                return;
        }
    }
}
