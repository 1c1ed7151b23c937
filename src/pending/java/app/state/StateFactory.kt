package app.state

/**
 * Creates a [CurveFunction] for the given index.
 */
class StateFactory(val index: Int) : () -> CurveFunction {
    /**
     * Each call builds a new CurveFunction; instances are never shared between calls.
     */
    override operator fun invoke(): CurveFunction {
        return CurveFunction(index)
    }
}
