package drawer

/**
 * The startup (no-internet/retry) screen as its host activity sees it: when the network returns
 * the host asks it to retry; removeDefaultFragment takes the screen away where the host needs that.
 */
interface DrawerBinding {
    /**
     * Gets the lambda that removes the startup screen; calling it is left to the implementation.
     */
    fun handleHandleRemoveDefault(removeDefaultFragment: () -> Unit)
}
