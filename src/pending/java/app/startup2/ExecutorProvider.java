/*
 * Static helpers for integer arithmetic, string building, looking up a fragment's host-activity
 * view model store, and applying two node updates to composers. The class also serves as a
 * dependency factory whose getExecutor returns a scheduled executor read from a registrar field.
 * The dispatcher factory iterator holds one fixed entry instead of scanning the classpath.
 */
package app.startup2;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import eg.Intrinsics;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.concurrent.ScheduledExecutorService;

import lc.DependencyContainer;

import r0.Composer;
import r0.NodeUpdater;
import r0.SlotWriter;

import w1.MeasurePolicy;

import wi.AndroidDispatcherFactory;

import y1.ComposeNode;

public final class ExecutorProvider implements lc.InstanceFactory {

public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
      // The multiplication happens before the integer division, which truncates, so value 7,
      // multiplier 3, divisor 2, offset 1 gives 21 / 2 = 10, plus 1 = 11. A divisor of zero throws
      // ArithmeticException, and an int overflow wraps before the division.
      return value * multiplier / divisor + offset;
   }

   public static ViewModelStore activityViewModelStore(Fragment fragment, String message) {
      ViewModelStore viewModelStore = fragment.requireActivity().getViewModelStore();
      Intrinsics.f(viewModelStore, message);
      return viewModelStore;
   }

   public static String appendUri(String prefix, Uri uri) {
      return new StringBuilder(prefix).append(uri).toString();
   }

   public static StringBuilder concatLong(String prefix, long value, String suffix) {
      return new StringBuilder(prefix).append(value).append(suffix);
   }

   public static Iterator dispatcherFactories() {
      try {
         // A construction failure is rethrown as ServiceConfigurationError, which matches what
         // ServiceLoader throws. The list from Arrays.asList is fixed-size, so remove on the
         // iterator is unsupported.
         return Arrays.asList(new DispatcherFactory[] {new AndroidDispatcherFactory()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   public static boolean applyNodeUpdates(Composer composer, MeasurePolicy measurePolicy, ComposeNode.Companion.MeasurePolicySetter measurePolicySetter, Composer slotComposer, SlotWriter slotWriter, ComposeNode.Companion.SlotWriterSetter slotWriterSetter) {
      // Sets the measure policy on composer before setting the slot writer on slotComposer. The
      // result comes from composer only.
      NodeUpdater.set(composer, measurePolicy, measurePolicySetter);
      NodeUpdater.set(slotComposer, slotWriter, slotWriterSetter);
      return composer.f();
   }
@Override
public Object getExecutor(DependencyContainer container) {
      // The cast throws ClassCastException if the registrar holds any other type.
      return (ScheduledExecutorService)ExecutorsRegistrar.b.get();
   }

}
