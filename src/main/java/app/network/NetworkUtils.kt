package app.network

import android.graphics.RectF
import android.text.Layout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.gson.Gson
import config.BuildConfig
import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import x.n_2
import x.o_2
import x.t1_2

object NetworkUtils {

    val defaultStyle = n2.j_2(false)

    fun createApiService(baseUrl: String): ApiInterface {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Both read and connect time out after 35 seconds.
        okHttpClientBuilder.readTimeout(35, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(35, TimeUnit.SECONDS)

        val logging = HttpLoggingInterceptor()
        // Bodies are logged in every environment other than exactly "live"; the comparison is
        // case-sensitive.
        if (BuildConfig.ENVIRONMENT != "live") {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        }

        okHttpClientBuilder.addInterceptor(logging)
        // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated.
        okHttpClientBuilder.protocols(
            listOf(
                Protocol.HTTP_1_1,
            )
        )
        // A single-code range: only status 400 is reported as a failed request.
        okHttpClientBuilder.addInterceptor(
            SentryOkHttpInterceptor(
                captureFailedRequests = true, failedRequestStatusCodes = listOf(
                    HttpStatusCodeRange(400),
                )
            )
        )

        // With a local back end set, every request goes to it instead of the host it names.
        config.localBackend?.toHttpUrl()?.let { local ->
            okHttpClientBuilder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }
        retrofitBuilder.client(okHttpClientBuilder.build())
        val gson = Gson()
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        return retrofitBuilder.build().create(ApiInterface::class.java)
    }

    /** The API client; every call names its full URL, so the base URL is only a placeholder. */
    fun createDefaultApi(source: NetworkUtils = this): ApiInterface =
        NetworkUtils.createApiService("https://api.cms-builder.example/")

    fun floatTransitionSpec(floatValue: Float, initialVelocity: Float): n_2<Float, o_2> {
        return n_2(
            t1_2.a_5, floatValue, o_2(initialVelocity), Long.MIN_VALUE, Long.MIN_VALUE, false
        )
    }

    fun withFloatValue(
        spec: n_2<Float, o_2>,
        newValue: Float,
    ): n_2<Float, o_2> {
        return n_2(
            spec.l, newValue, o_2(spec.n.a), spec.o, spec.p, spec.q
        )
    }

    fun requireArgument(value: Boolean, message: String) {
        if (!value) throw IllegalArgumentException(message)
    }

    fun requireNonNegative(value: Int) {
        if (value < 0) throw IllegalArgumentException()
    }

    fun checkElementIndex(index: Int, size: Int) {
        // An element index must be below size, while checkPositionIndex below also accepts size
        // itself.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    fun requireNonNull(value: Any?, message: String) {
        if (value == null) throw NullPointerException(message)
    }

    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
        // Bounds are checked before order, so a range that is both out of bounds and reversed
        // reports IndexOutOfBoundsException.
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    fun packIntPair(first: Int, second: Int): Long {
        // Masking stops a negative second value from sign-extending over first. For example, (1,
        // -1) gives 0x00000001FFFFFFFF.
        return first.toLong() shl 32 or (second.toLong() and 0xFFFFFFFFL)
    }

    // Number of trailing zero bits, or -1 when the value is 0.
    fun trailingZeroCount(value: Long): Int {
        // Halves the window each step. For example, 0x50 has its low 4 bits clear, so it shifts by
        // 4 (count 4) and bit 0 of the result is set, giving 4.
        var exponentmHalfSquared = value
        var count = 0

        if (exponentmHalfSquared and 0xFFFFFFFFL == 0L) {

            exponentmHalfSquared = exponentmHalfSquared shr 32

            count += 32
        }

        if (exponentmHalfSquared and 0xFFFFL == 0L) {

            exponentmHalfSquared = exponentmHalfSquared shr 16

            count += 16
        }

        if (exponentmHalfSquared and 0xFFL == 0L) {

            exponentmHalfSquared = exponentmHalfSquared shr 8

            count += 8
        }

        if (exponentmHalfSquared and 0xFL == 0L) {

            exponentmHalfSquared = exponentmHalfSquared shr 4

            count += 4
        }

        if (exponentmHalfSquared and 1L != 0L) {
            return count + 0
        }

        if (exponentmHalfSquared and 2L != 0L) {
            return count + 1
        }

        if (exponentmHalfSquared and 4L != 0L) {

            return count + 2
        }

        return if (exponentmHalfSquared and 8L != 0L) {

            count + 3
        } else {
            -1
        }
    }

    fun binarySearchIndex(entries: IntArray, key: Int): Int {
        var low = 0
        var high = entries.size - 1

        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midVal = entries[mid]

            if (key > midVal) low = mid + 1
            else if (key < midVal) high = mid - 1
            else return mid // key found
        }
        // Entries must be ascending. A miss returns -(insertion point + 1), so key 5 in [1, 3, 7]
        // returns -3.
        return -(low + 1) // key not found
    }

    fun i1.d_2.toRectF(): RectF {
        return RectF(this.a, this.b, this.c, this.d)
    }

    // Rounds to one decimal place.
    fun formatFloat(`object`: Float): String {
        // The result is always 1, so the factor is 10. For example, 2.45f scales to 24.5, rounds
        // to 25 and prints as "2.5".
        val decimals = maxOf(
            1, 0
        )
        val factor = 10f.pow(decimals)
        val scaled = `object` * factor
        val truncated = scaled.toInt()
        val roundedValue = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
        return if (decimals > 0) {
            roundedValue.toString()
        } else {
            roundedValue.toInt().toString()
        }
    }

    fun isClassOrNullableClass(descriptor: ug.a_2): String? {
        val isNullable = vh.g_2.o(descriptor)
        if (isNullable) {
            return null
        }
        val classifierDescriptor = descriptor.b_5() as? ug.e_2 ?: return null
        if (classifierDescriptor.getName().m) {
            return null
        }
        val functionDescriptor = descriptor.a() as? ug.q0_2 ?: return null
        return a1.b_2.H(
            classifierDescriptor, buildSignature(
                functionDescriptor, 3
            )
        )
    }

    fun buildSignature(
        functionDescriptor: ug.u_2, flags: Int
    ): String {
        // Bit 1 adds the return type and bit 2 adds the name; flags 3 includes both.
        val includeReturnType = flags and 1 != 0
        val includeName = flags and 2 != 0
        return buildString {
            if (includeName) {
                append(
                    if (functionDescriptor is ug.i_2) "<init>"
                    else functionDescriptor.getName().c()
                )
            }
            append("(")
            functionDescriptor.P()?.let {
                append(
                    buildType(
                        it.getType()
                    )
                )
            }
            functionDescriptor.g().forEach { param ->
                append(
                    buildType(
                        param.getType()
                    )
                )
            }
            append(")")
            if (includeReturnType) {
                if (functionDescriptor is ug.i_2 || rg.j_2.E(functionDescriptor.i()!!, rg.n_2.a_2.d) && !ji.h1_2.g(
                        functionDescriptor.i()!!
                    ) && functionDescriptor !is ug.m0_2
                ) {
                    append("V")
                } else {
                    append(
                        buildType(
                            functionDescriptor.i()!!
                        )
                    )
                }
            }
        }
    }

    fun buildType(type: ji.a0_2): lh.m_2 {
        return androidx.activity.u_2.A(type, lh.v_2.k, qi.b_2.b_4) as lh.m_2
    }

    fun matchesAny(topicName: String, topics: List<String>): Boolean {
        if (topics.isEmpty()) return false
        return topics.any { topic ->
            try {
                // The substring check runs first. An invalid regex only makes its own topic count
                // as no match.
                topicName.contains(topic) || topicName.matches(Regex(topic))
            } catch (e: Exception) {
                false
            }
        }
    }

    fun offsetToLine(
        layout: Layout, offset: Int, preferPrevious: Boolean
    ): Int {
        // Offsets at or past the text end clamp to the last line.
        if (offset <= 0) return 0
        if (offset >= layout.text.length) return layout.lineCount - 1

        val line = layout.getLineForOffset(offset)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)

        return when {
            // An offset on a line boundary belongs to both lines; preferPrevious picks the earlier
            // one.
            lineStart == offset -> {
                if (preferPrevious) line - 1 else line
            }

            lineEnd == offset -> {
                if (preferPrevious) line else line + 1
            }

            else -> line
        }
    }

    fun copyValueParameters(
        parameters: ArrayList<*>,
        oldValueParameters: Collection<*>,
        newOwner: ug.a_2
    ): ArrayList<xg.v0_2> {
        // zip stops at the shorter list. Elements of the wrong type throw ClassCastException.
        val pairs = parameters.zip(oldValueParameters)
        val copied = ArrayList<xg.v0_2>(pairs.size)
        for ((newType, oldValue) in pairs) {
            val type = newType as ji.a0_2
            val oldParameter = oldValue as ug.a1_2
            copied.add(
                xg.v0_2(
                    newOwner,
                    null,
                    oldParameter.getIndex(),
                    oldParameter.getAnnotations(),
                    oldParameter.getName(),
                    type,
                    oldParameter.I0(),
                    oldParameter.v0(),
                    oldParameter.u0(),
                    if (oldParameter.C0() != null) zh.a_2.j(newOwner).m().g(type) else null,
                    oldParameter.h()
                )
            )
        }
        return copied
    }

    fun findSuperClassDescriptor(
        `object`: ug.e_2
    ): gh.x_2? {
        var superClassDescriptor: ug.e_2? = null
        // Takes the first supertype classifier that passes either vh.g_2.n check (kind 1 or 3),
        // skipping types matched by rg.j_2.y. It recurses upward until r0 is a gh.x_2 and returns
        // null when no such class is found.
        for (type in `object`.o().U0().l()) {
            if (rg.j_2.y(type)) continue
            val classifier = type.U0().o()
            if (vh.g_2.n(classifier, 1) || vh.g_2.n(classifier, 3)) {
                superClassDescriptor = classifier as ug.e_2
                break
            }
        }

        superClassDescriptor ?: return null

        return superClassDescriptor.r0() as? gh.x_2
            ?: findSuperClassDescriptor(
                superClassDescriptor
            )
    }

    @Composable
    fun Modifier.animatedModifier(
        animation: e0.l_2,
        exiting: e0.j_2,
        shouldClip: Boolean,
        adapterListener: t2.n_2?,
        onTransitionFinished: z.h0_2?,
        restart: Boolean
    ): Modifier {
        // When restart is false the receiver is returned unchanged. The node is remembered by the
        // five keys, so it is rebuilt only when one of them changes.
        if (!restart) return this

        val node = remember(
            animation, exiting, shouldClip, adapterListener, onTransitionFinished
        ) {
            e0.k_2(
                animation,
                exiting,
                shouldClip,
                adapterListener,
                onTransitionFinished
            )
        }
        return this.then(
            node
        )
    }
}
