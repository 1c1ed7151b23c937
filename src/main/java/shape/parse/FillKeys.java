package shape.parse;

/**
 * The position of each key is the index selectName returns, so reordering shifts every parsing
 * case.
 */
public final class FillKeys {
  public static final json.JsonReader.Options KEYS = json.JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
