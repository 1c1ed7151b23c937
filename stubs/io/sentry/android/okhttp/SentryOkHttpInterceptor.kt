package io.sentry.android.okhttp

import io.sentry.HttpStatusCodeRange
import io.sentry.Sentry
import io.sentry.SentryLevel
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stand-in for Sentry's OkHttp integration (not served here): reports each answer whose status
 * falls in one of [failedRequestStatusCodes] to Sentry as an error event.
 */
class SentryOkHttpInterceptor(
    private val captureFailedRequests: Boolean = true,
    private val failedRequestStatusCodes: List<HttpStatusCodeRange> = listOf(HttpStatusCodeRange(500, 599))
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (captureFailedRequests && failedRequestStatusCodes.any { it.isInRange(response.code) }) {
            // Unlike Sentry's interceptor, this stub adds no breadcrumb or span.
            Sentry.captureMessage("HTTP Client Error with status code: ${response.code} (${chain.request().url})", SentryLevel.ERROR)
        }
        return response
    }
}
