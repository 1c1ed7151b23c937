package runtime

import functions.FunctionType

/**
 * Adds a fixed argument count, arity, to the FunctionType contract.
 */
interface CurveFunction<R> : FunctionType<R> {
    val arity: Int
}
