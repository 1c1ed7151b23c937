package app.listener

/** Screen that lists posts; told when the first page fails for lack of network. */
interface PagingListener {
    /**
     * No cause is passed, so the screen only learns that the network was missing.
     */
    fun onNetworkError()
}
