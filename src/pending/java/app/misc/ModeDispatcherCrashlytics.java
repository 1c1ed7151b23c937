package app.misc;

import android.util.JsonReader;

import java.io.IOException;

import json.JsonParser;

import parser.ResponseParser;

/**
 * Crashlytics report JSON parser moved out of ModeDispatcher: its interface (JsonParser /
 * ResponseParser.Parser, Crashlytics' ObjectParser) is not on the class path.
 */
public final class ModeDispatcherCrashlytics implements JsonParser, ResponseParser.Parser {
    /**
     * Hands the whole reader to ResponseParser.parse and adds no parsing of its own.
     */
    @Override
    public final Object parseResult(JsonReader jsonReader) throws IOException {
        return ResponseParser.parse(jsonReader);
    }
}
