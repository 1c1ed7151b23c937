package signin

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.json.JSONObject

/**
 * Stand-in for the Google Sign-In screen of Play services (not served here): answers the app's
 * sign-in intent with the result intent that screen returns, carrying the signed-in account from
 * the settings signin.google.email, signin.google.token (ID token) and signin.google.id.
 */
object GoogleSignInStandIn {

    fun result(): Intent {
        // The scopes the app asked for are not read: the account always holds only the email
        // scope, unlike the real sign-in screen.
        val account = JSONObject()
            .put("id", System.getProperty("signin.google.id", ""))
            .put("tokenId", System.getProperty("signin.google.token", ""))
            .put("email", System.getProperty("signin.google.email", ""))
            .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
            .put("obfuscatedIdentifier", System.getProperty("signin.google.id", ""))
            .put("grantedScopes", org.json.JSONArray().put("email"))
        // The same extra GoogleSignIn.getSignedInAccountFromIntent reads.
        return Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
    }
}
