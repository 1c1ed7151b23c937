/*
 * Reads one path's JSON into a ShapeData made of a start vertex and a list of cubic curves. The
 * vertex list and both tangent lists are read from the object and scaled. Each curve then joins
 * one vertex to the next, with control points made absolute by adding each tangent to its vertex.
 * The parser keeps no state between calls, so the shared INSTANCE can serve every caller.
 */
package shape.parse;

import android.graphics.PointF;

import content.ShapeData;
import geometry.CubicCurveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements ValueParser {

  public static final ShapeDataParser INSTANCE = new ShapeDataParser();
  /**
   * Indices follow this order: 0 is the closed flag, 1 the vertices, 2 the in tangents and 3 the
   * out tangents.
   */
  public static final json.JsonReader.Options NAMES = json.JsonReader.Options.of("c", "v", "i", "o");

  @Override
  public Object parse(json.JsonReader reader, float scale) throws json.JsonReadException {
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    // When peek returns 1, the object sits inside an array opened here, and that array is closed
    // below once peek returns 2.
    if (reader.peek() == 1) {
      reader.beginArray();
    }
    // Stays false when the closed key is absent.
    boolean closed = false;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = JsonUtils.readPoints(reader, scale);
          break;
        case 2:
          inTangents = JsonUtils.readPoints(reader, scale);
          break;
        case 3:
          outTangents = JsonUtils.readPoints(reader, scale);
          break;
        default:
          // Unknown keys are skipped along with their values.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    if (reader.peek() == 2) {
      reader.endArray();
    }
    // All three lists are required, although an empty list is accepted.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }
    ShapeData shapeData;
    if (pointsArray.isEmpty()) {
      // No vertices gives an open shape at the origin with no curves.
      shapeData = new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    } else {
      int length = pointsArray.size();
      PointF vertex = pointsArray.get(0);
      List<CubicCurveData> curves = new ArrayList<>(length);
      // Tangents are relative to their vertex; add them to get absolute control points.
      for (int i = 1; i < length; i++) {
        PointF point = pointsArray.get(i);
        PointF prevPoint = pointsArray.get(i - 1);
        // Each tangent list needs at least as many entries as there are vertices, or get throws.
        // For example, a previous vertex at (0,0) with out tangent (1,0) and a vertex at (10,0)
        // with in tangent (-1,0) give control points (1,0) and (9,0).
        PointF cp1 = outTangents.get(i - 1);
        PointF cp2 = inTangents.get(i);
        PointF shapeCp1 = util.PointUtils.addPoints(prevPoint, cp1);
        PointF shapeCp2 = util.PointUtils.addPoints(point, cp2);
        curves.add(new CubicCurveData(shapeCp1, shapeCp2, point));
      }
      // Closing adds one more curve from the last vertex back to the first, so n vertices give n
      // curves instead of n-1.
      if (closed) {
        PointF point = pointsArray.get(0);
        PointF prevPoint = pointsArray.get(length - 1);
        PointF cp1 = outTangents.get(length - 1);
        PointF cp2 = inTangents.get(0);
        PointF shapeCp1 = util.PointUtils.addPoints(prevPoint, cp1);
        PointF shapeCp2 = util.PointUtils.addPoints(point, cp2);
        curves.add(new CubicCurveData(shapeCp1, shapeCp2, point));
      }
      shapeData = new ShapeData(vertex, closed, curves);
    }
    return shapeData;
  }
}
