package app.network.interceptor;

import app.sesame.Sesame;
import k0.j0_2;
import k0.z;

public final class ClientInterceptor implements z {

    public final Sesame client;

    public ClientInterceptor(Sesame client) {
        this.client = client;
    }

    /**
     * Hands each chain straight to the interceptor held by the client, so its behaviour decides
     * the response.
     */
    @Override
    public final j0_2 a(z.a it) {
        return client.interceptor.intercept(it);
    }
}
