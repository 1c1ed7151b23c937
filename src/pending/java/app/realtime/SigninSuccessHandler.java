/*
 * Handles each incoming realtime message for a signin context. On a pusher:signin_success event it
 * reads the user id from the user_data JSON inside the message data and stores it on the session.
 * When an id is present, the session's subscriber subscribes to the session's channel. Parse
 * failures and a missing id are logged as severe. Afterwards the message is routed by its channel
 * name through the registry.
 */
package app.realtime;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Consumer;

import channel.ChannelRegistry;
import channel.SubscribedChannel;
import event.PusherMessage;
import signin.SigninSession;

public final class SigninSuccessHandler implements Consumer {
    public final SigninContext signinContext;

    public SigninSuccessHandler(SigninContext signinContext) {
        this.signinContext = signinContext;
    }

    @Override
    public final void accept(Object obj) {
        PusherMessage pusherMessage = (PusherMessage) obj;
        SigninContext signinContext = this.signinContext;
        SigninSession session = signinContext.session;
        if (pusherMessage.getEvent().equals("pusher:signin_success")) {
            String userId = null;
            boolean parsed = false;
            try {
                // user_data arrives as a JSON string inside the data object, so it is parsed
                // twice: once for the outer map and once for the string it holds.
                Map map2 = (Map) SigninSession.gson.fromJson(pusherMessage.getDataString(), Map.class);
                Map map = (Map) SigninSession.gson.fromJson((String) map2.get("user_data"), Map.class);
                // The id is written to the session before the null check, so a message without an
                // id sets session.userId to null.
                userId = session.userId = (String) map.get("id");
                parsed = true;
            } catch (Exception unused) {
                SigninSession.logger.severe("Failed parsing user data after signin");
            }
            if (parsed) {
                if (userId == null) {
                    SigninSession.logger.severe("User data doesn't contain an id");
                } else {
                    // subscribe gets the session's channel, a null second argument and an empty
                    // string array.
                    session.subscriber.subscribe(session.channel, null, new String[0]);
                }
            }
        }
        // Every message is also forwarded to the channel it names, if that channel is known
        ChannelRegistry channels = signinContext.channels;
        JsonObject json = pusherMessage.json;
        String channelName = null;
        if (json.has("channel")) {
            channelName = json.get("channel").getAsString();
        }
        if (channelName != null) {
            // A channel name the registry does not know is ignored.
            SubscribedChannel subscribedChannel = (SubscribedChannel) channels.channelsByName.get(channelName);
            if (subscribedChannel != null) {
                subscribedChannel.onMessage(pusherMessage);
            }
        }
    }
}
