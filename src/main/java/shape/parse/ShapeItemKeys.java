/*
 * Three JSON key names in fixed order, matched by list index through a reader's selectName.
 */
package shape.parse;

public final class ShapeItemKeys {
  public static final com.airbnb.lottie.parser.moshi.JsonReader.Options KEYS = com.airbnb.lottie.parser.moshi.JsonReader.Options.of("nm", "mm", "hd");
}
