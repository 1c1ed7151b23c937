/*
 * Provides a Composable Modifier extension that, only when restart is true, builds a value with
 * e0.k_2 from its other five arguments, remembers it across recompositions and appends it to the
 * receiver's chain. When restart is false, the receiver comes back untouched and nothing is built
 * or remembered. The object holds no state of its own; the remembered value lives in the
 * composition that calls the extension.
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

/** Kept out of the build: NetworkUtils.animatedModifier uses Compose foundation internals (LazyLayoutBeyondBounds*) that no served version makes public. */
object NetworkUtilsCompose {
    @Composable
    fun Modifier.animatedModifier(
        animation: e0.l_2,
        exiting: e0.j_2,
        shouldClip: Boolean,
        adapterListener: t2.n_2?,
        onTransitionFinished: z.h0_2?,
        restart: Boolean
    ): Modifier {
        // Returning before remember makes that call conditional, so Compose forgets the stored
        // value while restart is false and builds a fresh one once it turns true again.
        if (!restart) return this

        // Keyed on every argument except restart: a change to any key builds a new value, while
        // recompositions with equal keys reuse the stored one.
        val node = remember(
            animation, exiting, shouldClip, adapterListener, onTransitionFinished
        ) {
            // Arguments are passed in the same order as the extension's parameters.
            e0.k_2(
                animation,
                exiting,
                shouldClip,
                adapterListener,
                onTransitionFinished
            )
        }
        // then keeps the receiver's existing elements ahead of the new one in the chain.
        return this.then(
            node
        )
    }
}
