package app.consent

/** Look and texts of the consent screen; colours are "#RRGGBB" strings, layout "center" or other. */
class ConsentConfig {
    var backgroundImage: String = ""
    /**
     * Any value other than "center" counts as the other layout.
     */
    var layout: String = "center"
    var title: String = ""
    var description: String = ""
    var acceptButtonText: String = "Accept"
    var closeButtonText: String = "Close"
    var buttonColor: String = "#000000"
    var buttonTextColor: String = "#ffffff"
    /**
     * All four alphas default to 1, which is fully opaque.
     */
    var buttonAlpha: Float = 1f
    var buttonTextAlpha: Float = 1f
    var primaryTextColor: String = "#000000"
    var primaryTextAlpha: Float = 1f
    var secondaryTextColor: String = "#000000"
    var secondaryTextAlpha: Float = 1f
}
