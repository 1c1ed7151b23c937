/*
 * Opens a searchable multi-select popup for one of the additional fields. First, options already
 * typed into the field are marked selected in the shared option list. The popup lists the options
 * with checkboxes through GenericListAdapter and CheckboxBinder, and MultipleOptionSearchListener
 * filters the list as the user types. On Done the selection is joined and passed to an
 * EditTextBinder built from the field and the original callback.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdaria.moviesmafia.R;
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData;

import app.cart.ui.ViewClickListener;
import app.ui2.GenericListAdapter;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MultiSelectPopupListener implements View.OnClickListener {
    public final EditText searchInput;
    public final ArrayList mainList;
    public final AdditionalFieldsFragment fragment;
    public final Function1 onDataInput;

    public MultiSelectPopupListener(EditText searchInput, ArrayList mainList, AdditionalFieldsFragment fragment, Function1 onDataInput) {
        this.searchInput = searchInput;
        this.mainList = mainList;
        this.fragment = fragment;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View v) {
        String text = searchInput.getText().toString();
        // An empty field skips pre-selection and leaves the list's flags as they are.
        if (text.length() > 0) {
            // Mark the options already entered (comma separated) as selected
            for (String part : (List<String>) kotlin.text.StringsKt.split(text, new String[]{","}, false, 0)) {
                // Each part is trimmed before comparison; "Red, Blue" marks the options named Red
                // and Blue.
                ArrayList matches = new ArrayList<>();
                Iterator iterator = mainList.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (Objects.equals(((MultipleOptionData) item).getName(), kotlin.text.StringsKt.trim((CharSequence) part).toString())) {
                        matches.add(item);
                    }
                }
                // Only the first option with a matching name is marked, and parts with no match
                // are ignored; flags set earlier are not cleared here.
                if (!matches.isEmpty()) {
                    ((MultipleOptionData) kotlin.collections.CollectionsKt.first(matches)).setSelected(true);
                }
            }
        }
        // This wrapper of the field and callback becomes the Done button's callback further down.
        EditTextBinder optionsCallback = new EditTextBinder(searchInput, onDataInput);
        View popupView = fragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
        SearchView searchView = (SearchView) popupView.findViewById(R.id.search_view);
        RecyclerView optionsList = (RecyclerView) popupView.findViewById(R.id.rv_options);
        Button cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        Button doneButton = (Button) popupView.findViewById(R.id.btn_done);
        // Expanding the search view and clearing its iconified state makes the query box visible
        // as soon as the popup opens.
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
        // The dialog is shown first, and the list, adapter and button handlers are wired
        // afterwards on views already inside it.
        AlertDialog dialog = builder.create();
        dialog.show();
        CheckboxBinder itemBinder = new CheckboxBinder(mainList);
        // The adapter, the checkbox binder, the search listener and the Done handler all share
        // mainList, so the flags the checkboxes set are the ones Done reads.
        GenericListAdapter adapter = new GenericListAdapter<>(R.layout.layout_item_checkbox, mainList, false, itemBinder);
        optionsList.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
        optionsList.setAdapter(adapter);
        searchView.setOnQueryTextListener(new MultipleOptionSearchListener(optionsList, mainList, adapter));
        // Cancel is handled by a ViewClickListener given this dialog.
        cancelButton.setOnClickListener(new ViewClickListener(dialog, 6));
        doneButton.setOnClickListener(new ConfirmSelectionListener(mainList, optionsCallback, dialog));
    }
} // end class  MultiSelectPopupListener
