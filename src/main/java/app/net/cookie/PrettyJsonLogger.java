/*
 * Logs HTTP messages, reformatting those that pass the "{" or "[" check as JSON before handing
 * them to ApiClient.logChunked. Other messages, and those that fail to parse, are logged
 * unchanged.
 */
package app.net.cookie;

import b.h.b.l;

import app.animation.CompositionUtils;
import d.p.b.Intrinsics;

public final class PrettyJsonLogger implements f.o0.a_2.b_2 {
    @Override
    public void a(String message) {
        Intrinsics.e(message, "message");
        if (d.u.e_2.v(message, "{", false, 2) | d.u.e_2.v(message, "[", false, 2)) {
            try {
                l builder = new l();
                builder.j = true;
                String json = builder.a().g(CompositionUtils.parseJsonString(message));
                ApiClient apiClient = ApiClient.instance;
                // The " \n" prefix starts the formatted JSON on a new line.
                ApiClient.logChunked(apiClient, Intrinsics.i(" \n", json));
            } catch (Exception ignored) {
                ApiClient apiClient = ApiClient.instance;
                ApiClient.logChunked(apiClient, message);
            }
        } else {
            ApiClient apiClient = ApiClient.instance;
            ApiClient.logChunked(apiClient, message);
        }
    }
}
