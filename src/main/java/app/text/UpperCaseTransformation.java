/*
 * Upper-cases by the rules of the locale read from the context when the instance is built; a later
 * locale change doesn't reach an existing instance.
 */
package app.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Text case transformation method to force uppercase based on current locale
 */
public final class UpperCaseTransformation implements TransformationMethod {

    public final Locale locale;

    public UpperCaseTransformation(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // Null stays null; other text becomes a plain String, so any spans on the source are lost.
        return source != null ? source.toString().toUpperCase(locale) : null;
    }

    @Override
    public final void onFocusChanged(
            View view,
            CharSequence source,
            boolean focused,
            int direction,
            Rect previouslyFocusedRect) {
    }
}
