/*
 * Rewrites every POST request so its body is a freshly built form, and passes other requests on
 * with a rebuilt URL. When the POST body is a FormBody, each already-encoded name and value is
 * copied by index into a new FormBody.Builder. A POST with no body gets an empty form; any other
 * body (such as JSON) is kept. The rebuilt request then goes to chain.proceed.
 */
package app.net.interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class FormEncodingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if ("POST" == request.method()) {
            // 得到所有参数
            val formBuilder = FormBody.Builder()
            // The `is FormBody` check also handles a null body, since null never matches the type.
            request.body().let { requestBody ->
                if (requestBody is FormBody) {
                    val bodyEncoded = requestBody
                    var size = bodyEncoded.size()

                    var i = 0
                    // Pairs are walked by index from 0 to size - 1, so their order and any
                    // repeated names are kept.
                    while (i < size) {
                        var name = bodyEncoded.encodedName(i) //key
                        var value = bodyEncoded.encodedValue(i) //value

                        // re-encode every pair with the form encode set
                        formBuilder.addEncoded(name, value)
                        i++
                    }
                }
            }
            // replace params by formData
            request = request.newBuilder()
                .post(request.body()?.takeIf { it !is FormBody } ?: formBuilder.build())
                .build()
        } else {
            // replace url by query
            var httpUrl = request.url().newBuilder()
            // The URL builder is rebuilt without changes, so the query string stays exactly as it
            // came in.
            request = request.newBuilder().url(httpUrl.build()).build()
        }

        return chain.proceed(request)
    }

}
