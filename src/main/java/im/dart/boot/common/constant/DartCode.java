/*
 * Error codes whose exception() gives an IllegalArgumentException reading, for example,
 * "PARAMETER_IS_EMPTY: Parameter is empty".
 */
package im.dart.boot.common.constant;

public enum DartCode {
    PARAMETER_IS_EMPTY("Parameter is empty");

    private final String message;

    DartCode(String message) {
        this.message = message;
    }

    public RuntimeException exception() {
        return new IllegalArgumentException(name() + ": " + message);
    }
}
