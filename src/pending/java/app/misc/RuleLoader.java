/*
 * Bundles several callbacks around one captured source object. onFileLoaded takes a list of rule
 * entries as its source and parses a binary file of named float arrays. It renames the arrays
 * through RuleSet.aliases, builds one RuleSet, then has every entry loaded from disk or downloaded
 * with that set; any failure on the way leaves the entries untouched. c locks a Sentry scope,
 * applyCurve evaluates a two-piece curve and onPolygonClick forwards polygon clicks to an overlay
 * handler.
 */
package app.misc;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polygon;

import app.crash.CrashGuard;

import download.RuleDownloader;

import io.sentry.t1_2;
import io.sentry.u1_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import maps.ClickHandlerOverlay;
import maps.Overlay;
import maps.OverlayManager;
import maps.PolygonOverlay;

import org.json.JSONArray;
import org.json.JSONObject;

import rules.RuleData;
import rules.RuleDefinitions;
import rules.RuleListener;
import rules.RuleSet;
import rules.RuleStore;

public final class RuleLoader implements CurveFunction, RuleDownloader.Callback, GoogleMap.OnPolygonClickListener, u1_2 {
    public final Object source;

    public RuleLoader(Object obj) {
        this.source = obj;
    }

    @Override
    public final void onFileLoaded(File file) {
        HashMap parsed;
        RuleSet ruleSet;
        HashMap aligned;
        List list = (List) this.source;
        eg.l_2.g(list, "$slaves");
        eg.l_2.g(file, "file");
        HashMap aliases = RuleSet.aliases;
        RuleStore ruleStore = RuleStore.INSTANCE;
        // Once a crash has been reported for RuleStore, the file isn't parsed at all and nothing
        // below loads.
        if (CrashGuard.isReported(RuleStore.class)) {
            parsed = null;
        } else {
            try {
                // Layout: 4-byte little-endian header length, a JSON header of shapes, then the float data
                InputStream inputStream = io.sentry.instrumentation.file.h.a_2.a(new FileInputStream(file), file);
                // The buffer size is what available() reports; readFully throws if fewer bytes
                // arrive, which ends in the Exception catch as a null result.
                int size = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[size];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                if (size < 4) {
                    parsed = null;
                } else {
                    ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = headerBuffer.getInt();
                    int offset = headerLength + 4;
                    // A header claiming more bytes than the file holds gives null; a negative
                    // length passes this check but makes the String constructor throw, which also
                    // gives null.
                    if (size < offset) {
                        parsed = null;
                    } else {
                        HashMap weights = new HashMap();
                        String header = new String(bytes, 4, headerLength, ti.a_2.b);
                        JSONObject headerObject = new JSONObject(header);
                        JSONArray names = headerObject.names();
                        // An empty header object has no names array, so this call throws and
                        // parsing yields null.
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int i = 0; i < length; i++) {
                            keys[i] = names.getString(i);
                        }
                        // Keys are sorted, so data blocks must be laid out in the file in
                        // ascending key order.
                        if (length > 1) {
                            Arrays.sort(keys);
                        }
                        int index = 0;
                        while (index < length) {
                            String key = keys[index];
                            index++;
                            if (key != null) {
                                JSONArray shapeArray = headerObject.getJSONArray(key);
                                int shapeLength = shapeArray.length();
                                int[] shape = new int[shapeLength];
                                int count = 1;
                                for (int i = 0; i < shapeLength; i++) {
                                    int dimension = shapeArray.getInt(i);
                                    shape[i] = dimension;
                                    // The element count is the product of the dimensions: shape
                                    // [2, 3] gives 6 floats, or 24 bytes, and the next block
                                    // starts 24 bytes later; an empty shape counts as one float.
                                    count *= dimension;
                                }
                                int byteCount = count * 4;
                                int end = offset + byteCount;
                                // One truncated block discards every array, not just that one;
                                // bytes left after the last block are ignored.
                                if (end > size) {
                                    weights = null;
                                    break;
                                }
                                ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                                dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                RuleData ruleData = new RuleData(shape);
                                dataBuffer.asFloatBuffer().get(ruleData.values, 0, count);
                                weights.put(key, ruleData);
                                offset = end;
                            }
                        }
                        parsed = weights;
                    }
                }
            } catch (Exception e) {
                parsed = null;
            } catch (Throwable throwable) {
                CrashGuard.reportCrash(RuleStore.class, throwable);
                parsed = null;
            }
        }
        if (parsed == null) {
            aligned = null;
        } else {
            aligned = new HashMap();
            Map aliasMap;
            if (!CrashGuard.isReported(RuleSet.class)) {
                try {
                    aliasMap = RuleSet.aliases;
                } catch (Throwable throwable) {
                    CrashGuard.reportCrash(RuleSet.class, throwable);
                    aliasMap = null;
                }
            } else {
                aliasMap = null;
            }
            // Keys found in the alias map are renamed and others kept; a key aliased to null, or a
            // missing alias map while entries exist, drops the whole result. An empty parse still
            // yields an empty map here.
            for (Map.Entry entry : (Set<Map.Entry>) parsed.entrySet()) {
                String key = (String) entry.getKey();
                if (aliasMap == null) {
                    aligned = null;
                    break;
                }
                if (aliasMap.containsKey(entry.getKey())) {
                    key = (String) aliasMap.get(entry.getKey());
                    if (key == null) {
                        aligned = null;
                        break;
                    }
                }
                // If two keys end up with the same name, the later put replaces the earlier one,
                // and HashMap iteration order decides which is later.
                aligned.put(key, entry.getValue());
            }
        }
        if (aligned == null) {
            ruleSet = null;
        } else {
            try {
                ruleSet = new RuleSet(aligned);
            } catch (Exception e) {
                ruleSet = null;
            }
        }
        if (ruleSet != null) {
            // Every entry shares the one RuleSet built above.
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                RuleDefinitions.Entry ruleEntry = (RuleDefinitions.Entry) iterator.next();
                StringBuilder sb = new StringBuilder();
                sb.append(ruleEntry.category);
                sb.append('_');
                String fileName = androidx.activity.r_2.f(sb, ruleEntry.name, "_rule");
                RuleListener ruleListener = new RuleListener(ruleEntry, ruleSet);
                // Each entry's file lives in RuleStore's directory under a name built from its
                // category and name.
                File ruleFile = new File(RuleStore.getDirectory(), fileName);
                String url = ruleEntry.url;
                // A null url or an existing file skips the download, so the listener is handed the
                // file even when it doesn't exist.
                if (url == null || ruleFile.exists()) {
                    ruleListener.onFileLoaded(ruleFile);
                } else {
                    new RuleDownloader(url, ruleFile, ruleListener).execute(new String[0]);
                }
            }
        }
    }

    @Override
    public final void c(t1_2 scope) {
        io.sentry.android.core.internal.gestures.c_2 gestureListener =
                (io.sentry.android.core.internal.gestures.c_2) this.source;
        // The comparison and the call happen together under the scope's lock.
        synchronized (scope.n) {
            if (scope.b == gestureListener.e) {
                scope.a();
            }
        }
    }

    @Override
    public final double applyCurve(double x) {
        ThresholdParams thresholdParams = (ThresholdParams) this.source;
        double d = thresholdParams.scale;
        // No shift or linear offset is applied here. With threshold 1, slope 2, exponent 2, offset
        // 0 and scale 1, x = 9 is at least 2 and gives 3, while x = 1 is below it and gives 1/2 =
        // 0.5.
        return (x >= thresholdParams.threshold * thresholdParams.slope)
                ? (Math.pow(x, 1.0 / thresholdParams.exponent) - thresholdParams.offset) / d
                : x / thresholdParams.slope;
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        OverlayManager overlayManager = (OverlayManager) this.source;
        eg.l_2.g(overlayManager, "this$0");
        eg.l_2.g(polygon, "polygon");
        // The polygon handler of the last ClickHandlerOverlay in list order is invoked only when
        // the loop runs to the end; the early break leaves function1 null.
        Iterator it = overlayManager.overlays.iterator();
        dg.l_2 function1 = null;
        dg.l_2 lastHandler = null;
        while (true) {
            if (!it.hasNext()) {
                function1 = lastHandler;
                break;
            }
            Overlay overlay = (Overlay) it.next();
            if (overlay instanceof PolygonOverlay) {
                if (eg.l_2.b(null, polygon)) {
                    break;
                }
            }
            if (overlay instanceof ClickHandlerOverlay) {
                lastHandler = (dg.l_2) ((ClickHandlerOverlay) overlay).polygonClickHandler.getValue();
            }
        }
        if (function1 != null) {
            function1.invoke(polygon);
        }
    }
}
