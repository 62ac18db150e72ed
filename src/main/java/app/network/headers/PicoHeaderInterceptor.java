package app.network.headers;

import app.config.BackendConfig;
import app.config.IdsConfig;
import app.result.Outcome;

import i0.p.j;
import i0.p.n;
import i0.t.c.k;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import k0.e0_2;
import k0.i0_2;
import k0.j0_2;
import k0.x;
import k0.y;
import k0.z;

public final class PicoHeaderInterceptor implements z {

    public final BackendConfig backendConfig;
    public final IdsConfig idsConfig;

    public PicoHeaderInterceptor(BackendConfig backendConfig, IdsConfig idsConfig) {
        this.backendConfig = backendConfig;
        this.idsConfig = idsConfig;
    }

    @Override
    public final j0_2 a(z.a chain) {
        k.e(chain, "chain");
        // Copies the outgoing request into a new one that carries the Pico headers
        e0_2 request = chain.h();
        new LinkedHashMap<>();
        y url = request.b_5;
        String method = request.c_4;
        i0_2 body = request.e_4;
        Map tags;
        if (request.f_3.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = j.x0(request.f_3);
        }
        x.a headers = request.d.k();
        headers.a("Pico-Version", "7.0.0.2755");
        // Blocks this request thread until the client ID task returns; a failure just omits the
        // header.
        Outcome clientId = (Outcome) i0.x.v.b.a1.m.j1.c.n1(null, new ClientIdTask(idsConfig, null), 1, null);
        if (!(clientId instanceof Outcome.Failure) && clientId instanceof Outcome.Success) {
            headers.a("Pico-Client-ID", (String) ((Outcome.Success) clientId).value);
        }
        // The tester flag is sent as "true" or "false".
        headers.a("Pico-Tester", String.valueOf(((Boolean) backendConfig.getTester().getValue()).booleanValue()));
        headers.a("Bsp-Id", (String) idsConfig.getBspId().getValue());
        // Headers are built first, but a request without a URL fails here before being sent.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        x builtHeaders = headers.c();
        byte[] emptyBytes = k0.o0.c.a_4;
        Map immutableTags;
        // Empty tags reuse a shared empty map; otherwise a copy is wrapped so later changes to
        // tags cannot reach the new request.
        if (tags.isEmpty()) {
            immutableTags = n.h;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        // Method, body and URL are carried over unchanged; only headers and tags are rebuilt.
        return chain.a(new e0_2(url, method, builtHeaders, body, immutableTags));
    }
}
