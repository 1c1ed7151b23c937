/*
 * Five JSON key names in fixed order; selectName on a reader reports a match by its index here.
 */
package shape.parse;

public final class RectangleKeys {
  public static final com.airbnb.lottie.parser.moshi.JsonReader.Options KEYS = com.airbnb.lottie.parser.moshi.JsonReader.Options.of("nm", "p", "s", "r", "hd");
}
