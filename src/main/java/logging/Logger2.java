/*
 * Declares logging by message, level, marker, argument or throwable, plus an enabled check and a
 * logger name.
 */
package logging;

import org.slf4j.Marker;

public interface Logger2 {
  // trace
  void trace(String msg);

  void log(Integer logLevel, String msg, Object arg);

  void logWithMarker(String msg, Marker marker);

  boolean isEnabled();

  void logError(String msg, Throwable e);

  void logWithArgs(Object arg, String msg);

  // warn
  void warn(String msg);

  String getName();
}
