/*
 * Declares an unchecked exception that adds no state or behaviour of its own to RuntimeException.
 */
package app.realtime;

public final class PusherException extends RuntimeException {
}
