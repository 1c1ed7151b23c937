package social

import com.obdaria.moviesmafia.network.models.facebook.FacebookLogin

/** Receives the Facebook profile once the Facebook login has finished. */
interface SocialLoginListener {
    fun loginWithFacebook(login: FacebookLogin)
}
