package logging;

public interface ILoggerFactory {

  /**
   * Return an appropriate {@link Logger2} instance.
   */
  Logger2 getLogger(String name);
}
