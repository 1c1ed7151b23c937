/*
 * Combines static helpers with three callbacks for the interfaces it implements. The helpers hash
 * a long with an offset and multiplier, set node properties during composition, admit only null,
 * and record four change checks. The callbacks parse a binary-image JSON object into a built
 * record, query transport contexts that have events, and queue an events callback when a feature
 * becomes enabled. The class has no fields, so the methods share no state.
 */
package androidx.activity;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;

import appevents.EventsCallback;
import appevents.EventsFeature;

import composeruntime.Composer;
import composeruntime.ComposerImpl;
import composeruntime.SlotWriter;
import composeruntime.Updater;

import crashshield.CrashShieldHandler;

import encoders.DataEncoder;

import encoding.Encoding;

import java.io.IOException;
import java.util.List;

import layout.MeasurePolicy;

import node.ComposeNode;
import node.ComposerStateKey;

import persistence.EventStore;

import report.BinaryImage;
import report.CrashReport;

import reportjson.ReportJsonTransform;

import sdk.CallbackQueue;
import sdk.FeatureManager;

public final class j_2 implements FeatureManager.Callback, EventStore.Function, ReportJsonTransform.ObjectParser {
    /**
     * For example, value 5, offset 1 and multiplier 31 give (5 + 1) * 31 = 186, since
     * Long.hashCode(5) is 5. A product beyond the int range wraps around silently.
     */
    public static int b(long value, int offset, int multiplier) {
        return (Long.hashCode(value) + offset) * multiplier;
    }

    /**
     * Applies the measure policy through composer and the local map through localsComposer, in
     * that order. The state-key setter is returned without being applied, so the caller must apply
     * it.
     */
    public static ComposerStateKey c(Composer composer, MeasurePolicy measurePolicy, Composer localsComposer, SlotWriter locals) {
        Updater.set(composer, measurePolicy, ComposeNode.Companion.getSetMeasurePolicy());
        Updater.set(localsComposer, locals, ComposeNode.Companion.getSetLocalMap());
        return ComposeNode.Companion.getSetStateKey();
    }

    /**
     * Accepts only null. Any non-null argument throws ClassCastException.
     */
    public static void d(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Each changed call records its value in the composer's slot table, and the results are
     * discarded. The four calls must keep this order on every recomposition so that each value is
     * compared with its own earlier one.
     */
    public static void f(ComposerImpl composer, boolean first, boolean second, boolean third, boolean fourth) {
        composer.changed(first);
        composer.changed(second);
        composer.changed(third);
        composer.changed(fourth);
    }

    @Override
    public Object a(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportJsonTransform.JSON_ENCODER;
        BinaryImage.Builder builder = new BinaryImage.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            switch (key) {
                case "name":
                    {
                        String name = jsonReader.nextString();
                        if (name == null) {
                            throw new NullPointerException("Null name");
                        }
                        builder.name = name;
                        continue;
                    }
                case "size":
                    builder.size = jsonReader.nextLong();
                    continue;
                case "uuid":
                    {
                        byte[] bytes = Base64.decode(jsonReader.nextString(), 2);
                        builder.uuid = new String(bytes, CrashReport.CHARSET);
                        continue;
                    }
                case "baseAddress":
                    builder.baseAddress = jsonReader.nextLong();
                    continue;
                default:
                    jsonReader.skipValue();
                    continue;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    @Override
    public Object apply(Object obj) {
        // Selects each transport context that has at least one event. DISTINCT removes the repeats
        // the join produces when a context has several events. The cursor is passed to
        // tryWithCursor with an a_2 mapper, and its result is returned as the list.
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        Encoding encoding = EventStore.encoding;
        return (List) EventStore.tryWithCursor(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new com.google.android.gms.measurement.internal.a_2());
    }

    @Override
    public void e(boolean enabled) {
        if (enabled) {
            int status = EventsFeature.status;
            if (!CrashShieldHandler.isObjectCrashing(EventsFeature.class)) {
                try {
                    EventsCallback callback = new EventsCallback();
                    CallbackQueue.pending.add(callback);
                    CallbackQueue.drain();
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(EventsFeature.class, th);
                }
            }
        }
    }
}
