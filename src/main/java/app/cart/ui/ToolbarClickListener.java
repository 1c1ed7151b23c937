package app.cart.ui;

import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.myapp.AMSMyAppsView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obdaria.moviesmafia.R;

// Click listener shared by several views; kind selects the action.
public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ToolbarClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        Object s = this.target;
        // Kind decides the expected target type; a mismatch fails with ClassCastException.
        switch (this.kind) {
            case 0: {
                // Switch the post list to list layout
                AMSPostListView postListView = (AMSPostListView) s;
                int i = AMSPostListView.C;
                eg.l_2.g(postListView, "this$0");
                // Clearing the flag selects list mode before the icons and the refresh read it.
                postListView.o = false;
                ImageView imageView = postListView.p;
                if (imageView != null) {
                    imageView.setImageDrawable(postListView.c(R.drawable.menu_list_select));
                }
                ImageView imageView2 = postListView.q;
                if (imageView2 != null) {
                    imageView2.setImageDrawable(postListView.c(R.drawable.menu_grid));
                }
                Log.i("Base Library", "Inside List");
                // Refresh runs after the flag and icons change so the list redraws in the new
                // layout.
                postListView.f();
                return;
            }
            case 1: {
                AMSMyAppsView appsView = (AMSMyAppsView) s;
                int i2 = AMSMyAppsView.P;
                eg.l_2.g(appsView, "this$0");
                // The progress bar is shown before the listener runs; a null bar means the view
                // was not initialized and is reported as fatal.
                View view = appsView.I;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    q7.b_2 appsListener = appsView.O;
                    if (appsListener != null) {
                        appsListener.J();
                        return;
                    }
                    return;
                }
                eg.l_2.n("progressBar");
                throw null;
            }
            case 2: {
                AMSTitleBar titleBar = (AMSTitleBar) s;
                int i3 = AMSTitleBar.P;
                eg.l_2.g(titleBar, "this$0");
                // Listener exceptions are logged and swallowed so a back tap never crashes the
                // screen.
                try {
                    z7.d_2 titleBarListener = titleBar.O;
                    if (titleBarListener != null) {
                        titleBarListener.a(AMSTitleBar.b_2.BACK);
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
                    // The selection end is read before the transformation changes, because
                    // changing it resets the cursor.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.f;
                    boolean isPassword = false;
                    // Password mode is judged only by the current transformation method type.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        isPassword = true;
                    }
                    if (isPassword) {
                        passwordToggle.f.setTransformationMethod(null);
                    } else {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A negative selection end means no cursor, so no selection is restored.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    // Notifies the owner after the toggle so it can update its state.
                    passwordToggle.q();
                    return;
                }
                return;
        }
    }
}
