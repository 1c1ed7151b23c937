package size

/** Return true if this size is [Size.UNDEFINED]. */
inline val Size.isUndefined: Boolean get() = this == Size.UNDEFINED
