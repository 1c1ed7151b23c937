/*
 * Static string helpers, a one-entry exception handler iterator, a logging helper, and four
 * callbacks. The JSON callback reads one object into a FilePayload and needs both a filename and
 * base64 contents. The Sentry options callback casts the options and touches a static field. The
 * insets listener pads a view by the system bar insets and stores the top inset in DisplayState.
 * The task continuation returns a constant whatever the task holds.
 */
package app.startup2;

import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.obdaria.moviesmafia.ui.activities.HomeActivity;

import eg.Intrinsics;

import io.sentry.a2_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.m0_2;
import io.sentry.f2_2;
import io.sentry.g3;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.theme.DisplayState;

import k3.SideInsets;

import com.obvomex.baselibrary.model.ChatColorConfig;

import qd.TaskHandler;

import t3.InsetsSnapshot;

import tc.FilePayload;

import vi.ExceptionHandler;

import wi.AndroidExceptionHandler;

public final class StartupInitializer implements uc.JsonTransform.ObjectParser, Continuation, t3.InsetsListener, a2_2.a_2 {

public static String concatInt(int capacity, String prefix, int value) {
      // The capacity only sizes the builder up front, so (16, "id=", 5) gives "id=5".
      return new StringBuilder(capacity).append(prefix).append(value).toString();
   }

   public static String concat(String first, String second) {
      return first + second;
   }

   public static String appendAll(StringBuilder builder, String first, String second, String third) {
      // Appends to the caller's builder, so the three strings stay in it after the call returns.
      builder.append(first);
      builder.append(second);
      builder.append(third);
      return builder.toString();
   }

   public static Iterator exceptionHandlers() {
      try {
         // Uses the same pattern as the dispatcher factories: a fixed single entry, with
         // construction failures wrapped in ServiceConfigurationError.
         return Arrays.asList(new ExceptionHandler[] {new AndroidExceptionHandler()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   public static void logMessage(zzfr measurement, String message) {
      measurement.zzay().zzj().zza(message);
   }
@Override
public Object parseJson(JsonReader reader) throws IOException {
    // Reads one JSON object and skips unknown keys. A repeated key overwrites the earlier value.
    reader.beginObject();
    String filename = null;
    byte[] contents = null;

    while(reader.hasNext()) {
       String name = reader.nextName();
       if (name.equals("filename")) {
          filename = reader.nextString();
          if (filename == null) {
             throw new NullPointerException("Null filename");
          }
       } else if (name.equals("contents")) {
          // Flag 2 is Base64.NO_WRAP. Malformed base64 makes decode throw
          // IllegalArgumentException.
          contents = Base64.decode(reader.nextString(), 2);
          if (contents == null) {
             throw new NullPointerException("Null contents");
          }
       } else {
          reader.skipValue();
       }
    }

    reader.endObject();
    // Collects the names of absent fields. An object with only a filename yields "Missing required
    // properties: contents", and an empty object yields "Missing required properties: filename
    // contents".
    StringBuilder missing = new StringBuilder();
    String missingFilename;
    if (filename == null) {
       missingFilename = " filename";
    } else {
       missingFilename = "";
    }

    missing.append(missingFilename);
    if (contents == null) {
       missing.append(" contents");
    }

    if (!missing.toString().isEmpty()) {
       throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
    } else {
       // Both fields are non-null here.
       return new FilePayload(filename, contents);
    }
 }
@Override
public void b(g3 options) {
      // The cast throws ClassCastException for options of any other type.
      SentryAndroidOptions androidOptions = (SentryAndroidOptions)options;
      // Reads a static field so its class is initialized.
      f2_2 initTrigger = m0_2.a;
   }
   @Override
   public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
      // Reads static fields so their classes are initialized.
      int initMarker = HomeActivity.initMarker;
      Intrinsics.g(view, "view");
      SideInsets systemBars = insets.getInsets(7);
      Intrinsics.f(systemBars, "windowInsets.getInsets(W…Compat.Type.systemBars())");
      // The top padding stays 0 and the top inset goes to DisplayState.statusBarHeight instead.
      // Insets of left 0, top 24, right 0, bottom 48 give padding (0, 0, 0, 48) and a height of
      // 24.
      view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
      ChatColorConfig colorConfig = DisplayState.colorConfig;
      DisplayState.statusBarHeight = systemBars.top;
      // Returns CONSUMED rather than the incoming insets.
      return InsetsSnapshot.CONSUMED;
   }
   @Override
   public Object then(Task task) {
      // Reads a static field so its class is initialized.
      Object instance = TaskHandler.INSTANCE;
      // The result does not depend on the task.
      return 403;
   }

}
