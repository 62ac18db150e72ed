/*
 * Adds Pico headers to each outgoing OkHttp request and sends it on down the chain. It rebuilds
 * the request with the same url, method, body and tags. The added headers are a fixed version, the
 * tester flag, the Bsp id and, when the client-id task succeeds, a client id.
 */
package app.network.headers;

import app.config.BackendConfig;
import app.config.IdsConfig;
import app.result.Outcome;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class PicoHeaderInterceptor implements Interceptor {

    public final BackendConfig backendConfig;
    public final IdsConfig idsConfig;

    public PicoHeaderInterceptor(BackendConfig backendConfig, IdsConfig idsConfig) {
        this.backendConfig = backendConfig;
        this.idsConfig = idsConfig;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Copies the outgoing request into a new one that carries the Pico headers
        Request request = chain.request();
        new LinkedHashMap<>();
        HttpUrl url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        Map tags;
        // Tags are copied into a mutable map so the new request does not share the original's map.
        if (request.getTags$okhttp().isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = new LinkedHashMap<>(request.getTags$okhttp());
        }
        Headers.Builder headers = request.headers().newBuilder();
        // add appends, so a header of the same name already on the request stays alongside the new
        // one rather than being replaced.
        headers.add("Pico-Version", "7.0.0.2755");
        Outcome clientId = new ClientIdTask(idsConfig).run();
        // An Error, or any Outcome other than Success, leaves the client-id header out, and the
        // request still goes ahead.
        if (!(clientId instanceof Outcome.Error) && clientId instanceof Outcome.Success) {
            headers.add("Pico-Client-ID", (String) ((Outcome.Success) clientId).getValue());
        }
        // The tester flag is read as a Boolean and sent as the text "true" or "false".
        headers.add("Pico-Tester", String.valueOf(((Boolean) backendConfig.getTester().getValue()).booleanValue()));
        headers.add("Bsp-Id", (String) idsConfig.getBspId().getValue());
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        Headers builtHeaders = headers.build();
        Map immutableTags;
        // An empty tag map becomes the shared empty map. Otherwise an unmodifiable copy stops
        // later edits to tags from reaching the sent request.
        if (tags.isEmpty()) {
            immutableTags = Collections.emptyMap();
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        return chain.proceed(new Request(url, method, builtHeaders, body, immutableTags));
    }
}
