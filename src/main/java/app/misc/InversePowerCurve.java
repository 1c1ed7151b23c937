/*
 * Raises the input to the power 1/root after clamping negatives to zero; with root 2, 9 gives 3
 * and -4 gives 0.
 */
package app.misc;

import java.util.function.DoubleUnaryOperator;

public final class InversePowerCurve implements DoubleUnaryOperator {
    public final double root;

    public InversePowerCurve(double d) {
        this.root = d;
    }

    @Override
    public final double applyAsDouble(double d) {
        return Math.pow(d < 0.0 ? 0.0 : d, 1.0 / root);
    }
}
