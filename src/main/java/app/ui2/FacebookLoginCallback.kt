package app.ui2

import app.lib.kotlin.AppUtils
import android.os.Bundle
import auth.c0_2
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.models.facebook.FacebookLogin
import app.model.b0_2
import app.model.d0_2
import app.model.h0_2
import app.model.n_2
import app.model.q
import org.json.JSONException
import org.json.JSONObject

class FacebookLoginCallback(val activity: BaseActivity) : n_2<c0_2> {
    override fun a(result: c0_2) {
        AppUtils.error("LoginScreen", "---" + "onSuccess")
        var me = b0_2(
            result.a,
            "me",
            null,
            null,
            d0_2(object : b0_2.d_2 {
                override fun a(jsonObject: JSONObject?, response: h0_2?) {
                    if (jsonObject != null) {
                        try {
                            // getString throws JSONException when a key is absent, so a profile
                            // without an email stops here and no login event is sent.
                            val fullName = jsonObject.getString("name")
                            val email = jsonObject.getString("email")
                            val fb_id = jsonObject.getString("id")

                            var fblogin = FacebookLogin()
                            fblogin.email = email
                            fblogin.username = fullName
                            fblogin.id = fb_id
                            // The token comes from the login result, not the profile response, so
                            // it matches the session that fetched these fields.
                            fblogin.token = result.a.p

                            // With no event bus on the activity the login is dropped silently.
                            activity.eventBus?.loginWithFacebook(fblogin)

                            AppUtils.error("fbResponseData", response.toString())

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    }
                }
            }, 0)
        )
        val parameters = Bundle()
        // The graph request returns only the fields listed here; the callback reads exactly id,
        // name and email.
        parameters.putString("fields", "id, name, email")
        // The parameters must be set before d() runs the request.
        me.d = parameters
        me.d()
    }

    override fun b(error: q) {
        AppUtils.error("LoginScreen", "----" + "onError: " + error.message)
    }

    override fun onCancel() {
        AppUtils.error("LoginScreen", "---" + "onCancel")
    }

}
