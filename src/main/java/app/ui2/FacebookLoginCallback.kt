/*
 * Handles the result of a Facebook login. On success it asks the Graph API for the user's id, name
 * and email and passes them, with the access token, to the activity's event bus. Errors and
 * cancellation are only logged.
 */
package app.ui2

import app.lib.kotlin.AppUtils
import android.os.Bundle
import com.facebook.login.LoginResult
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.models.facebook.FacebookLogin
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONException
import org.json.JSONObject

class FacebookLoginCallback(val activity: BaseActivity) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        AppUtils.error("LoginScreen", "---" + "onSuccess")
        // The request carries the new access token, and its callback runs after executeAsync
        // below, reading the fields requested there.
        var me = GraphRequest.newMeRequest(
            result.accessToken,
            object : GraphRequest.GraphJSONObjectCallback {
                override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
                    if (jsonObject != null) {
                        try {
                            // getString throws JSONException when a field is absent, for example
                            // when no email is returned, and the catch below then sends nothing.
                            val fullName = jsonObject.getString("name")
                            val email = jsonObject.getString("email")
                            val fb_id = jsonObject.getString("id")

                            var fblogin = FacebookLogin()
                            fblogin.email = email
                            fblogin.username = fullName
                            fblogin.id = fb_id
                            fblogin.token = result.accessToken.token

                            // Skipped without notice when the activity has no event bus.
                            activity.eventBus?.loginWithFacebook(fblogin)

                            AppUtils.error("fbResponseData", response.toString())

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        val parameters = Bundle()
        // Limits the Graph response to these three fields.
        parameters.putString("fields", "id, name, email")
        // The parameters must be set before executeAsync() runs the request.
        me.parameters = parameters
        me.executeAsync()
    }

    override fun onError(error: FacebookException) {
        AppUtils.error("LoginScreen", "----" + "onError: " + error.message)
    }

    override fun onCancel() {
        AppUtils.error("LoginScreen", "---" + "onCancel")
    }

}
