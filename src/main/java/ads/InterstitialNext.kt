package ads

// Continuation run after an interstitial ad; calls the wrapped callback
class InterstitialNext(private val l: () -> Unit) : () -> Unit by l
