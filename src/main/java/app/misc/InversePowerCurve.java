package app.misc;

public final class InversePowerCurve implements CurveFunction {
    public final double root;

    public InversePowerCurve(double d) {
        this.root = d;
    }

    @Override
    public final double applyCurve(double d) {
        // Negative input is clamped to 0 to avoid NaN; a root of 2 turns 9 into 3.
        return Math.pow(d < 0.0 ? 0.0 : d, 1.0 / root);
    }
}
