/*
 * Opens a searchable multi-select dialog for a checkout field. First, the field's comma-separated
 * text marks the matching options in mainList as selected. That same list then feeds the checkbox
 * adapter, the search filter and the Done handler, so selection state is carried by mainList.
 * Cancel is wired to ViewClickListener. Done gets ConfirmSelectionListener with the list, an
 * EditTextBinder for the field and the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui2.GenericListAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.cart.ui.ViewClickListener;
import kotlin.text.StringsKt;

public final class MultiSelectPopupClickListener implements View.OnClickListener {
    public final EditText editText;
    public final ArrayList mainList;
    public final CheckoutFieldsFragment fragment;
    public final Function1 onDataInput;

    public MultiSelectPopupClickListener(EditText editText, ArrayList arrayList, CheckoutFieldsFragment checkoutFieldsFragment, Function1 function1) {
        this.editText = editText;
        this.mainList = arrayList;
        this.fragment = checkoutFieldsFragment;
        this.onDataInput = function1;
    }

    @Override
    public final void onClick(View view) {
        int i = CheckoutFieldsFragment.ZERO_INDEX;
        ArrayList mainList = this.mainList;
        Intrinsics.checkNotNullParameter(mainList, "$mainList");
        CheckoutFieldsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Function1 onDataInput = this.onDataInput;
        Intrinsics.checkNotNullParameter(onDataInput, "$onDataInput");
        EditText editText = this.editText;
        String string = editText.getText().toString();
        // Empty text skips pre-selection; nothing here clears selected flags set earlier, so
        // options keep whatever state they already carry.
        if (string.length() > 0) {
            // Pre-select the options already listed in the field
            for (String str : (List<String>) StringsKt.split(string, new String[]{","}, false, 0)) {
                // Each comma-separated part is trimmed before comparison, so "Red, Blue" matches
                // options named Red and Blue; a part with no matching option is skipped.
                ArrayList arrayList = new ArrayList();
                Iterator it = mainList.iterator();
                // The outer loop runs once: the inner loop gathers every option whose name equals
                // the trimmed part, then break leaves.
                while (true) {
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (Intrinsics.areEqual(((MultipleOptionData) next).getName(), StringsKt.trim((CharSequence) str).toString())) {
                            arrayList.add(next);
                        }
                    }
                    break;
                }
                // Only the first option with a matching name is marked selected, so later options
                // sharing that name stay as they were.
                if (arrayList.isEmpty()) {
                    continue;
                } else {
                    ((MultipleOptionData) CollectionsKt.first(arrayList)).setSelected(true);
                }
            }
        }
        // The binder pairs the edit field with its callback and is handed to the Done listener
        // below.
        EditTextBinder editTextBinder = new EditTextBinder(editText, onDataInput);
        View popupView = fragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, (ViewGroup) null);
        SearchView searchView = (SearchView) popupView.findViewById(R.id.search_view);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_options);
        Button button = (Button) popupView.findViewById(R.id.btn_cancel);
        Button button2 = (Button) popupView.findViewById(R.id.btn_done);
        // The search view is expanded and de-iconified together so it shows its query field with
        // the hint as soon as the dialog opens.
        searchView.setActivated(true);
        searchView.setQueryHint(fragment.getString(R.string.type_your_keyword));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setFocusable(false);
        searchView.requestFocusFromTouch();
        Context context = fragment.requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(popupView);
        builder.setCancelable(true);
        // The dialog is shown before the list is wired; the adapter and listeners attach to views
        // already inflated into it.
        AlertDialog dialog = builder.create();
        dialog.show();
        // The checkbox binder and adapter both receive mainList, the list whose flags were pre-set
        // above.
        MultiOptionCheckboxBinder multiOptionCheckboxBinder = new MultiOptionCheckboxBinder(mainList);
        GenericListAdapter genericListAdapter = new GenericListAdapter(R.layout.layout_item_checkbox, mainList, false, multiOptionCheckboxBinder);
        fragment.requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(genericListAdapter);
        // Search text changes go to MultipleOptionFilter, which is given the recycler view, the
        // option list and the adapter.
        searchView.setOnQueryTextListener(new MultipleOptionFilter(recyclerView, mainList, genericListAdapter));
        button.setOnClickListener(new ViewClickListener(dialog, 6));
        // Done receives the option list, the field binder and the dialog.
        button2.setOnClickListener(new ConfirmSelectionListener(mainList, editTextBinder, dialog));
    }
}
