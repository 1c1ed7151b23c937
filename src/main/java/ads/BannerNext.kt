package ads

// Continuation run after a banner ad; calls the wrapped callback
class BannerNext(private val l: () -> Unit) : () -> Unit by l
