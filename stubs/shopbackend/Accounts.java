/*
 * Puts the account handlers on the backend's route table: login, register, profile read and
 * update, deletion, password change, reset link, wishlist and the country list. Users are JSON
 * objects in the "users" list, and a token map links each access token to a user id, which
 * b.user(r) uses to find the caller. Facebook's /me is answered from the same users.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopbackend.ShopBackend.Failure;
import shopbackend.ShopBackend.Request;

import java.util.Map;
import java.util.UUID;

import static shopbackend.ShopBackend.body;
import static shopbackend.ShopBackend.objects;
import static shopbackend.ShopBackend.param;
import static shopbackend.ShopBackend.s;

/** Users: login, register, profile, password, wishlist; and the country list. */
final class Accounts {
    private Accounts() {
    }

    static void register(ShopBackend b) {
        b.routes.put("login", r -> login(b, r));
        b.routes.put("register", r -> {
            String email = param(r, "email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Failure(400, "Please provide a valid email address.");
            if (byLogin(b, email) != null) throw new Failure(400, "An account is already registered with your email address.");
            boolean social = !param(r, "social_access_token").isEmpty();
            String password = param(r, "password");
            // An account made at checkout sends no password: the store generates one.
            if (!social && password.isEmpty()) password = java.util.UUID.randomUUID().toString();
            if (!social && password.length() < 6) throw new Failure(400, "Please enter a password of at least 6 characters.");
            return token(b, newUser(b, email, password, param(r, "first_name"), param(r, "last_name"), param(r, "social_id"), r));
        });
        b.routes.put("verify_user", r -> {
            JsonObject user = byLogin(b, param(r, "username").trim());
            JsonObject answer = new JsonObject();
            answer.addProperty("user_login", user == null ? "" : s(user, "username"));
            return answer;
        });
        b.routes.put("get_user_auth_cookies", r -> {
            JsonObject user = b.user(r);
            long expiry = java.time.Instant.now().plusSeconds(14 * 24 * 3600).getEpochSecond();
            JsonObject answer = new JsonObject();
            // The hash only: the app puts "wordpress_logged_in_" before it (AMSWebView.loadPage), as WordPress names the cookie.
            answer.addProperty("cookie_hash", md5(b.baseUrl + "/shop"));
            answer.addProperty("wordpress_logged_in_", s(user, "username") + "|" + expiry + "|" + tokenOf(b, user) + "|"
                    + md5(s(user, "username") + "|" + expiry + "|" + s(user, "password")));
            return answer;
        });
        b.routes.put("get_user_profile", r -> {
            JsonObject user = b.user(r);
            if (r.method.equals("POST") || r.method.equals("PUT")) {
                JsonObject changes = body(r);
                for (String key : new String[]{"first_name", "last_name", "email"}) {
                    if (changes.has(key) && !changes.get(key).isJsonNull()) user.addProperty(key, changes.get(key).getAsString());
                }
                for (String key : new String[]{"billing", "shipping"}) {
                    if (changes.has(key) && changes.get(key).isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : changes.getAsJsonObject(key).entrySet()) user.getAsJsonObject(key).add(e.getKey(), e.getValue());
                    }
                }
                user.addProperty("date_modified", now());
            }
            return profile(b, user);
        });
        b.routes.put("delete_user", r -> {
            JsonObject user = b.user(r);
            b.list("users").remove(user);
            b.tokens.values().removeIf(id -> id == user.get("id").getAsInt());
            return profile(b, user);
        });
        b.routes.put("post_user_profile_change_password", r -> {
            JsonObject user = b.user(r);
            if (!param(r, "old_password").equals(s(user, "password"))) throw new Failure(400, "Your current password is incorrect.");
            if (param(r, "new_password").length() < 6) throw new Failure(400, "Please enter a password of at least 6 characters.");
            if (!param(r, "new_password").equals(param(r, "confirm_password"))) throw new Failure(400, "New passwords do not match.");
            user.addProperty("password", param(r, "new_password"));
            return new JsonObject();
        });
        b.routes.put("post_send_password_reset_link", r -> {
            JsonObject user = byLogin(b, param(r, "email").trim());
            if (user == null) throw new Failure(404, "There is no account with that username or email address.");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "success");
            answer.add("data", new JsonObject());
            answer.getAsJsonObject("data").addProperty("status", 200);
            answer.addProperty("message", "A password reset link has been sent to " + s(user, "email") + ".");
            return answer;
        });
        b.routes.put("post_wishlist_add", r -> wishlist(b, r, true));
        b.routes.put("post_wishlist_remove", r -> wishlist(b, r, false));
        b.routes.put("post_wishlist_clear", r -> {
            JsonObject user = b.user(r);
            user.add("wishlist", new JsonArray());
            return new JsonArray();
        });
        b.routes.put("get_countries", r -> {
            JsonArray answer = new JsonArray();
            for (JsonObject c : objects(b.list("countries"))) {
                JsonObject country = c.deepCopy();
                JsonObject links = new JsonObject();
                links.add("self", hrefs(b.baseUrl + "/api/v1/get_countries/" + s(c, "code").toLowerCase()));
                links.add("collection", hrefs(b.baseUrl + "/api/v1/get_countries"));
                country.add("_links", links);
                answer.add(country);
            }
            return answer;
        });
    }

    /** login_type 0: username or e-mail with password; 1 (Facebook) / 2 (Google): social token and id. */
    static JsonElement login(ShopBackend b, Request r) {
        String username = param(r, "username").trim();
        String type = param(r, "login_type");
        if (type.equals("1") || type.equals("2")) {
            if (param(r, "social_access_token").isEmpty()) throw new Failure(401, "The social sign-in token is missing.");
            String socialId = param(r, "social_id");
            for (JsonObject user : objects(b.list("users"))) {
                if (!socialId.isEmpty() && s(user, "social_id").equals(socialId)) return token(b, user);
            }
            JsonObject user = byLogin(b, username);
            if (user == null) user = newUser(b, username, "", param(r, "first_name"), param(r, "last_name"), socialId, r);
            if (!socialId.isEmpty()) user.addProperty("social_id", socialId);
            return token(b, user);
        }
        JsonObject user = byLogin(b, username);
        if (user == null) throw new Failure(403, "Unknown username. Check again or try your email address.");
        if (!s(user, "password").equals(param(r, "password"))) {
            throw new Failure(403, "The password you entered for the username " + username + " is incorrect.");
        }
        return token(b, user);
    }

    /**
     * Facebook's Graph API /<version>/me (routed here by signin.FacebookSignInStandIn): id (social_id),
     * name and email of the user whose facebook_token is the access_token; 401 for any other token.
     */
    static JsonElement graphMe(ShopBackend b, String path, Map<String, String> query) {
        if (!path.matches("/graph/v[0-9.]+/me")) throw new Failure(400, "Unsupported get request: " + path);
        String token = query.getOrDefault("access_token", "");
        for (JsonObject user : objects(b.list("users"))) {
            if (token.isEmpty() || !s(user, "facebook_token").equals(token)) continue;
            JsonObject me = new JsonObject();
            me.addProperty("id", s(user, "social_id"));
            me.addProperty("name", (s(user, "first_name") + " " + s(user, "last_name")).trim());
            me.addProperty("email", s(user, "email"));
            return me;
        }
        throw new Failure(401, "Invalid OAuth access token.");
    }

    static JsonObject byLogin(ShopBackend b, String login) {
        for (JsonObject user : objects(b.list("users"))) {
            if (!login.isEmpty() && (s(user, "username").equalsIgnoreCase(login) || s(user, "email").equalsIgnoreCase(login))) return user;
        }
        return null;
    }

    static JsonObject newUser(ShopBackend b, String email, String password, String first, String last, String socialId, Request r) {
        int id = 1;
        for (JsonObject user : objects(b.list("users"))) id = Math.max(id, user.get("id").getAsInt() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("username", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        user.addProperty("date_created", now());
        user.addProperty("points", 0);
        user.add("wishlist", new JsonArray());
        if (!socialId.isEmpty()) user.addProperty("social_id", socialId);
        JsonObject billing = address(true);
        billing.addProperty("first_name", first);
        billing.addProperty("last_name", last);
        billing.addProperty("email", email);
        billing.addProperty("phone", param(r, "phone"));
        JsonObject shipping = address(false);
        shipping.addProperty("first_name", first);
        shipping.addProperty("last_name", last);
        JsonObject sent = body(r);
        if (sent.has("billing") && sent.get("billing").isJsonObject()) sent.getAsJsonObject("billing").entrySet().forEach(e -> billing.add(e.getKey(), e.getValue()));
        if (sent.has("shipping") && sent.get("shipping").isJsonObject()) sent.getAsJsonObject("shipping").entrySet().forEach(e -> shipping.add(e.getKey(), e.getValue()));
        user.add("billing", billing);
        user.add("shipping", shipping);
        b.list("users").add(user);
        return user;
    }

    static JsonObject address(boolean billing) {
        JsonObject address = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country"}) address.addProperty(key, "");
        if (billing) {
            address.addProperty("email", "");
            address.addProperty("phone", "");
        }
        return address;
    }

    /** A new access token for the user, as LoginData. */
    static JsonObject token(ShopBackend b, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        b.tokens.put(token, user.get("id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        return answer;
    }

    static String tokenOf(ShopBackend b, JsonObject user) {
        String last = "";
        for (Map.Entry<String, Integer> e : b.tokens.entrySet()) if (e.getValue() == user.get("id").getAsInt()) last = e.getKey();
        return last;
    }

    /** The user as UserProfileData. */
    static JsonObject profile(ShopBackend b, JsonObject user) {
        JsonObject p = new JsonObject();
        String id = s(user, "id");
        JsonObject links = new JsonObject();
        links.add("self", hrefs(b.baseUrl + "/api/v1/get_user_profile"));
        links.add("collection", hrefs(b.baseUrl + "/api/v1/get_user_profile"));
        p.add("_links", links);
        p.addProperty("ams-rewards-points-balance", user.get("points").getAsInt());
        p.addProperty("avatar_url", b.baseUrl + "/assets/avatar/" + md5(s(user, "email").toLowerCase()) + ".png");
        p.add("billing", user.get("billing").deepCopy());
        p.addProperty("date_created", s(user, "date_created"));
        p.addProperty("date_created_gmt", s(user, "date_created"));
        String modified = user.has("date_modified") ? s(user, "date_modified") : s(user, "date_created");
        p.addProperty("date_modified", modified);
        p.addProperty("date_modified_gmt", modified);
        p.addProperty("email", s(user, "email"));
        p.addProperty("first_name", s(user, "first_name"));
        p.addProperty("id", Integer.parseInt(id));
        boolean paying = false;
        for (JsonObject order : objects(b.list("orders"))) paying |= s(order, "customer_id").equals(id) && !s(order, "date_paid").isEmpty();
        p.addProperty("is_paying_customer", paying);
        p.addProperty("last_name", s(user, "last_name"));
        p.add("meta_data", new JsonArray());
        p.addProperty("role", "customer");
        p.add("shipping", user.get("shipping").deepCopy());
        p.addProperty("username", s(user, "username"));
        p.addProperty("name", (s(user, "first_name") + " " + s(user, "last_name")).trim());
        p.add("ams_wishlist", user.get("wishlist").deepCopy());
        return p;
    }

    /** Adds or removes product_id in the user's wishlist; 409 when it is already in / not in it. */
    static JsonElement wishlist(ShopBackend b, Request r, boolean add) {
        JsonObject user = b.user(r);
        String productId = param(r, "product_id");
        if (b.find("products", productId) == null) throw new Failure(404, "Invalid product ID.");
        JsonArray list = user.getAsJsonArray("wishlist");
        boolean present = list.contains(new com.google.gson.JsonPrimitive(productId));
        if (present == add) throw new Failure(409, add ? "The product is already in your wishlist." : "The product is not in your wishlist.");
        if (add) list.add(productId);
        else list.remove(new com.google.gson.JsonPrimitive(productId));
        return list.deepCopy();
    }

    static JsonArray hrefs(String href) {
        JsonObject link = new JsonObject();
        link.addProperty("href", href);
        JsonArray array = new JsonArray();
        array.add(link);
        return array;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : digest) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
