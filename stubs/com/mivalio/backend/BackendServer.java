// A small working replacement of the store's backend, for running and testing the app (JDK HttpServer,
// Gson, data in backend-data.json). Each API method is a form POST to /<methodName>, answered with
// {status, message, data} computed from the request. GET /geocode?latlng=lat,lng: the nearest place.
package com.mivalio.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class BackendServer {
    /** Job statuses of finished orders; the others are ongoing. */
    private static final List<Integer> FINISHED = Arrays.asList(2, 3, 8, 9, 13, 14);

    private final HttpServer server;
    private final JsonObject db;

    private BackendServer(HttpServer server, JsonObject db) {
        this.server = server;
        this.db = db;
    }

    /** Starts the server on 127.0.0.1 at the given port. */
    public static BackendServer start(int port) {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer backend = new BackendServer(server, JsonParser.parseReader(in).getAsJsonObject());
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        start(8765);
        System.out.println("Backend running at http://127.0.0.1:8765/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            form(exchange.getRequestURI().getRawQuery(), p);
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            form(body.hasNext() ? body.next() : "", p);
            String method = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            JsonObject answer;
            try {
                answer = method.equals("geocode") ? geocode(p) : call(method, p);
            } catch (Fail f) {
                answer = envelope(f.status, f.getMessage(), null);
            } catch (NumberFormatException | JsonParseException | IllegalStateException e) {
                answer = envelope(400, "Bad request: " + e.getMessage(), null);
            } catch (RuntimeException e) {
                answer = envelope(500, "Server error: " + e, null);
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private JsonObject call(String method, Map<String, String> p) {
        switch (method) {
            case "getUserData":
                JsonObject vendor = customer(p, false);
                JsonObject data = db.getAsJsonObject("userData").deepCopy();
                data.add("vendorDetails", vendor != null ? vendor : db.get("guest"));
                return ok(obj("data", data));
            case "signIn":
                for (JsonElement c : list("customers")) {
                    if (s(c, "email").equalsIgnoreCase(p.getOrDefault("email", "").trim()) && s(c, "password").equals(p.get("password"))) {
                        return ok(obj("accessToken", o(c).getAsJsonObject("vendorDetails").get("appAccessToken")));
                    }
                }
                throw new Fail(400, "Invalid email or password");
            case "getMarketplaceStorefronts":
            case "getAdminMerchantList":
                return ok(page(stores(p), num(p, "skip", 0), num(p, "limit", Integer.MAX_VALUE)));
            case "getSingleMarketplaceStorefronts":
                JsonArray one = new JsonArray(); // empty for a store that is not there
                for (JsonElement s : list("stores")) {
                    if (i(s, "storefrontUserId") == num(p, "user_id", -1)) {
                        one.add(store(o(s), location(p)));
                    }
                }
                return ok(one);
            case "getBusinessCategories":
                return ok(obj("result", db.get("categories")));
            case "getBanners":
                return ok(obj("banner", db.get("banners")));
            case "getFilters":
                return ok(db.get("filters"));
            case "getOnGoingOrders":
                JsonArray ongoing = new JsonArray();
                for (JsonElement order : orders("orders", p)) {
                    if (!FINISHED.contains(i(order, "jobStatus"))) {
                        ongoing.add(order);
                    }
                }
                return ok(ongoing);
            case "getAllTasks": // each order a group, 10 groups a page from the offset "limit"
                JsonArray groups = new JsonArray();
                for (JsonElement order : orders("orders", p)) {
                    JsonArray group = new JsonArray();
                    group.add(order);
                    groups.add(group);
                }
                return ok(page(groups, num(p, "limit", 0), 10));
            case "getRecurringTask": // 10 a page from "start"
                return ok(obj("result", page(orders("recurring", p), num(p, "start", 0), 10)));
            case "getProductCatalogue":
                return catalogue(p);
            case "getPaymentMethods":
                customer(p, false);
                return ok(o(db.getAsJsonObject("userData").getAsJsonArray("formSettings").get(0)).get("paymentMethods"));
            default:
                throw new Fail(404, "Unknown API method: " + method);
        }
    }

    /** The customer (vendorDetails) of access_token, or null without one; a wrong token is a 401. */
    private JsonObject customer(Map<String, String> p, boolean required) {
        String token = p.getOrDefault("access_token", "");
        for (JsonElement c : list("customers")) {
            if (token.equals(s(o(c).get("vendorDetails"), "appAccessToken"))) {
                return o(c).getAsJsonObject("vendorDetails");
            }
        }
        if (token.isEmpty() && !required) {
            return null;
        }
        throw new Fail(401, token.isEmpty() ? "Please sign in first" : "Session expired, please sign in again");
    }

    /** Storefronts by business category, pickup mode (home_delivery / self_pickup) and filters. */
    private JsonArray stores(Map<String, String> p) {
        double[] at = location(p);
        int category = num(p, "business_category_id", 0);
        for (JsonElement c : list("categories")) {
            if (i(c, "id") == category && is(c, "is_all_category")) {
                category = 0;
            }
        }
        String filters = p.getOrDefault("filters", "");
        JsonObject wanted = filters.isEmpty() ? new JsonObject() : JsonParser.parseString(filters).getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement e : list("stores")) {
            JsonObject s = store(o(e), at);
            if ((category == 0 || i(s, "businessCategoryId") == category)
                    && (num(p, "home_delivery", 0) != 1 || is(s, "homeDelivery"))
                    && (num(p, "self_pickup", 0) != 1 || is(s, "selfPickup"))
                    && matches(s.getAsJsonObject("attributes"), wanted)) {
                out.add(s);
            }
        }
        return out;
    }

    /** A storefront with its defaults, and canServe: within its radius (km) of the given point. */
    private JsonObject store(JsonObject s, double[] at) {
        JsonObject out = merge("storeDefaults", s);
        double km = distance(at[0], at[1], d(out, "latitude"), d(out, "longitude"));
        out.addProperty("canServe", km <= d(out, "radius") ? 1 : 0);
        return out;
    }

    /** For each filter label with values, the store's attribute of that label must hold one of them. */
    private static boolean matches(JsonObject attributes, JsonObject wanted) {
        for (Map.Entry<String, JsonElement> filter : wanted.entrySet()) {
            JsonArray values = filter.getValue().getAsJsonArray();
            JsonElement held = attributes == null ? null : attributes.get(filter.getKey());
            boolean any = values.size() == 0;
            for (JsonElement v : values) {
                any |= held != null && held.getAsJsonArray().contains(v);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The customer's orders of a list ("orders" or "recurring"), with store name and total. */
    private JsonArray orders(String name, Map<String, String> p) {
        int vendorId = i(customer(p, true), "vendorId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            JsonObject order = merge("orderDefaults", o(e));
            if (i(order, "vendorId") != vendorId) {
                continue;
            }
            order.add("storeName", find("stores", "storefrontUserId", i(order, "merchantId")).get("storeName"));
            double total = 0;
            for (JsonElement line : order.getAsJsonArray("orderDetails")) {
                JsonObject ordered = o(line).getAsJsonObject("product"), product = merge("productDefaults", find("products", "productId", i(ordered, "productId")));
                Set<Integer> chosen = new HashSet<>();
                for (JsonElement c : o(line).has("customizations") ? o(line).getAsJsonArray("customizations") : new JsonArray()) {
                    chosen.add(i(c, "custId"));
                }
                double price = d(product, "price");
                for (JsonElement group : product.getAsJsonArray("customizeItem")) {
                    for (JsonElement option : o(group).getAsJsonArray("customizeOptions")) {
                        price += chosen.contains(i(option, "customizeOptionId")) ? d(option, "customizePrice") : 0;
                    }
                }
                total += price * i(ordered, "quantity");
            }
            order.addProperty("totalAmount", String.format(Locale.ROOT, "%.2f", total));
            out.add(order);
        }
        return out;
    }

    /** The products of merchant user_id, only those of product_ids_array (a JSON array) when given. */
    private JsonObject catalogue(Map<String, String> p) {
        int merchant = num(p, "user_id", -1);
        String ids = p.getOrDefault("product_ids_array", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("products")) {
            JsonObject product = merge("productDefaults", o(e));
            if (i(product, "userId") == merchant && (ids.isEmpty() || JsonParser.parseString(ids).getAsJsonArray().contains(product.get("productId")))) {
                out.add(product);
            }
        }
        JsonObject answer = ok(out);
        answer.add("metaInfo", obj("count", new JsonPrimitive(out.size())));
        return answer;
    }

    /** A reverse geocode in Google's shape: the nearest place of the data. */
    private JsonObject geocode(Map<String, String> p) {
        // Only latlng is read here; the key parameter that Google's Geocoding API requires is
        // ignored.
        String[] at = p.getOrDefault("latlng", "").split(",");
        JsonArray results = new JsonArray();
        if (at.length == 2) {
            double lat = dbl(at[0]), lng = dbl(at[1]), best = Double.MAX_VALUE;
            JsonElement nearest = null;
            for (JsonElement place : list("places")) {
                double km = distance(lat, lng, d(place, "latitude"), d(place, "longitude"));
                if (km < best) {
                    best = km;
                    nearest = place;
                }
            }
            // Google's reverse geocoding returns several results, each also holding
            // address_components, geometry, place_id and types. This stub gives at most one
            // result, the nearest place of the data, with only formatted_address.
            results.add(obj("formatted_address", o(nearest).get("name")));
        }
        JsonObject answer = obj("results", results);
        // Every latlng of two parsable numbers gets OK here, where Google can answer ZERO_RESULTS.
        answer.addProperty("status", results.size() > 0 ? "OK" : "INVALID_REQUEST");
        return answer;
    }

    /** The request's latitude/longitude; none (or 0, 0) means the data's default location. */
    private double[] location(Map<String, String> p) {
        double lat = dbl(p.get("latitude")), lng = dbl(p.get("longitude"));
        JsonObject home = db.getAsJsonObject("defaultLocation");
        return lat == 0 && lng == 0 ? new double[]{d(home, "latitude"), d(home, "longitude")} : new double[]{lat, lng};
    }

    private JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String name, String key, int id) {
        for (JsonElement e : list(name)) {
            if (i(e, key) == id) {
                return o(e);
            }
        }
        throw new Fail(400, "Nothing with " + key + " " + id);
    }

    private JsonObject merge(String defaults, JsonObject item) {
        JsonObject out = db.getAsJsonObject(defaults).deepCopy();
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    private static JsonObject o(JsonElement e) {
        return e.getAsJsonObject();
    }

    private static int i(JsonElement e, String key) {
        return o(e).get(key).getAsInt();
    }

    private static double d(JsonElement e, String key) {
        return o(e).get(key).getAsDouble();
    }

    private static String s(JsonElement e, String key) {
        return o(e).get(key).getAsString();
    }

    private static boolean is(JsonElement e, String flag) {
        return o(e).has(flag) && i(e, flag) == 1;
    }

    private static JsonArray page(JsonArray all, int skip, int limit) {
        JsonArray out = new JsonArray();
        for (int n = Math.max(skip, 0); n < all.size() && out.size() < limit; n++) {
            out.add(all.get(n));
        }
        return out;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static int num(Map<String, String> p, String key, int absent) {
        String v = p.getOrDefault(key, "");
        return v.isEmpty() ? absent : (int) dbl(v);
    }

    private static double dbl(String v) {
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(200, "Success", data);
    }

    private static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A failed call: its status and message go into the answer. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
