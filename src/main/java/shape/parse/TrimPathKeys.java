/*
 * Six JSON key names in fixed order; a reader's selectName reports a match by its index here.
 */
package shape.parse;

public final class TrimPathKeys {
  public static final com.airbnb.lottie.parser.moshi.JsonReader.Options KEYS = com.airbnb.lottie.parser.moshi.JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");
}
