/*
 * Touch handler for the state field at checkout. It focuses the field and opens its dropdown. It
 * then decides, from the view model's states-for-country pair, whether to consume the touch. The
 * pair's first value is a state collection and its second is read as text.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.obdaria.moviesmafia.network.models.countries.State;

import java.util.Collection;

import app.ui2.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodel.CheckoutViewModel;

public final class StateDropdownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView textView;
    public final CheckoutFieldsFragment fragment;

    public StateDropdownTouchListener(AutoCompleteTextView autoCompleteTextView, CheckoutFieldsFragment checkoutFieldsFragment) {
        this.textView = autoCompleteTextView;
        this.fragment = checkoutFieldsFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = CheckoutFieldsFragment.ZERO_INDEX;
        BaseFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AutoCompleteTextView textView = this.textView;
        // The dropdown is requested before the check, so it opens even when the method later
        // returns false.
        textView.requestFocus();
        textView.showDropDown();
        // When the second value is empty, the state list is never read and the touch is consumed.
        int length = ((CharSequence) ((CheckoutViewModel) fragment.getViewModel()).getStatesForCountry().getSecond()).length();
        if (length != 0) {
            Collection<State> states = (Collection) ((CheckoutViewModel) fragment.getViewModel()).getStatesForCountry().getFirst();
            // A country is chosen but has no states: let the touch pass through
            if (states == null || states.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
