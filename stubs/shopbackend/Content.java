package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopbackend.ShopBackend.Failure;
import shopbackend.ShopBackend.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static shopbackend.ShopBackend.ids;
import static shopbackend.ShopBackend.objects;
import static shopbackend.ShopBackend.param;
import static shopbackend.ShopBackend.rendered;
import static shopbackend.ShopBackend.s;

/** Posts, pages, blog terms, custom post lists and search, the menu, and the admin console's app list and logout. */
final class Content {
    private Content() {
    }

    static void register(ShopBackend b) {
        b.routes.put("get_blogs", r -> {
            boolean embed = !param(r, "embed").isEmpty() || r.query.containsKey("_embed");
            if (!param(r, "blog_id").isEmpty()) {
                JsonObject post = b.find("posts", param(r, "blog_id"));
                if (post == null) throw new Failure(404, "Invalid post ID.");
                JsonArray answer = new JsonArray();
                answer.add(post(b, post, true));
                return answer;
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject post : posts(b, r)) found.add(post(b, post, embed));
            return ShopBackend.page(found, r);
        });
        b.routes.put("get_pages", r -> {
            String id = !param(r, "page_id").isEmpty() ? param(r, "page_id") : param(r, "include[]");
            if (!id.isEmpty()) {
                JsonArray answer = new JsonArray();
                for (String one : ids(id)) if (b.find("pages", one) != null) answer.add(page(b, b.find("pages", one)));
                if (answer.isEmpty()) throw new Failure(404, "Invalid page ID.");
                return answer;
            }
            return ShopBackend.page(pages(b, r), r);
        });
        b.routes.put("get_all_blog_categories", r -> terms(b, r.query.getOrDefault("path", "categories")));
        b.routes.put("get_custom_posts", r -> customPosts(b, r));
        b.routes.put("get_menu", r -> {
            JsonArray answer = new JsonArray();
            for (String id : ids(param(r, "menu_id"))) {
                JsonObject menu = b.find("menus", id);
                if (menu != null) for (JsonObject item : objects(menu.get("items"))) answer.add(menuItem(b, item));
            }
            return answer;
        });
        b.routes.put("apps", r -> {
            String auth = r.headers.getOrDefault("authorization", "").replaceFirst("(?i)^bearer", "").trim();
            if (auth.isEmpty() || auth.equals("null")) throw new Failure(401, "Your session has expired. Please sign in again.");
            String search = param(r, "search_field").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject app : objects(b.list("apps"))) {
                if (!s(app, "app_name").toLowerCase().contains(search)) continue;
                JsonObject item = app.deepCopy();
                item.addProperty("image", b.url(s(app, "image")));
                item.addProperty("store_url", b.url(s(app, "store_url")));
                found.add(item);
            }
            JsonObject pageData = new JsonObject();
            pageData.addProperty("limit", ShopBackend.intParam(r, "limit", 20));
            pageData.addProperty("page", ShopBackend.intParam(r, "page", 1));
            pageData.addProperty("role", 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("data", ShopBackend.page(found, r));
            answer.add("page_data", pageData);
            answer.addProperty("status", "success");
            answer.add("token", new JsonArray());
            return answer;
        });
        b.routes.put("logout", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            return answer;
        });
    }

    /** Posts filtered by search, categories, tags, author, sticky, include, exclude; by date (order desc) or title. */
    static List<JsonObject> posts(ShopBackend b, Request r) {
        String search = param(r, "search").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : objects(b.list("posts"))) {
            if (!(s(post, "title") + " " + s(post, "content")).toLowerCase().contains(search)) continue;
            if (!matches(ids(param(r, "categories")), post.get("categories")) || !matches(ids(param(r, "tags")), post.get("tags"))) continue;
            if (!param(r, "author").isEmpty() && !ids(param(r, "author")).contains(s(post, "author"))) continue;
            if (!param(r, "sticky").isEmpty() && post.get("sticky").getAsBoolean() != param(r, "sticky").matches("1|true")) continue;
            if (!param(r, "include").isEmpty() && !ids(param(r, "include")).contains(s(post, "id"))) continue;
            if (ids(param(r, "exclude")).contains(s(post, "id"))) continue;
            found.add(post);
        }
        found.sort(Comparator.comparing(p -> s(p, param(r, "orderby").equals("title") ? "title" : "date")));
        if (!param(r, "order").equalsIgnoreCase("asc")) Collections.reverse(found);
        return found;
    }

    /** True when no ids are asked for or the item has one of them. */
    static boolean matches(List<String> wanted, JsonElement has) {
        if (wanted.isEmpty()) return true;
        for (JsonElement e : has.getAsJsonArray()) if (wanted.contains(e.getAsString())) return true;
        return false;
    }

    /** A post in WordPress REST form; embed adds the author and terms. */
    static JsonObject post(ShopBackend b, JsonObject p, boolean embed) {
        JsonObject post = new JsonObject();
        post.addProperty("id", p.get("id").getAsInt());
        post.addProperty("date", s(p, "date"));
        // The stub copies the stored date into date, date_gmt, modified and modified_gmt alike.
        // WordPress reports date_gmt in UTC and gives the modified fields the time of the last
        // edit, so these values agree with WordPress only for an unedited post on a site running
        // in UTC.
        post.addProperty("date_gmt", s(p, "date"));
        post.addProperty("modified", s(p, "date"));
        post.addProperty("modified_gmt", s(p, "date"));
        post.addProperty("slug", s(p, "slug"));
        post.addProperty("status", "publish");
        post.addProperty("type", "post");
        post.addProperty("link", b.baseUrl + "/shop/blog/" + s(p, "slug"));
        JsonObject guid = new JsonObject();
        guid.addProperty("rendered", b.baseUrl + "/shop/?p=" + s(p, "id"));
        post.add("guid", guid);
        post.add("title", rendered(s(p, "title")));
        post.add("content", rendered(s(p, "content")));
        post.add("excerpt", rendered(s(p, "excerpt")));
        post.addProperty("author", p.get("author").getAsInt());
        // This stub always sends featured_media as 0, even when a featured_image is stored.
        // WordPress sends the attachment id of the featured image there and uses 0 only when a
        // post has none.
        post.addProperty("featured_media", 0);
        String image = s(p, "featured_image").isEmpty() ? "" : b.url(s(p, "featured_image"));
        post.addProperty("featured_image_src", image);
        post.addProperty("source_url", image);
        JsonObject images = new JsonObject();
        images.addProperty("large", image);
        images.addProperty("medium", image);
        post.add("blog_images", images);
        post.addProperty("comment_status", "open");
        post.addProperty("ping_status", "open");
        post.addProperty("sticky", p.get("sticky").getAsBoolean());
        post.addProperty("template", "");
        post.addProperty("format", "standard");
        post.add("meta", new JsonArray());
        post.add("acf", new JsonArray());
        post.add("ams_acf", new JsonArray());
        post.add("categories", p.get("categories").deepCopy());
        post.add("tags", p.get("tags").deepCopy());
        // This stub leaves _links as an empty object. WordPress fills _links with links to the
        // resource itself, its author, its terms and similar related resources.
        post.add("_links", new JsonObject());
        if (embed) {
            JsonObject embedded = new JsonObject();
            JsonArray authors = new JsonArray();
            JsonObject author = b.find("authors", s(p, "author"));
            if (author != null) authors.add(author(b, author));
            embedded.add("author", authors);
            JsonArray terms = new JsonArray();
            for (String[] kind : new String[][]{{"categories", "post_categories", "category"}, {"tags", "post_tags", "post_tag"}}) {
                JsonArray group = new JsonArray();
                for (JsonElement id : p.getAsJsonArray(kind[0])) {
                    JsonObject term = b.find(kind[1], id.getAsString());
                    JsonObject t = new JsonObject();
                    t.addProperty("id", term.get("term_id").getAsInt());
                    t.addProperty("name", s(term, "name"));
                    t.addProperty("slug", s(term, "slug"));
                    t.addProperty("taxonomy", kind[2]);
                    t.addProperty("link", b.baseUrl + "/shop/blog/" + kind[2] + "/" + s(term, "slug"));
                    group.add(t);
                }
                terms.add(group);
            }
            embedded.add("wp:term", terms);
            post.add("_embedded", embedded);
        }
        return post;
    }

    static JsonObject author(ShopBackend b, JsonObject a) {
        JsonObject author = new JsonObject();
        author.addProperty("id", a.get("id").getAsInt());
        author.addProperty("name", s(a, "name"));
        String[] names = s(a, "name").split(" ", 2);
        author.addProperty("first_name", names[0]);
        author.addProperty("last_name", names.length > 1 ? names[1] : "");
        author.addProperty("slug", s(a, "slug"));
        author.addProperty("description", "");
        author.addProperty("link", b.baseUrl + "/shop/author/" + s(a, "slug"));
        author.addProperty("url", "");
        JsonObject avatars = new JsonObject();
        for (String size : new String[]{"24", "48", "96"}) avatars.addProperty(size, b.baseUrl + "/assets/avatar/" + s(a, "slug") + "-" + size + ".png");
        author.add("avatar_urls", avatars);
        return author;
    }

    /** Pages by search and parent, in menu order. */
    static List<JsonObject> pages(ShopBackend b, Request r) {
        String search = param(r, "search").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject page : objects(b.list("pages"))) {
            if (!(s(page, "title") + " " + s(page, "content")).toLowerCase().contains(search)) continue;
            if (!param(r, "parent").isEmpty() && !ids(param(r, "parent")).contains(s(page, "parent"))) continue;
            found.add(page(b, page));
        }
        // This stub ignores order and orderby for pages and always sorts them by menu_order
        // ascending. The WordPress REST pages collection defaults to date descending and sorts by
        // menu_order only when orderby asks for it.
        found.sort(Comparator.comparingInt(p -> p.get("menu_order").getAsInt()));
        return found;
    }

    /** A page in WordPress REST form. */
    static JsonObject page(ShopBackend b, JsonObject p) {
        JsonObject page = new JsonObject();
        page.addProperty("id", p.get("id").getAsInt());
        page.addProperty("date", s(p, "date"));
        page.addProperty("date_gmt", s(p, "date"));
        page.addProperty("modified", s(p, "date"));
        page.addProperty("modified_gmt", s(p, "date"));
        page.addProperty("slug", s(p, "slug"));
        page.addProperty("status", "publish");
        page.addProperty("type", "page");
        page.addProperty("link", b.baseUrl + "/shop/" + s(p, "slug"));
        page.add("title", rendered(s(p, "title")));
        page.add("content", rendered(s(p, "content")));
        page.add("excerpt", rendered(s(p, "content").replaceAll("<[^>]+>", "")));
        // This stub fixes every page's author at 1, where WordPress gives the id of the page's
        // real author.
        page.addProperty("author", 1);
        page.addProperty("featured_media", 0);
        page.addProperty("parent", p.get("parent").getAsInt());
        page.addProperty("menu_order", p.get("menu_order").getAsInt());
        page.addProperty("comment_status", "closed");
        page.addProperty("ping_status", "closed");
        page.addProperty("template", "");
        page.addProperty("name", s(p, "title"));
        return page;
    }

    /** Terms of a taxonomy (by rest base: categories, tags, product_cat), flat, each with its children, depth and post count. */
    static JsonArray terms(ShopBackend b, String restBase) {
        String base = restBase.replaceAll("^/+|/+$", "");
        String key = base.isEmpty() || base.equals("categories") || base.equals("category") ? "post_categories"
                : base.equals("tags") || base.equals("post_tag") ? "post_tags"
                : base.equals("product_cat") || base.equals("products") ? "categories" : null;
        if (key == null) throw new Failure(404, "Invalid taxonomy " + base + ".");
        JsonArray answer = new JsonArray();
        // This stub returns every term of the taxonomy in stored order, with no paging. The
        // WordPress REST terms endpoints return 10 terms per page by default, honour page and
        // per_page, and sort by name ascending unless asked otherwise.
        for (JsonObject t : objects(b.list(key))) answer.add(term(b, key, t));
        return answer;
    }

    static JsonObject term(ShopBackend b, String key, JsonObject t) {
        String taxonomy = key.equals("post_categories") ? "category" : key.equals("post_tags") ? "post_tag" : "product_cat";
        String id = s(t, "term_id");
        JsonObject term = new JsonObject();
        term.addProperty("id", t.get("term_id").getAsInt());
        term.addProperty("term_id", t.get("term_id").getAsInt());
        term.addProperty("name", s(t, "name"));
        term.addProperty("slug", s(t, "slug"));
        term.addProperty("description", s(t, "description"));
        term.addProperty("parent", t.get("parent").getAsInt());
        int count = 0;
        for (JsonObject item : objects(b.list(taxonomy.equals("product_cat") ? "products" : "posts"))) {
            if (taxonomy.equals("product_cat") ? Catalogue.categoryIds(item).contains(id)
                    : matches(List.of(id), item.get(taxonomy.equals("category") ? "categories" : "tags"))) count++;
        }
        term.addProperty("count", count);
        term.addProperty("taxonomy", taxonomy);
        term.addProperty("term_group", 0);
        term.addProperty("term_taxonomy_id", t.get("term_id").getAsInt());
        term.addProperty("filter", "raw");
        int depth = 0;
        for (JsonObject up = t; up != null && !s(up, "parent").equals("0"); up = b.find(key, s(up, "parent"))) depth++;
        term.addProperty("depth", depth);
        term.addProperty("link", b.baseUrl + "/shop/" + taxonomy + "/" + s(t, "slug"));
        term.add("meta", new JsonArray());
        term.add("acf", new JsonArray());
        JsonArray children = new JsonArray();
        for (JsonObject child : objects(b.list(key))) if (s(child, "parent").equals(id)) children.add(term(b, key, child));
        term.add("children", children);
        return term;
    }

    /**
     * Custom post lists: path "" or "search" searches products and pages by title, posts by title and content (as WordPress does); "<rest base>" lists
     * posts, pages or products (or the terms of a taxonomy rest base), filtered by a taxonomy query
     * (categories=<id>, tags=<id>, product_cat=<id>) and search; "<rest base>/<id>" is one item.
     */
    static JsonElement customPosts(ShopBackend b, Request r) {
        String[] path = r.query.getOrDefault("path", "").replaceAll("^/+|/+$", "").split("/+");
        String base = path[0];
        String search = param(r, "search").toLowerCase();
        if (base.isEmpty() || base.equals("search")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : objects(b.list("products"))) if (s(p, "name").toLowerCase().contains(search)) found.add(customProduct(b, p));
            for (JsonObject p : objects(b.list("posts"))) if ((s(p, "title") + " " + s(p, "content")).toLowerCase().contains(search)) found.add(named(post(b, p, false)));
            for (JsonObject p : objects(b.list("pages"))) if (s(p, "title").toLowerCase().contains(search)) found.add(named(page(b, p)));
            return ShopBackend.page(found, r);
        }
        String key = base.equals("posts") || base.equals("post") ? "posts" : base.equals("pages") || base.equals("page") ? "pages"
                : base.equals("products") || base.equals("product") ? "products" : null;
        if (key == null) return terms(b, base);
        if (path.length > 1) {
            JsonObject item = b.find(key, path[1]);
            if (item == null) throw new Failure(404, "Invalid post ID.");
            return key.equals("posts") ? named(post(b, item, true)) : key.equals("pages") ? named(page(b, item)) : customProduct(b, item);
        }
        List<JsonObject> found = new ArrayList<>();
        if (key.equals("posts")) {
            for (JsonObject p : posts(b, r)) found.add(named(post(b, p, !param(r, "embed").isEmpty())));
        } else if (key.equals("pages")) {
            for (JsonObject p : pages(b, r)) found.add(named(p));
        } else {
            String category = r.query.getOrDefault("product_cat", "");
            for (JsonObject p : objects(b.list("products"))) {
                if (s(p, "name").toLowerCase().contains(search) && (category.isEmpty() || Catalogue.categoryIds(p).contains(category))) found.add(customProduct(b, p));
            }
        }
        return ShopBackend.page(found, r);
    }

    /** A post or page with the list fields the custom lists read (name). */
    static JsonObject named(JsonObject item) {
        item.addProperty("name", item.getAsJsonObject("title").get("rendered").getAsString());
        if (!item.has("parent")) item.addProperty("parent", 0);
        return item;
    }

    static JsonObject customProduct(ShopBackend b, JsonObject stored) {
        JsonObject product = Catalogue.product(b, stored);
        product.add("title", rendered(s(stored, "name")));
        product.addProperty("link", s(product, "permalink"));
        product.addProperty("parent", 0);
        // As the WordPress REST product post type: type "product", category ids under product_cat.
        product.addProperty("type", "product");
        JsonArray categoryIds = new JsonArray();
        for (String id : Catalogue.categoryIds(stored)) categoryIds.add(Integer.parseInt(id));
        product.remove("categories");
        product.add("product_cat", categoryIds);
        return product;
    }

    static JsonObject menuItem(ShopBackend b, JsonObject stored) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, JsonElement> e : stored.entrySet()) if (!e.getKey().equals("children")) item.add(e.getKey(), e.getValue().deepCopy());
        item.addProperty("url", b.url(s(stored, "url")));
        JsonArray children = new JsonArray();
        for (JsonObject child : objects(stored.get("children"))) children.add(menuItem(b, child));
        item.add("children", children);
        return item;
    }
}
