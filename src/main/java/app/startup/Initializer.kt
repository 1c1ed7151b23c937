/*
 * Interface whose companion's initialValue getter returns 0 on every read.
 */
package app.startup

interface Initializer {
    companion object {
        val initialValue: Int
            get() = 0
    }
}
