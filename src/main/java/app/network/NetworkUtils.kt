/*
 * Collects helpers that share no state beyond the defaultStyle holder, so they can be called in
 * any order. They build the Retrofit ApiInterface over a configured OkHttp client, build Compose
 * float AnimationState values, check arguments and indices, handle bits and sorted arrays, and map
 * text offsets to layout lines. They also turn Kotlin reflection descriptors into JVM method
 * signatures. In createApiService each request passes the logging, Sentry and local back-end
 * interceptors in the order added, and Gson converts the replies. On the signature path,
 * isClassOrNullableClass calls buildSignature, which maps every type through buildType.
 */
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
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils

object NetworkUtils {

    /**
     * Typed as read-only State over mutableStateOf(false), so callers can observe it in Compose
     * but cannot assign it through this declaration.
     */
    val defaultStyle: State<Boolean> = mutableStateOf(false)

    /**
     * Each call builds a new OkHttpClient and Retrofit, so services made by separate calls share
     * no connection pool or interceptors; Retrofit rejects a baseUrl whose path does not end in
     * '/'.
     */
    fun createApiService(baseUrl: String): ApiInterface {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(baseUrl)
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.readTimeout(35, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(35, TimeUnit.SECONDS)

        val logging = HttpLoggingInterceptor()
        // Full headers and bodies are logged in every environment except "live", which logs
        // nothing.
        if (BuildConfig.ENVIRONMENT != "live") {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        }

        okHttpClientBuilder.addInterceptor(logging)
        // Limiting the list to HTTP/1.1 stops OkHttp from negotiating HTTP/2 even when the server
        // offers it.
        okHttpClientBuilder.protocols(
            listOf(
                Protocol.HTTP_1_1,
            )
        )
        // With captureFailedRequests on, Sentry reports responses whose status lies in the listed
        // range, built here from the single code 400.
        okHttpClientBuilder.addInterceptor(
            SentryOkHttpInterceptor(
                captureFailedRequests = true, failedRequestStatusCodes = listOf(
                    HttpStatusCodeRange(400),
                )
            )
        )

        // With a local back end set (read at each request), every request goes to it instead of the host it names.
        okHttpClientBuilder.addInterceptor { chain ->
            val local = config.localBackend?.toHttpUrl() ?: return@addInterceptor chain.proceed(chain.request())
            // Only the scheme, host and port come from the local back end, and any path it has is
            // ignored, so a request for /v1/items?id=3 keeps that path and query. Interceptors run
            // in the order added, so the logging and Sentry interceptors see the request before
            // this rewrite.
            val url = chain.request().url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
        retrofitBuilder.client(okHttpClientBuilder.build())
        val gson = Gson()
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        return retrofitBuilder.build().create(ApiInterface::class.java)
    }

    /** The API client; every call names its full URL, so the base URL is only a placeholder. */
    fun createDefaultApi(source: NetworkUtils = this): ApiInterface =
        NetworkUtils.createApiService("https://api.cms-builder.example/")

    /**
     * Builds an idle state with floatValue and initialVelocity; Long.MIN_VALUE in both time fields
     * is the unspecified time Compose gives a state with no frame or finish yet.
     */
    fun floatTransitionSpec(floatValue: Float, initialVelocity: Float): AnimationState<Float, AnimationVector1D> {
        return AnimationState(
            Float.VectorConverter, floatValue, AnimationVector1D(initialVelocity), Long.MIN_VALUE, Long.MIN_VALUE, false
        )
    }

    fun withFloatValue(
        spec: AnimationState<Float, AnimationVector1D>,
        newValue: Float,
    ): AnimationState<Float, AnimationVector1D> {
        // Copies every field but the value; the velocity goes into a new AnimationVector1D because
        // that vector is mutable, so neither state's later velocity changes reach the other.
        return AnimationState(
            spec.typeConverter, newValue, AnimationVector1D(spec.velocityVector.value), spec.lastFrameTimeNanos, spec.finishedTimeNanos, spec.isRunning
        )
    }

    fun requireArgument(value: Boolean, message: String) {
        if (!value) throw IllegalArgumentException(message)
    }

    fun requireNonNegative(value: Int) {
        if (value < 0) throw IllegalArgumentException()
    }

    /**
     * Element indices run from 0 until size, so with size 3 the index 3 throws here, although
     * checkPositionIndex accepts it as the slot after the last element.
     */
    fun checkElementIndex(index: Int, size: Int) {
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

    /**
     * Bounds are tested before order, so fromIndex 5, toIndex 3, size 2 throws
     * IndexOutOfBoundsException, not IllegalArgumentException; fromIndex equal to toIndex is an
     * allowed empty range.
     */
    fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    /**
     * first fills the high 32 bits and second the low 32; the mask stops toLong's sign extension,
     * so (1, -1) gives 0x00000001FFFFFFFF rather than -1L.
     */
    fun packIntPair(first: Int, second: Int): Long {
        return first.toLong() shl 32 or (second.toLong() and 0xFFFFFFFFL)
    }

    // Number of trailing zero bits, or -1 when the value is 0.
    fun trailingZeroCount(value: Long): Int {
        var exponentmHalfSquared = value
        var count = 0

        // Narrows by halves: whenever the low 32, 16, 8 or 4 bits are all zero they are shifted
        // off and their width counted, and the last four bits pick the remainder. For 256 it
        // shifts by 8 and bit 0 then gives 8; for 40 (binary 101000) bit 3 gives 3. shr copies the
        // sign bit in only from the top, so Long.MIN_VALUE still yields 63.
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

        // For 0 all four shifts happen and none of these bits is set, which reaches the -1 branch.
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

    /**
     * entries must be sorted ascending. It returns the index of a match, or of any one of them
     * when key repeats, or -(insertion point + 1) when key is absent. For [1, 3, 5] and key 4 the
     * bounds end at low 2 and high 1, so it returns -3.
     */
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
        return -(low + 1) // key not found
    }

    /**
     * As a member extension this is callable only inside NetworkUtils or a with(NetworkUtils)
     * block; the four edges are copied unchanged.
     */
    fun Rect.toRectF(): RectF {
        return RectF(this.left, this.top, this.right, this.bottom)
    }

    // Rounds to one decimal place.
    fun formatFloat(`object`: Float): String {
        // decimals is 1, so factor is 10 and values round half up at the first decimal: 2.46
        // scales to 24.6, truncates to 24, and as 0.6 ≥ 0.5 becomes 25 / 10, giving "2.5"; 2.96
        // gives "3.0".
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

    /**
     * Gives the signature with name and return type (flags 3), joined with the class's internal
     * name by SignatureBuildingComponents. It returns null for local declarations, for owners that
     * are not classes or have special names, and when original is not a SimpleFunctionDescriptor,
     * which covers constructors and property accessors.
     */
    fun isClassOrNullableClass(descriptor: CallableDescriptor): String? {
        val isNullable = DescriptorUtils.isLocal(descriptor)
        if (isNullable) {
            return null
        }
        val classifierDescriptor = descriptor.containingDeclaration as? ClassDescriptor ?: return null
        if (classifierDescriptor.name.isSpecial) {
            return null
        }
        val functionDescriptor = descriptor.original as? SimpleFunctionDescriptor ?: return null
        return SignatureBuildingComponents.INSTANCE.signature(
            MethodSignatureMappingKt.getInternalName(classifierDescriptor), buildSignature(
                functionDescriptor, 3
            )
        )
    }

    fun buildSignature(
        functionDescriptor: FunctionDescriptor, flags: Int
    ): String {
        // Bit 1 adds the return type and bit 2 the name. With flags 3, fun foo(x: Int) returning
        // Unit gives foo, then the mapped Int type in parentheses, then V. An extension receiver
        // is written as the first parameter.
        val includeReturnType = flags and 1 != 0
        val includeName = flags and 2 != 0
        return buildString {
            if (includeName) {
                append(
                    if (functionDescriptor is ConstructorDescriptor) "<init>"
                    else functionDescriptor.name.asString()
                )
            }
            append("(")
            functionDescriptor.extensionReceiverParameter?.let {
                append(
                    buildType(
                        it.type
                    )
                )
            }
            functionDescriptor.valueParameters.forEach { param ->
                append(
                    buildType(
                        param.type
                    )
                )
            }
            append(")")
            if (includeReturnType) {
                // && binds tighter than ||, so constructors get V without returnType being read;
                // otherwise only non-nullable Unit outside property getters gets V, while Unit?
                // and getters get their mapped type.
                if (functionDescriptor is ConstructorDescriptor || KotlinBuiltIns.isUnit(functionDescriptor.returnType!!) && !TypeUtils.isNullableType(
                        functionDescriptor.returnType!!
                    ) && functionDescriptor !is PropertyGetterDescriptor
                ) {
                    append("V")
                } else {
                    append(
                        buildType(
                            functionDescriptor.returnType!!
                        )
                    )
                }
            }
        }
    }

    fun buildType(type: KotlinType): JvmType {
        return MethodSignatureMappingKt.mapToJvmType(type)
    }

    /**
     * A topic matches when it occurs in topicName as text, or else when it matches the whole name
     * as a regex. For news.sports, the topic sports matches as text and news.* matches by regex. A
     * topic that is neither a substring nor a valid regex counts as no match instead of failing
     * the call.
     */
    fun matchesAny(topicName: String, topics: List<String>): Boolean {
        if (topics.isEmpty()) return false
        return topics.any { topic ->
            try {
                topicName.contains(topic) || topicName.matches(Regex(topic))
            } catch (e: Exception) {
                false
            }
        }
    }

    fun offsetToLine(
        layout: Layout, offset: Int, preferPrevious: Boolean
    ): Int {
        if (offset <= 0) return 0
        if (offset >= layout.text.length) return layout.lineCount - 1

        val line = layout.getLineForOffset(offset)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)

        // At a line boundary, an offset equal to the line's start goes to the previous line when
        // preferPrevious is set, and one equal to its end goes to the next line when it is not.
        // The start test comes first, so an empty line follows the start rule.
        return when {
            lineStart == offset -> {
                if (preferPrevious) line - 1 else line
            }

            lineEnd == offset -> {
                if (preferPrevious) line else line + 1
            }

            else -> line
        }
    }

    /**
     * zip pairs items by position and stops at the shorter input, dropping any extras, and an
     * element of the wrong class throws at its cast. Each copy takes newOwner and the new type but
     * keeps index, annotations, name, default flag, crossinline, noinline and source from the old
     * parameter.
     */
    fun copyValueParameters(
        parameters: ArrayList<*>,
        oldValueParameters: Collection<*>,
        newOwner: CallableDescriptor
    ): ArrayList<ValueParameterDescriptorImpl> {
        val pairs = parameters.zip(oldValueParameters)
        val copied = ArrayList<ValueParameterDescriptorImpl>(pairs.size)
        for ((newType, oldValue) in pairs) {
            val type = newType as KotlinType
            val oldParameter = oldValue as ValueParameterDescriptor
            // A vararg element type is derived again from the new array type through the owner
            // module's built-ins; other parameters get null.
            copied.add(
                ValueParameterDescriptorImpl(
                    newOwner,
                    null,
                    oldParameter.index,
                    oldParameter.annotations,
                    oldParameter.name,
                    type,
                    oldParameter.declaresDefaultValue(),
                    oldParameter.isCrossinline,
                    oldParameter.isNoinline,
                    if (oldParameter.varargElementType != null) DescriptorUtilsKt.getModule(newOwner).builtIns.getArrayElementType(type) else null,
                    oldParameter.source
                )
            )
        }
        return copied
    }

    fun findSuperClassDescriptor(
        `object`: ClassDescriptor
    ): LazyJavaStaticClassScope? {
        var superClassDescriptor: ClassDescriptor? = null
        // Takes the first supertype classifier that is a class or enum class,
        // skipping Any. It recurses upward until the static scope is a LazyJavaStaticClassScope and returns
        // null when no such class is found.
        for (type in `object`.defaultType.constructor.supertypes) {
            if (KotlinBuiltIns.isAnyOrNullableAny(type)) continue
            val classifier = type.constructor.declarationDescriptor
            // Interfaces pass neither test and are skipped, so only the superclass chain is
            // walked, and the starting class's own static scope is never checked.
            if (DescriptorUtils.isClass(classifier) || DescriptorUtils.isEnumClass(classifier)) {
                superClassDescriptor = classifier as ClassDescriptor
                break
            }
        }

        superClassDescriptor ?: return null

        return superClassDescriptor.staticScope as? LazyJavaStaticClassScope
            ?: findSuperClassDescriptor(
                superClassDescriptor
            )
    }
}
