/*
 * Gives a list of Value items a named, non-generic type; every override calls straight into
 * ArrayList, so it behaves like a plain list.
 */
package com.obdaria.moviesmafia.network.models.variations

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class VariationsData : ArrayList<Value>() {
    /**
     * Removes the first entry equal to element, returning false when none matches.
     */
    override fun remove(element: Value): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): Value {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size

    override fun contains(element: Value): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: Value): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Value): Int {
        return super.lastIndexOf(element)
    }
}
