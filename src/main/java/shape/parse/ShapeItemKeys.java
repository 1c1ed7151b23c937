package shape.parse;

/**
 * The position of each key in this list is the index selectName returns, so the order must match
 * the reader's switch.
 */
public final class ShapeItemKeys {
  public static final json.JsonReader.Options KEYS = json.JsonReader.Options.of("nm", "mm", "hd");
}
