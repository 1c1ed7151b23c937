/*
 * Raises the input to a fixed exponent after clamping negatives to zero; exponent 2 maps 3 to 9
 * and -3 to 0.
 */
package app.misc;

import java.util.function.DoubleUnaryOperator;

public final class PowerCurve implements DoubleUnaryOperator {

    public final double exponent;

    public PowerCurve(double d) {
        this.exponent = d;
    }

    @Override
    public final double applyAsDouble(double d) {
        return Math.pow(d < 0.0 ? 0.0 : d, exponent);
    }
}
