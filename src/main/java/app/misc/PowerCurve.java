package app.misc;

public final class PowerCurve implements CurveFunction {

    public final double exponent;

    public PowerCurve(double d) {
        this.exponent = d;
    }

    @Override
    public final double applyCurve(double d) {
        // Negative input is clamped to 0 to avoid NaN; an exponent of 2 turns 3 into 9.
        return Math.pow(d < 0.0 ? 0.0 : d, exponent);
    }
}
