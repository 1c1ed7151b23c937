/*
 * Bottom sheet whose Compose content draws one row per SortOption, each with a radio button and
 * its label. The caller sets sortOptions and listener before the view is created. A tap on either
 * the row or its radio button goes through select, which reports the label and closes the sheet.
 */
package app.sortfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing [sortOptions]; tapping one reports its label to [listener] and closes the
 * sheet. [optionMap] holds the options by label.
 */
class SortDialog : BottomSheetDialogFragment() {
    /**
     * Read when the content is composed. It isn't Compose state, so a later change doesn't redraw
     * an open sheet.
     */
    var sortOptions: SortOptions? = null
    val optionMap = HashMap<String?, SortOption>()
    var listener: SortFilterListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.padding(vertical = 8.dp)) {
                    // Null sortOptions or null options draws no rows.
                    sortOptions?.options.orEmpty().forEach { option ->
                        Row(
                            Modifier.fillMaxWidth().clickable { select(option) }.padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The radio shows the option's own selected flag. Tapping doesn't
                            // change it here; it reports the choice and dismisses.
                            RadioButton(option.selected, { select(option) })
                            Text(option.name.orEmpty())
                        }
                    }
                }
            }
        }

    /**
     * A null name is reported as "". The sheet closes even when no listener is set.
     */
    private fun select(option: SortOption) {
        listener?.onSortSelected(option.name.orEmpty())
        dismiss()
    }
}
