/*
 * Dialog confirm handler that removes the cart item at a fixed position. If the cart is then null
 * or empty, it swaps the cart content for the empty-cart layout.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import java.util.Collection;

import app.databinding.CartBinding2;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionDialogClickListener implements DialogInterface.OnClickListener {
    public final CartFragment cartFragment;
    public final int position;

    public SelectionDialogClickListener(CartFragment cartFragment, int i) {
        this.cartFragment = cartFragment;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CartFragment cartFragment = this.cartFragment;
        Intrinsics.checkNotNullParameter(cartFragment, "this$0");
        // The position is fixed when the dialog is built, so it must still point at the same item
        // when the button is pressed.
        cartFragment.removeCartItem(this.position);
        Collection collection = cartFragment.getCartProducts();
        // A null product collection counts as empty, so it also switches to the empty-cart view.
        boolean isEmpty = collection == null ? true : collection.isEmpty();
        // A cart that still has items returns here and keeps its current views.
        if (!isEmpty) {
            return;
        }
        ((CartBinding2) cartFragment.getBinding()).nestedScrollView.setVisibility(View.GONE);
        ((CartBinding2) cartFragment.getBinding()).rlEmptyCart.setVisibility(View.VISIBLE);
    }
}
