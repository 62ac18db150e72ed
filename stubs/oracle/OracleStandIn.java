/*
 * Stand-in for the Oracle backend (and the Pico analytics upload) that the app talks to through
 * com.dormevan.oracle.api.OracleService, app/pelrator/repository/StripeService.kt and Pico's upload.
 * The real backend can't be had; this small HTTP server (com.sun.net.httpserver) keeps the state
 * the app's calls change in memory and answers from it:
 *
 *   GET  v1/users/setup                                   settings + me + products + force_updater + legal_notifications
 *   POST v1/users/accept-tos                              {"version"}         records the accepted ToS version
 *   POST v1/users/acknowledge-privacy-notice              {"version"}         records the acknowledged privacy notice
 *   POST v1/users/acknowledge-privacy-notice-and-accept-tos {"privacy_policy":{"version"},"terms_of_service":{"version"}}
 *   POST v1/users/clear-tos-history, v1/users/clear-pp-history             forget the recorded versions
 *   POST v1/users/redeem-gift-code, v1/users/redeem-corporate-program-code {"code"}  codes registered by registerCode()
 *   POST v1/purchases/verify                              {"purchases":[...]}  unpaid unless registerPurchase() named the token
 *   GET  v1/brimedex/experiments, POST v1/brimedex/force-segment {name: segment}
 *   POST v2/stripe/verify                                 {"subscription_id","checksum"} registered by registerStripeSubscription()
 *                                                         (with the web onboarding answers registered with it, if any)
 *   POST v1/events                                        Pico upload (gzip or plain JSON); stored, read by uploadedEvents()
 *
 * The user starts out having accepted ToS and privacy notice version 1; newTermsOfService() and
 * newPrivacyNotice() publish new versions, which legal_notifications then asks to accept, and
 * setForceUpdate() sets the action that force_updater answers. The user is not flagged
 * ("customer_flag") until flagCustomer() is called.
 *
 * Errors answer {"error":true,"message","error_code","httpCode"}: 820 incorrect code, 821 already
 * redeemed, 822 expired, 823 cannot redeem again. failNext(status) makes the next call fail with that
 * status. Tests start it in-process on PORT (the app's R.string.oracle_base_url points there);
 * main() runs it on its own: java stubs.oracle.OracleStandIn [port].
 */
package stubs.oracle;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class OracleStandIn {

    /** The fixed port that src/main/res/values/strings.xml's oracle_base_url names. */
    public static final int PORT = 18790;

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private final HttpServer server;

    // What the server holds; every answer is built from these.
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final List<String> ownedSkus = new ArrayList<>();
    // The user starts out having accepted the documents in force; newTermsOfService/newPrivacyNotice publish others.
    private String acceptedTosVersion = "1";
    private String acknowledgedPnVersion = "1";
    private String forceUpdateAction = "none";
    private boolean customerFlag;
    private final Map<String, String> purchasesByToken = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Set<String> redeemedKinds = new HashSet<>();
    private final Map<String, String[]> stripeSubscriptions = new HashMap<>();
    private final Map<String, Map<String, Object>> stripeOnboarding = new HashMap<>();
    private final List<Map<String, Object>> experiments = new ArrayList<>();
    private final Map<String, Object> forcedSegments = new LinkedHashMap<>();
    private final List<Object> uploadedEvents = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int failNextStatus;

    private static final class Code {
        final String kind;
        final String productId;
        final boolean expired;
        boolean redeemed;

        Code(String kind, String productId, boolean expired) {
            this.kind = kind;
            this.productId = productId;
            this.expired = expired;
        }
    }

    private static final class Failure extends Exception {
        final int status;
        final int errorCode;

        Failure(int status, int errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    public OracleStandIn(int port) throws IOException {
        settings.put("support_email", "support@mail.example");
        settings.put("main_subscription_id", "com.dormevan.thirtydayfitness.1w_t10_1w");
        settings.put("monetisation_type", "soft_paywall");
        settings.put("instant_paywall_enabled", false);
        settings.put("number_of_free_workouts", 1);
        settings.put("meal_plan_enabled", true);
        settings.put("fitness_plan_enabled", true);
        settings.put("in_app_review_enabled", false);
        settings.put("workout_notification_hour", 8);
        settings.put("workout_notification_minute", 30);
        settings.put("notifications_enabled", true);
        settings.put("prearrange_workout_days_in_onboarding", false);
        settings.put("email_collection", "disabled");
        settings.put("paywall_type", "price_on_top");
        settings.put("paywall_dislike_link_enabled", true);
        settings.put("paywalls_enabled", true);
        settings.put("premium_enabled", false);
        settings.put("trial_enabled", false);
        settings.put("tos_url", "http://localhost:" + port + "/legal/tos");
        settings.put("tos_version", "1");
        settings.put("effective_date", "2024-01-01T00:00:00+00:00");
        settings.put("pn_url", "http://localhost:" + port + "/legal/privacy");
        settings.put("pn_version", "1");

        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public OracleStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new OracleStandIn(port).start();
        System.out.println("Oracle stand-in listening on http://localhost:" + port + "/");
    }

    // ---- The stand-in's own API, for tests ----

    /** Changes a key of the "settings" object that setup serves. */
    public synchronized void setSetting(String key, Object value) {
        settings.put(key, value);
    }

    /** Publishes a new Terms of Service version, in effect from effectiveDate (yyyy-MM-dd'T'HH:mm:ssXXX). */
    public synchronized void newTermsOfService(String version, String effectiveDate) {
        settings.put("tos_version", version);
        settings.put("effective_date", effectiveDate);
    }

    /** Publishes a new privacy notice version. */
    public synchronized void newPrivacyNotice(String version) {
        settings.put("pn_version", version);
    }

    /** What setup's force_updater asks of this build: "none", "update_suggested" or "update_required". */
    public synchronized void setForceUpdate(String action) {
        forceUpdateAction = action;
    }

    /** The backend flags the user: setup's "customer_flag", false until this is called. */
    public synchronized void flagCustomer() {
        customerFlag = true;
    }

    /** A purchase token that verification will accept for the product. */
    public synchronized void registerPurchase(String purchaseToken, String productId) {
        purchasesByToken.put(purchaseToken, productId);
    }

    /** A code for "gift" or "corporate" redemption that grants productId. */
    public synchronized void registerCode(String kind, String code, String productId, boolean expired) {
        codes.put(kind + ":" + code, new Code(kind, productId, expired));
    }

    public synchronized void registerStripeSubscription(String subscriptionId, String checksum, String productId) {
        stripeSubscriptions.put(subscriptionId, new String[]{checksum, productId});
    }

    /** The same, with the answers the user gave in the web onboarding ("onboarding_information"). */
    public synchronized void registerStripeSubscription(String subscriptionId, String checksum, String productId,
                                                        Map<String, Object> onboardingInformation) {
        registerStripeSubscription(subscriptionId, checksum, productId);
        stripeOnboarding.put(subscriptionId, onboardingInformation);
    }

    public synchronized void addExperiment(String name, String... segments) {
        List<Object> list = new ArrayList<>();
        for (String segment : segments) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("name", segment);
            s.put("weight", 1.0 / segments.length);
            list.add(s);
        }
        Map<String, Object> experiment = new LinkedHashMap<>();
        experiment.put("name", name);
        experiment.put("description", name);
        experiment.put("min_build_number", 0);
        experiment.put("available_countries", new ArrayList<>());
        experiment.put("segments", list);
        experiments.add(experiment);
    }

    /** The next request is answered with this HTTP status and an error body. */
    public synchronized void failNext(int status) {
        failNextStatus = status;
    }

    public synchronized String acceptedTosVersion() {
        return acceptedTosVersion;
    }

    public synchronized String acknowledgedPrivacyNoticeVersion() {
        return acknowledgedPnVersion;
    }

    public synchronized List<String> ownedSkus() {
        return new ArrayList<>(ownedSkus);
    }

    /** Every Pico event uploaded so far, as parsed JSON. */
    public synchronized List<Object> uploadedEvents() {
        return new ArrayList<>(uploadedEvents);
    }

    /** "METHOD path" of every request served, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        int status = 200;
        Object answer;
        try {
            Object body = readBody(exchange);
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + path);
                if (failNextStatus != 0) {
                    int failing = failNextStatus;
                    failNextStatus = 0;
                    throw new Failure(failing, 0, "Failure requested by the test");
                }
                answer = route(exchange.getRequestMethod(), path, body);
            }
        } catch (Failure failure) {
            status = failure.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", true);
            error.put("message", failure.getMessage());
            error.put("error_code", failure.errorCode);
            error.put("httpCode", failure.status);
            answer = error;
        }
        byte[] bytes = JSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String text = buffer.toString(StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? null : JSON.fromJson(text);
    }

    @SuppressWarnings("unchecked")
    private Object route(String method, String path, Object body) throws Failure {
        Map<String, Object> map = body instanceof Map ? (Map<String, Object>) body : Collections.emptyMap();
        switch (method + " " + path) {
            case "GET v1/users/setup":
                return oracleResponse();
            case "POST v1/users/accept-tos":
                acceptedTosVersion = version(map);
                return oracleResponse();
            case "POST v1/users/acknowledge-privacy-notice":
                acknowledgedPnVersion = version(map);
                return oracleResponse();
            case "POST v1/users/acknowledge-privacy-notice-and-accept-tos":
                acknowledgedPnVersion = version((Map<String, Object>) map.get("privacy_policy"));
                acceptedTosVersion = version((Map<String, Object>) map.get("terms_of_service"));
                return oracleResponse();
            case "POST v1/users/clear-tos-history":
                acceptedTosVersion = null;
                return oracleResponse();
            case "POST v1/users/clear-pp-history":
                acknowledgedPnVersion = null;
                return oracleResponse();
            case "POST v1/users/redeem-gift-code":
                return redeem("gift", (String) map.get("code"));
            case "POST v1/users/redeem-corporate-program-code":
                return redeem("corporate", (String) map.get("code"));
            case "POST v1/purchases/verify":
                return verify((List<Map<String, Object>>) map.get("purchases"));
            case "GET v1/brimedex/experiments":
                return experiments;
            case "POST v1/brimedex/force-segment":
                forcedSegments.putAll(map);
                return oracleResponse();
            case "POST v2/stripe/verify":
                return stripe((String) map.get("subscription_id"), (String) map.get("checksum"));
            case "POST v1/events":
                return upload(body);
            default:
                throw new Failure(404, 0, "No such call: " + method + " " + path);
        }
    }

    private static String version(Map<String, Object> map) throws Failure {
        Object version = map == null ? null : map.get("version");
        if (!(version instanceof String)) throw new Failure(400, 0, "version missing");
        return (String) version;
    }

    private Object redeem(String kind, String code) throws Failure {
        Code entry = codes.get(kind + ":" + code);
        if (entry == null) throw new Failure(400, 820, "Incorrect code");
        if (entry.redeemed) throw new Failure(400, 821, "Code already redeemed");
        if (entry.expired) throw new Failure(400, 822, "Code expired");
        if (redeemedKinds.contains(kind)) throw new Failure(400, 823, "Cannot redeem another code");
        entry.redeemed = true;
        redeemedKinds.add(kind);
        if (!ownedSkus.contains(entry.productId)) ownedSkus.add(entry.productId);
        return oracleResponse();
    }

    private Object verify(List<Map<String, Object>> purchases) {
        Map<String, Object> transactions = new LinkedHashMap<>();
        if (purchases != null) {
            for (Map<String, Object> purchase : purchases) {
                String token = (String) purchase.get("purchaseToken");
                String productId = (String) purchase.get("productId");
                Map<String, Object> transaction = new LinkedHashMap<>();
                transaction.put("product_id", productId);
                if (productId != null && productId.equals(purchasesByToken.get(token))) {
                    if (!ownedSkus.contains(productId)) ownedSkus.add(productId);
                    transaction.put("error_code", null);
                } else {
                    transaction.put("error_code", 1606); // no licence linked to this purchase
                }
                transactions.put(String.valueOf(token), transaction);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("transactions", transactions);
        answer.put("me", me());
        return answer;
    }

    private Object stripe(String subscriptionId, String checksum) throws Failure {
        String[] entry = stripeSubscriptions.get(subscriptionId);
        if (entry == null || !entry[0].equals(checksum)) throw new Failure(400, 820, "Unknown subscription");
        if (!ownedSkus.contains(entry[1])) ownedSkus.add(entry[1]);
        Map<String, Object> response = oracleResponse();
        if (stripeOnboarding.containsKey(subscriptionId)) {
            response.put("onboarding_information", stripeOnboarding.get(subscriptionId));
        }
        return response;
    }

    private Object upload(Object body) {
        List<?> events = body instanceof List ? (List<?>) body
                : body instanceof Map && ((Map<?, ?>) body).get("events") instanceof List
                ? (List<?>) ((Map<?, ?>) body).get("events") : Collections.singletonList(body);
        uploadedEvents.addAll(events);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("delta", events.size());
        answer.put("last_event_timestamp", System.currentTimeMillis() / 1000.0);
        return answer;
    }

    private Map<String, Object> me() {
        Map<String, Object> tos = new LinkedHashMap<>();
        tos.put("last_accepted_version", acceptedTosVersion);
        Map<String, Object> pn = new LinkedHashMap<>();
        pn.put("last_acknowledged_version", acknowledgedPnVersion);
        pn.put("is_at_least_16", "unknown");
        pn.put("required_consents", new ArrayList<>());
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("owned_skus", new ArrayList<>(ownedSkus));
        me.put("is_tester", false);
        me.put("customer_flag", customerFlag);
        me.put("privacy_notice", pn);
        me.put("terms_of_service", tos);
        return me;
    }

    private Map<String, Object> oracleResponse() {
        Map<String, Object> currentSettings = new LinkedHashMap<>(settings);
        currentSettings.put("is_baseline", forcedSegments.isEmpty());
        currentSettings.put("flags", new LinkedHashMap<>(forcedSegments));

        Map<String, Object> product = new LinkedHashMap<>();
        product.put("product_id", settings.get("main_subscription_id"));
        product.put("features", Collections.singletonList("premium"));
        Map<String, Object> products = new LinkedHashMap<>();
        products.put("consumables", new ArrayList<>());
        products.put("non_consumables", new ArrayList<>());
        products.put("subscriptions", Collections.singletonList(product));

        Map<String, Object> forceUpdater = new LinkedHashMap<>();
        forceUpdater.put("suggested_build_version", "0");
        forceUpdater.put("suggested_update_frequency", 0.0);
        forceUpdater.put("action", forceUpdateAction);

        Map<String, Object> legal = new LinkedHashMap<>();
        legal.put("to_notify_terms_of_service", !settings.get("tos_version").equals(acceptedTosVersion));
        legal.put("to_notify_privacy_policy", !settings.get("pn_version").equals(acknowledgedPnVersion));

        Map<String, Object> response = new LinkedHashMap<>();
        response.put("settings", currentSettings);
        response.put("me", me());
        response.put("products", products);
        response.put("force_updater", forceUpdater);
        response.put("legal_notifications", legal);
        return response;
    }
}
