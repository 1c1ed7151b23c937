package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import shopbackend.ShopBackend.Failure;
import shopbackend.ShopBackend.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static shopbackend.ShopBackend.body;
import static shopbackend.ShopBackend.money;
import static shopbackend.ShopBackend.num;
import static shopbackend.ShopBackend.objects;
import static shopbackend.ShopBackend.param;
import static shopbackend.ShopBackend.s;

/** Cart check, coupons, shipping, payment gateways, orders and their payment page, points and rewards, checkout fields. */
final class Orders {
    private Orders() {
    }

    static void register(ShopBackend b) {
        b.routes.put("post_verify_cart_items", r -> {
            JsonArray lines = new JsonArray();
            for (JsonObject item : objects(body(r).get("line_items"))) {
                JsonObject[] found = item(b, s(item, "product_id"), s(item, "variation_id"));
                if (found == null) continue;
                JsonObject stock = found[1] != null ? found[1] : found[0];
                JsonObject line = new JsonObject();
                line.addProperty("product_id", s(found[0], "id"));
                line.addProperty("variation_id", found[1] == null ? "" : s(found[1], "id"));
                line.add("stock_quantity", stock.get("stock_quantity"));
                for (String key : new String[]{"price", "regular_price", "sale_price", "stock_status", "manage_stock"}) line.addProperty(key, s(stock, key));
                line.addProperty("on_sale", stock.get("on_sale").getAsBoolean());
                line.addProperty("name", s(found[0], "name"));
                line.addProperty("type", found[1] == null ? s(found[0], "type") : "variation");
                line.addProperty("status", s(found[0], "status"));
                lines.add(line);
            }
            JsonObject answer = new JsonObject();
            answer.add("line_items", lines);
            return answer;
        });
        b.routes.put("get_coupon", r -> {
            JsonObject coupon = coupon(b, r.query.getOrDefault("path", param(r, "code")));
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"code", "amount", "discount_type", "description", "individual_use", "free_shipping", "exclude_sale_items",
                    "minimum_amount", "maximum_amount", "product_ids", "excluded_product_ids", "product_categories", "excluded_product_categories",
                    "email_restrictions", "usage_count", "usage_limit", "usage_limit_per_user", "used_by"}) answer.add(key, coupon.get(key));
            // No spend limit is sent as null (the app's coupon screen treats a present 0 maximum as a limit).
            for (String key : new String[]{"minimum_amount", "maximum_amount"}) if (num(s(coupon, key)) == 0) answer.add(key, com.google.gson.JsonNull.INSTANCE);
            JsonArray list = new JsonArray();
            list.add(answer);
            return list;
        });
        b.routes.put("get_shipping_methods", r -> {
            JsonObject address = body(r);
            if (s(address, "country").isEmpty()) throw new Failure(400, "Please enter an address to see shipping methods.");
            JsonArray answer = new JsonArray();
            for (JsonObject method : methods(b, s(address, "country"), s(address, "state"))) {
                JsonObject m = new JsonObject();
                for (String key : new String[]{"id", "title", "method_id", "cost", "tax"}) m.addProperty(key, s(method, key));
                answer.add(m);
            }
            return answer;
        });
        b.routes.put("get_payment_gateways", r -> {
            String shippingMethod = r.query.getOrDefault("shipping_method", "");
            String methodId = shippingMethod.contains(":") ? shippingMethod.substring(0, shippingMethod.indexOf(':')) : shippingMethod;
            JsonArray answer = new JsonArray();
            for (JsonObject gateway : objects(b.list("payment_gateways"))) {
                if (!gateway.get("enabled").getAsBoolean()) continue;
                JsonArray only = gateway.getAsJsonArray("enable_for_methods");
                if (only != null && !methodId.isEmpty() && !only.contains(new com.google.gson.JsonPrimitive(methodId))) continue;
                JsonObject g = gateway.deepCopy();
                g.remove("enable_for_methods");
                answer.add(g);
            }
            return answer;
        });
        b.routes.put("post_create_order", r -> createOrder(b, r, b.userOrNull(r)));
        b.routes.put("post_create_guest_order", r -> createOrder(b, r, null));
        b.routes.put("get_order_details", r -> view(b, order(b, param(r, "order_id"))));
        b.routes.put("get_orders", r -> {
            String customer = s(b.user(r), "id");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject order : objects(b.list("orders"))) if (s(order, "customer_id").equals(customer)) mine.add(0, view(b, order));
            return ShopBackend.page(mine, r);
        });
        b.routes.put("get_pr_settings", r -> b.data.get("points_rewards"));
        b.routes.put("get_pr_effective_discount", r -> {
            JsonObject sent = body(r);
            JsonObject user = b.find("users", s(sent, "customer_id"));
            if (user == null) user = b.user(r);
            double cart = 0;
            for (JsonObject item : objects(sent.get("line_items"))) {
                JsonObject[] found = item(b, s(item, "product_id"), s(item, "variation_id"));
                if (found != null) cart += Catalogue.price(b, found[0], found[1] == null ? "" : s(found[1], "id")) * num(s(item, "quantity"));
            }
            // The app sends the points to redeem under wc_points_rewards_discount_amount (RedeemRewardsFragment.redeemPoints).
            double discount = Math.min(pointsValue(b, (int) num(s(sent, "wc_points_rewards_discount_amount"))), Math.min(pointsValue(b, user.get("points").getAsInt()), cart));
            String max = s(b.data.getAsJsonObject("points_rewards"), "wc_points_rewards_cart_max_discount");
            if (!max.isEmpty()) discount = Math.min(discount, max.endsWith("%") ? cart * num(max.replace("%", "")) / 100 : num(max));
            JsonObject answer = new JsonObject();
            answer.addProperty("effective_discount_value", Math.round(Math.max(0, discount) * 100) / 100.0);
            JsonArray list = new JsonArray();
            list.add(answer);
            return list;
        });
        b.routes.put("get_checkout_fields", r -> b.data.get("checkout_fields"));
    }

    /** {product, variation or null} for a cart line; the product id may also be a variation's. */
    static JsonObject[] item(ShopBackend b, String productId, String variationId) {
        JsonObject variation = b.find("variations", variationId.isEmpty() ? productId : variationId);
        if (variation != null && !variationId.isEmpty() || variation != null && b.find("products", productId) == null) {
            return new JsonObject[]{b.find("products", s(variation, "parent_id")), variation};
        }
        JsonObject product = b.find("products", productId);
        return product == null ? null : new JsonObject[]{product, null};
    }

    /** A known coupon that has not expired, or an error. */
    static JsonObject coupon(ShopBackend b, String code) {
        for (JsonObject coupon : objects(b.list("coupons"))) {
            if (!s(coupon, "code").equalsIgnoreCase(code.trim())) continue;
            String expires = s(coupon, "date_expires");
            if (!expires.isEmpty() && java.time.LocalDate.parse(expires.substring(0, 10)).isBefore(java.time.LocalDate.now())) {
                throw new Failure(400, "This coupon has expired.");
            }
            return coupon;
        }
        throw new Failure(404, "Coupon \"" + code.trim() + "\" does not exist!");
    }

    /** The shipping methods of the first zone covering the country (a zone with no countries covers all). */
    static List<JsonObject> methods(ShopBackend b, String country, String state) {
        for (JsonObject zone : objects(b.list("shipping_zones"))) {
            JsonArray countries = zone.getAsJsonArray("countries");
            if (countries.size() > 0 && !countries.contains(new com.google.gson.JsonPrimitive(country))) continue;
            List<JsonObject> methods = new ArrayList<>();
            for (JsonObject method : objects(zone.get("methods"))) {
                JsonArray states = method.getAsJsonArray("states");
                if (states == null || states.contains(new com.google.gson.JsonPrimitive(state))) methods.add(method);
            }
            return methods;
        }
        return new ArrayList<>();
    }

    /** Money value of points by the redeem ratio ("100:1" = 100 points for 1). */
    static double pointsValue(ShopBackend b, int points) {
        String[] ratio = s(b.data.getAsJsonObject("points_rewards"), "wc_points_rewards_redeem_points_ratio").split(":");
        return ratio.length < 2 || num(ratio[0]) == 0 ? 0 : points * num(ratio[1]) / num(ratio[0]);
    }

    /** Creates an order: line totals from the products, coupon and points discounts, shipping from the chosen method. */
    static JsonElement createOrder(ShopBackend b, Request r, JsonObject user) {
        JsonObject sent = body(r);
        JsonArray lines = new JsonArray();
        List<Object[]> priced = new ArrayList<>();
        double subtotal = 0;
        for (JsonObject item : objects(sent.get("line_items"))) {
            JsonObject[] found = item(b, s(item, "product_id"), s(item, "variation_id"));
            if (found == null) throw new Failure(400, "Invalid product ID " + s(item, "product_id") + ".");
            JsonObject stock = found[1] != null ? found[1] : found[0];
            int quantity = (int) num(s(item, "quantity"));
            if (quantity < 1) throw new Failure(400, "Invalid quantity for " + s(found[0], "name") + ".");
            if (s(stock, "stock_status").equals("outofstock") || stock.get("manage_stock").getAsBoolean() && quantity > stock.get("stock_quantity").getAsInt()) {
                throw new Failure(400, "Sorry, \"" + s(found[0], "name") + "\" does not have enough stock (" + s(stock, "stock_quantity") + " left).");
            }
            double price = num(s(stock, "price"));
            subtotal += price * quantity;
            JsonObject line = new JsonObject();
            line.addProperty("product_id", found[0].get("id").getAsInt());
            line.addProperty("variation_id", found[1] == null ? 0 : found[1].get("id").getAsInt());
            line.addProperty("name", s(found[0], "name") + (found[1] == null ? "" : " - " + options(found[1])));
            line.addProperty("quantity", quantity);
            line.addProperty("price", money(price));
            line.addProperty("total", money(price * quantity));
            JsonObject image = found[0].getAsJsonArray("images").get(0).getAsJsonObject().deepCopy();
            image.addProperty("src", b.url(s(image, "src")));
            image.addProperty("medium", b.url(s(image, "medium")));
            line.add("image", image);
            lines.add(line);
            priced.add(new Object[]{found[0], quantity, price});
        }
        if (lines.isEmpty()) throw new Failure(400, "Cannot create an order without products.");
        double discount = 0;
        JsonArray couponLines = new JsonArray();
        for (JsonObject sentCoupon : objects(sent.get("coupon_lines"))) {
            JsonObject coupon = coupon(b, s(sentCoupon, "code"));
            if (subtotal < num(s(coupon, "minimum_amount"))) throw new Failure(400, "The minimum spend for coupon " + s(coupon, "code") + " is " + s(coupon, "minimum_amount") + ".");
            double off = couponDiscount(coupon, priced);
            discount += off;
            JsonObject line = new JsonObject();
            line.addProperty("code", s(coupon, "code"));
            line.addProperty("discount", money(off));
            couponLines.add(line);
        }
        int points = 0;
        for (JsonObject meta : objects(sent.get("meta_data"))) if (s(meta, "key").equals("_ams_wc_points_redeemed")) points = (int) num(s(meta, "value"));
        if (user != null && points > 0) {
            points = Math.min(points, user.get("points").getAsInt());
            discount += pointsValue(b, points);
            user.addProperty("points", user.get("points").getAsInt() - points);
        }
        discount = Math.min(discount, subtotal);
        double shippingTotal = 0;
        double tax = 0;
        JsonArray shippingLines = new JsonArray();
        JsonObject shipping = sent.has("shipping") && sent.get("shipping").isJsonObject() ? sent.getAsJsonObject("shipping") : user == null ? new JsonObject() : user.getAsJsonObject("shipping");
        JsonObject billing = sent.has("billing") && sent.get("billing").isJsonObject() ? sent.getAsJsonObject("billing") : user == null ? new JsonObject() : user.getAsJsonObject("billing");
        String country = s(shipping, "country").isEmpty() ? s(billing, "country") : s(shipping, "country");
        String state = s(shipping, "country").isEmpty() ? s(billing, "state") : s(shipping, "state");
        for (JsonObject sentLine : objects(sent.get("shipping_lines"))) {
            JsonObject method = null;
            for (JsonObject m : methods(b, country, state)) {
                if (s(m, "method_id").equals(s(sentLine, "method_id")) && (s(sentLine, "instance_id").isEmpty() || s(m, "id").equals(s(sentLine, "instance_id")))) method = m;
            }
            if (method == null) throw new Failure(400, "The shipping method " + s(sentLine, "method_title") + " is not available for this address.");
            boolean free = s(method, "method_id").equals("free_shipping") && subtotal - discount < num(s(method, "min_amount"));
            if (free) throw new Failure(400, "Free shipping needs an order of at least " + s(method, "min_amount") + ".");
            shippingTotal += num(s(method, "cost"));
            tax += num(s(method, "tax"));
            JsonObject line = new JsonObject();
            line.addProperty("method_id", s(method, "method_id"));
            line.addProperty("method_title", s(method, "title"));
            line.addProperty("instance_id", s(method, "id"));
            line.addProperty("total", s(method, "cost"));
            shippingLines.add(line);
        }
        JsonObject order = new JsonObject();
        int id = 5001 + b.list("orders").size();
        String key = "wc_order_" + Accounts.md5(id + ":" + System.nanoTime()).substring(0, 13);
        order.addProperty("id", id);
        order.addProperty("order_key", key);
        order.addProperty("customer_id", user == null ? 0 : user.get("id").getAsInt());
        String status = s(sent, "status");
        order.addProperty("status", List.of("pending", "on-hold", "processing").contains(status) ? status : "pending");
        order.addProperty("date_created", Accounts.now());
        order.addProperty("payment_method", s(sent, "payment_method"));
        order.addProperty("payment_method_title", s(sent, "payment_method_title"));
        order.add("date_paid", com.google.gson.JsonNull.INSTANCE);
        order.addProperty("currency", s(sent, "currency").isEmpty() ? "USD" : s(sent, "currency"));
        // The symbol is always "$" whatever currency is sent, unlike WooCommerce, which gives the
        // symbol of the order's own currency.
        order.addProperty("currency_symbol", "$");
        // Tax here comes only from the chosen shipping methods and nothing is taxed on the line
        // items, unlike WooCommerce, which also taxes products when taxes are enabled.
        order.addProperty("total", money(subtotal - discount + shippingTotal + tax));
        order.addProperty("total_tax", money(tax));
        order.addProperty("shipping_total", money(shippingTotal));
        order.addProperty("discount_total", money(discount));
        order.addProperty("customer_note", s(sent, "customer_note"));
        order.add("billing", billing.deepCopy());
        order.add("shipping", shipping.deepCopy());
        order.add("line_items", lines);
        order.add("shipping_lines", shippingLines);
        order.add("coupon_lines", couponLines);
        order.addProperty("points_redeemed", points);
        b.list("orders").add(order);
        return view(b, order);
    }

    static String options(JsonObject variation) {
        List<String> options = new ArrayList<>();
        for (JsonObject a : objects(variation.get("attributes"))) options.add(s(a, "option"));
        return String.join(", ", options);
    }

    /** The discount of one coupon on the priced lines {product, quantity, price}. */
    static double couponDiscount(JsonObject coupon, List<Object[]> lines) {
        double eligible = 0;
        int units = 0;
        double all = 0;
        for (Object[] line : lines) {
            JsonObject product = (JsonObject) line[0];
            double total = (int) line[1] * (double) line[2];
            all += total;
            JsonArray ids = coupon.getAsJsonArray("product_ids");
            JsonArray categories = coupon.getAsJsonArray("product_categories");
            boolean inCategories = categories.isEmpty();
            for (String c : Catalogue.categoryIds(product)) inCategories |= categories.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(c)));
            if (!ids.isEmpty() && !ids.contains(product.get("id")) || !inCategories || coupon.getAsJsonArray("excluded_product_ids").contains(product.get("id"))) continue;
            if (coupon.get("exclude_sale_items").getAsBoolean() && product.get("on_sale").getAsBoolean()) continue;
            eligible += total;
            units += (int) line[1];
        }
        double amount = num(s(coupon, "amount"));
        switch (s(coupon, "discount_type")) {
            case "percent":
                return eligible * amount / 100;
            case "fixed_product":
                return Math.min(eligible, amount * units);
            default:
                return Math.min(all, amount);
        }
    }

    static JsonObject order(ShopBackend b, String id) {
        JsonObject order = b.find("orders", id.trim());
        if (order == null) throw new Failure(404, "Invalid order ID.");
        return order;
    }

    /** An order as CreateOrderResponse, with its payment page URL. */
    static JsonObject view(ShopBackend b, JsonObject order) {
        JsonObject view = order.deepCopy();
        String url = b.baseUrl + "/pay/" + s(order, "id") + "?key=" + s(order, "order_key");
        view.addProperty("payment_url", url);
        view.addProperty("order_checkout_payment_url", url);
        view.remove("order_key");
        return view;
    }

    /** GET /pay/<id>?key=...: the payment page; POST (its form): pays the order (status processing, stock taken). */
    static void paymentPage(ShopBackend b, HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(5);
        String key = ShopBackend.parseQuery(exchange.getRequestURI().getRawQuery()).getOrDefault("key", "");
        JsonObject order = b.find("orders", id);
        int status = 200;
        String html;
        if (order == null || !s(order, "order_key").equals(key)) {
            status = 404;
            html = "<h1>Order not found</h1>";
        } else if (exchange.getRequestMethod().equals("POST")) {
            if (s(order, "date_paid").isEmpty()) {
                order.addProperty("status", "processing");
                order.addProperty("date_paid", Accounts.now());
                for (JsonObject line : objects(order.get("line_items"))) {
                    JsonObject stock = b.find(s(line, "variation_id").equals("0") ? "products" : "variations", s(line, s(line, "variation_id").equals("0") ? "product_id" : "variation_id"));
                    if (stock != null && stock.get("manage_stock").getAsBoolean()) {
                        int left = stock.get("stock_quantity").getAsInt() - line.get("quantity").getAsInt();
                        stock.addProperty("stock_quantity", left);
                        if (left <= 0) stock.addProperty("stock_status", "outofstock");
                    }
                }
                JsonObject user = b.find("users", s(order, "customer_id"));
                String[] earn = s(b.data.getAsJsonObject("points_rewards"), "wc_points_rewards_earn_points_ratio").split(":");
                int earned = earn.length < 2 || num(earn[1]) == 0 ? 0 : (int) Math.round(num(s(order, "total")) * num(earn[0]) / num(earn[1]));
                if (user != null) user.addProperty("points", user.get("points").getAsInt() + earned);
            }
            html = "<h1>Thank you. Order #" + id + " is paid.</h1><p>Status: " + s(order, "status") + "</p>";
        } else {
            StringBuilder rows = new StringBuilder();
            for (JsonObject line : objects(order.get("line_items"))) {
                rows.append("<tr><td>").append(s(line, "name")).append(" &times; ").append(s(line, "quantity")).append("</td><td>").append(s(line, "total")).append("</td></tr>");
            }
            html = "<h1>Pay for order #" + id + "</h1><table>" + rows + "<tr><td>Shipping</td><td>" + s(order, "shipping_total") + "</td></tr><tr><td>Discount</td><td>-"
                    + s(order, "discount_total") + "</td></tr><tr><th>Total</th><th>" + s(order, "total") + "</th></tr></table><p>Status: " + s(order, "status") + "</p>"
                    + (s(order, "date_paid").isEmpty() ? "<form method=\"post\" action=\"/pay/" + id + "?key=" + key + "\"><button id=\"place_order\" type=\"submit\">Pay "
                    + s(order, "total") + " with " + s(order, "payment_method_title") + "</button></form>" : "<p>Paid on " + s(order, "date_paid") + "</p>");
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Demo Shop</title></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
