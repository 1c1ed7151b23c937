/*
 * WooCommerce paginates variation lists at 10 per page by default and honours page and per_page.
 * This stub returns every variation of the product in one unpaged array.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopbackend.ShopBackend.Failure;
import shopbackend.ShopBackend.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopbackend.ShopBackend.num;
import static shopbackend.ShopBackend.objects;
import static shopbackend.ShopBackend.param;
import static shopbackend.ShopBackend.s;

/** Products, variations, related products, attribute filters, categories and reviews. */
final class Catalogue {
    private Catalogue() {
    }

    static void register(ShopBackend b) {
        b.routes.put("get_products", r -> products(b, r));
        b.routes.put("get_search_products", r -> products(b, r));
        b.routes.put("get_wishlist", r -> {
            List<String> ids = new ArrayList<>();
            b.user(r).getAsJsonArray("wishlist").forEach(e -> ids.add(e.getAsString()));
            r.query.put("include", String.join(",", ids));
            if (ids.isEmpty()) return new JsonArray();
            return b.products(r);
        });
        b.routes.put("get_product_attributes_and_terms", r -> filters(b, r));
        b.routes.put("get_all_categories", r -> categories(b, r.query.getOrDefault("category", "")));
        b.routes.put("get_product_reviews", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject review : reviews(b, param(r, "product_id"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"reviewer", "review", "rating", "status", "date_created"}) item.add(key, review.get(key));
                found.add(0, item);
            }
            return ShopBackend.page(found, r);
        });
        b.routes.put("get_product_reviews_star_ratings", r -> {
            int[] stars = new int[6];
            for (JsonObject review : reviews(b, param(r, "product_id"))) stars[review.get("rating").getAsInt()]++;
            JsonObject answer = new JsonObject();
            answer.addProperty("total_star_ratings", stars[1] + stars[2] + stars[3] + stars[4] + stars[5]);
            String[] names = {"", "one", "two", "three", "four", "five"};
            for (int i = 5; i >= 1; i--) answer.addProperty(names[i] + "_star_ratings", stars[i]);
            return answer;
        });
        b.routes.put("post_product_reviews", r -> {
            String productId = param(r, "product_id");
            if (b.find("products", productId) == null) throw new Failure(404, "Invalid product ID.");
            if (param(r, "review").isBlank()) throw new Failure(400, "Please type your review.");
            int rating = ShopBackend.intParam(r, "rating", 0);
            if (rating < 1 || rating > 5) throw new Failure(400, "Please choose a rating from 1 to 5.");
            JsonObject review = new JsonObject();
            review.addProperty("id", b.list("reviews").size() + 1);
            review.addProperty("product_id", Integer.parseInt(productId));
            review.addProperty("reviewer", param(r, "reviewer"));
            review.addProperty("reviewer_email", param(r, "reviewer_email"));
            review.addProperty("review", param(r, "review"));
            review.addProperty("rating", rating);
            review.addProperty("status", "approved");
            review.addProperty("date_created", java.time.LocalDateTime.now().withNano(0).toString());
            b.list("reviews").add(review);
            JsonObject answer = new JsonObject();
            answer.addProperty("product_id", Integer.parseInt(productId));
            return answer;
        });
    }

    /** The product list, or by path: one product (<id>), its variations (<id>/variations), related (<id>/related). */
    static JsonElement products(ShopBackend b, Request r) {
        String[] path = r.query.getOrDefault("path", "").split("/");
        if (path[0].isEmpty()) return b.products(r);
        JsonObject product = b.find("products", path[0]);
        if (product == null) throw new Failure(404, "Invalid ID.");
        if (path.length == 1) return product(b, product);
        if (path[1].equals("variations")) {
            JsonArray answer = new JsonArray();
            for (JsonObject variation : objects(b.list("variations"))) {
                if (s(variation, "parent_id").equals(path[0])) answer.add(variation(b, product, variation));
            }
            return answer;
        }
        if (path[1].equals("related")) {
            r.query.put("include", String.join(",", related(b, product)));
            return b.products(r);
        }
        throw new Failure(404, "No route " + r.route + "/" + r.query.get("path"));
    }

    /** A product as the app reads it: absolute URLs, rating and related ids computed from the data. */
    static JsonObject product(ShopBackend b, JsonObject stored) {
        JsonObject product = stored.deepCopy();
        for (JsonElement image : product.getAsJsonArray("images")) {
            JsonObject img = image.getAsJsonObject();
            img.addProperty("src", b.url(s(img, "src")));
            img.addProperty("medium", b.url(s(img, "medium")));
            img.addProperty("thumbnail", s(img, "medium"));
        }
        product.addProperty("permalink", b.url(s(product, "permalink")));
        double[] rating = rating(b, product.get("id").getAsInt());
        product.addProperty("average_rating", ShopBackend.money(rating[0]));
        product.addProperty("rating_count", (int) rating[1]);
        product.addProperty("ams_price_to_display", s(product, "price"));
        product.addProperty("ams_product_discount_percentage", discount(stored));
        JsonArray related = new JsonArray();
        related(b, stored).forEach(related::add);
        product.add("related_ids", related);
        return product;
    }

    static JsonObject variation(ShopBackend b, JsonObject parent, JsonObject stored) {
        JsonObject variation = product(b, parent);
        for (Map.Entry<String, JsonElement> e : stored.entrySet()) variation.add(e.getKey(), e.getValue().deepCopy());
        variation.addProperty("type", "variation");
        variation.addProperty("ams_price_to_display", s(stored, "price"));
        variation.add("variations", new JsonArray());
        variation.addProperty("ams_product_discount_percentage", discount(stored));
        return variation;
    }

    /** Percent off the regular price (two decimals), 0 without a sale price. */
    static double discount(JsonObject stored) {
        double regular = ShopBackend.num(s(stored, "regular_price")), sale = ShopBackend.num(s(stored, "sale_price"));
        return regular > 0 && sale > 0 ? Math.round((regular - sale) * 10000 / regular) / 100.0 : 0;
    }

    /** Ids of the other products of the same categories. */
    static List<String> related(ShopBackend b, JsonObject product) {
        List<String> ids = new ArrayList<>();
        List<String> categories = categoryIds(product);
        for (JsonObject other : objects(b.list("products"))) {
            // WooCommerce picks related products from shared categories and tags, then shuffles
            // them and caps the count. This stub lists every other product that shares at least
            // one category, in stored order, with no cap, and it ignores tags.
            if (!s(other, "id").equals(s(product, "id")) && !java.util.Collections.disjoint(categories, categoryIds(other))) ids.add(s(other, "id"));
        }
        return ids;
    }

    static List<String> categoryIds(JsonObject product) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : objects(product.get("categories"))) ids.add(s(c, "id"));
        return ids;
    }

    /** Approved reviews of a product. */
    static List<JsonObject> reviews(ShopBackend b, String productId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : objects(b.list("reviews"))) {
            if (s(review, "product_id").equals(productId) && s(review, "status").equals("approved")) found.add(review);
        }
        return found;
    }

    /** {average rating, number of ratings} from the approved reviews. */
    static double[] rating(ShopBackend b, int productId) {
        List<JsonObject> reviews = reviews(b, String.valueOf(productId));
        double sum = 0;
        for (JsonObject review : reviews) sum += review.get("rating").getAsInt();
        return new double[]{reviews.isEmpty() ? 0 : sum / reviews.size(), reviews.size()};
    }

    /** The option names of a product attribute, found by slug or id. */
    static List<String> options(JsonObject product, String attribute) {
        List<String> options = new ArrayList<>();
        for (JsonObject a : objects(product.get("attributes"))) {
            if (s(a, "slug").equals(attribute) || s(a, "id").equals(attribute)) a.getAsJsonArray("options").forEach(o -> options.add(o.getAsString()));
        }
        return options;
    }

    /** Every filter[attribute]=term ids in the query has one of its terms among the product's options. */
    static boolean matchesFilters(ShopBackend b, JsonObject product, Map<String, String> query) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!e.getKey().startsWith("filter[") || !e.getKey().endsWith("]")) continue;
            String attribute = e.getKey().substring(7, e.getKey().length() - 1);
            List<String> options = options(product, attribute);
            boolean any = false;
            for (JsonObject a : objects(b.list("attributes"))) {
                if (!s(a, "slug").equals(attribute) && !s(a, "id").equals(attribute)) continue;
                for (JsonObject term : objects(a.get("terms"))) {
                    any |= ShopBackend.ids(e.getValue()).contains(s(term, "term_id")) && options.contains(s(term, "name"));
                }
            }
            if (!any) return false;
        }
        return true;
    }

    /** Attributes with their terms and the number of matching products (category / on_sale) per term. */
    static JsonElement filters(ShopBackend b, Request r) {
        Request all = new Request("GET", r.route, new java.util.LinkedHashMap<>(), r.headers, null);
        if (r.query.containsKey("category")) all.query.put("category", r.query.get("category"));
        if (r.query.containsKey("on_sale")) all.query.put("on_sale", r.query.get("on_sale"));
        all.query.put("per_page", "1000");
        List<JsonObject> products = objects(b.products(all));
        JsonArray answer = new JsonArray();
        for (JsonObject a : objects(b.list("attributes"))) {
            JsonArray values = new JsonArray();
            for (JsonObject term : objects(a.get("terms"))) {
                int count = 0;
                for (JsonObject p : products) if (options(p, s(a, "slug")).contains(s(term, "name"))) count++;
                if (count == 0) continue;
                JsonObject value = new JsonObject();
                value.addProperty("label", s(term, "name"));
                value.addProperty("values", s(term, "slug"));
                value.addProperty("term_id", term.get("term_id").getAsInt());
                value.addProperty("count", count);
                values.add(value);
            }
            if (values.isEmpty()) continue;
            JsonObject filter = new JsonObject();
            filter.addProperty("id", s(a, "slug"));
            filter.addProperty("label", s(a, "name"));
            filter.add("values", values);
            answer.add(filter);
        }
        return answer;
    }

    /** The category tree (below parent, or from the top), with product counts and images. */
    static JsonArray categories(ShopBackend b, String parent) {
        JsonArray answer = new JsonArray();
        for (JsonObject c : objects(b.list("categories"))) {
            if (!s(c, "parent").equals(parent.isEmpty() ? "0" : parent)) continue;
            JsonObject category = c.deepCopy();
            int count = 0;
            for (JsonObject p : objects(b.list("products"))) if (categoryIds(p).contains(s(c, "term_id"))) count++;
            category.addProperty("count", count);
            category.addProperty("taxonomy", "product_cat");
            category.addProperty("term_taxonomy_id", c.get("term_id").getAsInt());
            category.addProperty("image", category.has("image") ? b.url(s(c, "image")) : "");
            category.add("children", categories(b, s(c, "term_id")));
            answer.add(category);
        }
        return answer;
    }

    /** Unit price of a product or of its variation. */
    static double price(ShopBackend b, JsonObject product, String variationId) {
        JsonObject variation = variationId.isEmpty() || variationId.equals("0") ? null : b.find("variations", variationId);
        return num(s(variation != null ? variation : product, "price"));
    }
}
