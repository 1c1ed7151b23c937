/*
 * A Dimension is either a positive pixel count or Undefined. Pixels rejects zero or less, compares
 * and hashes by value, and prints the bare number, so Pixels(100) shows "100".
 */
package size

sealed class Dimension {
    class Pixels(val px: Int) : Dimension() {

        init {
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Pixels && px == other.px) return true
            return false
        }

        override fun hashCode() = px.hashCode()

        override fun toString() = px.toString()
    }

    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }
}
