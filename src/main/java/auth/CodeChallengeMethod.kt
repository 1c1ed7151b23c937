package auth

/**
 * PKCE code challenge method.
 */
public enum class CodeChallengeMethod {
    /**
     * S256 code challenge method
     */
    S256,

    /**
     * Plain code challenge method
     */
    PLAIN,
}
