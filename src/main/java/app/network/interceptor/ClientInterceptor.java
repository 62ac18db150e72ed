/*
 * Passes each intercepted call to the interceptor held by the client object and returns its
 * response unchanged.
 */
package app.network.interceptor;

import app.sesame.Sesame;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class ClientInterceptor implements Interceptor {

    public final Sesame client;

    public ClientInterceptor(Sesame client) {
        this.client = client;
    }

    @Override
    public final Response intercept(Interceptor.Chain it) throws IOException {
        return client.interceptor.intercept(it);
    }
}
