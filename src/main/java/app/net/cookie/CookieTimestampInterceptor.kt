/*
 * Adds shared parameters, a timestamp and a cookie header to each outgoing OkHttp request.
 * Multipart, form-encoded or bodiless POSTs are rebuilt with ApiClient.commonParams and a
 * millisecond timestamp after the original fields, while other POST bodies pass through unchanged.
 * Non-POST requests get the same pairs as URL query parameters. A Cookie header is added only when
 * ApiClient.instance.cookie is non-empty.
 */
package app.net.cookie

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response

class CookieTimestampInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // A copy, so the loops below iterate a snapshot rather than the shared map.
        val extraParams = HashMap(ApiClient.commonParams)

        // 检查请求方法，POST 与其他方法使用不同逻辑
        val newRequestBuilder = if (oldRequest.method() == "POST") {
            // 处理 POST 请求：修改请求体
            val newBody: RequestBody

            // 判断原请求体类型，并添加公共参数和 timestamp
            when (val originalBody = oldRequest.body()) {
                is MultipartBody -> {
                    // The type is forced to FORM whatever the original multipart type was; the
                    // original parts keep their order ahead of the added ones.
                    val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    // 复制原有 parts
                    for (part in originalBody.parts()) {
                        multipartBuilder.addPart(part)
                    }

                    // 添加公共参数
                    extraParams.forEach { (key, value) ->
                        multipartBuilder.addFormDataPart(key, value)
                    }

                    // 添加 timestamp 参数
                    multipartBuilder.addFormDataPart("timestamp", System.currentTimeMillis().toString())
                    newBody = multipartBuilder.build()
                }
                is FormBody, null -> {
                    // 对于 FormBody 或空请求体，转换为 FormBody
                    val formBuilder = FormBody.Builder()
                    // 复制原有 form 字段（原字段已编码，按编码形式添加）
                    if (originalBody is FormBody) {
                        for (i in 0 until originalBody.size()) {
                            // These names and values are already percent-encoded, so addEncoded
                            // keeps them from being encoded twice; the common parameters below use
                            // add and do get encoded.
                            formBuilder.addEncoded(originalBody.encodedName(i), originalBody.encodedValue(i))
                        }
                    }
                    // 添加公共参数
                    extraParams.forEach { (key, value) ->
                        formBuilder.add(key, value)
                    }
                    // 添加 timestamp 参数
                    formBuilder.add("timestamp", System.currentTimeMillis().toString())
                    // A POST with no body ends up as a form body holding only the common
                    // parameters and the timestamp.
                    newBody = formBuilder.build()
                }
                else -> {
                    // 其他类型（如 JSON）保留原请求体
                    newBody = originalBody
                }
            }

            // 创建新请求
            oldRequest.newBuilder()
                .post(newBody)
        } else {

            // 将公共参数添加到 URL 查询参数
            val urlBuilder = oldRequest.url().newBuilder()
            extraParams.forEach { (key, value) ->
                urlBuilder.addQueryParameter(key, value)
            }
            // addQueryParameter appends, so a key already in the URL ends up with two values
            // instead of being replaced.
            urlBuilder.addQueryParameter("timestamp", System.currentTimeMillis().toString())

            // 创建新请求
            oldRequest.newBuilder()
                .url(urlBuilder.build())
        }

        // 设置cookie到header
        val cookieString = ApiClient.instance.cookie
        if (cookieString.isNotEmpty()) {
            newRequestBuilder.addHeader("Cookie", ApiClient.instance.cookie)
            newRequestBuilder.build()
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
