package runtime

/**
 * Adds a fixed argument count, arity, to the Function contract.
 */
interface CurveFunction<R> : Function<R> {
    val arity: Int
}
