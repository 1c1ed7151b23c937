/*
 * Keeps a list of MultipleOptionData in step with a checkbox. On each change it finds the first
 * option whose name equals the checkbox text and sets that option's selected state to the new
 * checked value.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final ArrayList options;
   public final CheckBox checkBox;

   public OptionCheckListener(ArrayList options, CheckBox checkBox) {
      this.options = options;
      this.checkBox = checkBox;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      Iterable array = this.options;
      Intrinsics.checkNotNullParameter(array, "$array");

      for (Object element : (Iterable<? extends Object>) array) {
         MultipleOptionData it = (MultipleOptionData)element;
         if (Intrinsics.areEqual(it.getName(), this.checkBox.getText())) {
            ((MultipleOptionData)element).setSelected(isChecked);
            return;
         }
      }
      // Thrown when no option name matches the checkbox text, so the list must hold an entry for
      // every checkbox wired to this listener.
      throw new NoSuchElementException("Collection contains no element matching the predicate.");
   }
}
