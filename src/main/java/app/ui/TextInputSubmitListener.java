/*
 * Click handler for a date field. It asks the fragment to show a date picker, passing a
 * TextFieldUpdater that wraps the input field and the field's callback as the picker's result
 * handler.
 */
package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextInputSubmitListener implements View.OnClickListener {
    public final TextInputEditText inputField;
    public final AdditionalFieldsFragment fragment;
    public final Function1 onDataInput;

    public TextInputSubmitListener(AdditionalFieldsFragment additionalFieldsFragment, TextInputEditText textInputEditText, Function1 dateInputCallback) {
        this.fragment = additionalFieldsFragment;
        this.inputField = textInputEditText;
        this.onDataInput = dateInputCallback;
    }

    @Override
    public final void onClick(View view) {
        int i = AdditionalFieldsFragment.initialState;
        AdditionalFieldsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Function1 function1 = this.onDataInput;
        Intrinsics.checkNotNullParameter(function1, "$onDataInput");
        // Each click builds a new updater, each bound to the same field and callback.
        fragment.showDatePicker((Function1) new TextFieldUpdater(this.inputField, function1));
    }
}
