/*
 * Gathers static helpers that share one singleton class. createPropertyCaller builds reflection
 * callers for Kotlin property getters and setters: it picks a strategy from the property's mapped
 * JVM signature and hands field cases to createFieldAccessor, which uses getBoundReceiver and
 * needsBoxing. Other helpers lazily build one process-wide ImageLoader, check PKCE code verifiers
 * and derive S256 challenges from them, and send each logcat call to Sentry as a breadcrumb. The
 * rest are small utilities for layout, elevation, text scanning, bit packing and annotation type
 * attributes. The only shared state is the static fields, and only getSharedComponent writes
 * sharedComponent, inside a lock on instance.
 */
package app.lib.kotlin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

import com.facebook.FacebookException;

import kotlin.reflect.jvm.internal.calls.Caller;
import kotlin.reflect.jvm.internal.calls.CallerImpl;
import kotlin.reflect.jvm.internal.calls.InternalUnderlyingValOfInlineClass;
import kotlin.reflect.jvm.internal.calls.ThrowingCaller;
import kotlin.reflect.jvm.internal.calls.ValueClassAwareCallerKt;

import kotlinx.coroutines.channels.ReceiveChannel;

import kotlin.collections.CollectionsKt;

import androidx.core.view.ViewCompat;

import coil.ImageLoader;
import coil.ImageLoaderFactory;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedPropertyDescriptor;

import kotlin.NoWhenBranchMatchedException;

import androidx.compose.foundation.lazy.layout.IntervalList;

import io.sentry.Breadcrumb;
import io.sentry.SentryLevel;
import io.sentry.Sentry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil;

import kotlin.reflect.KClass;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;

import kotlin.reflect.jvm.internal.JvmFunctionSignature;
import kotlin.reflect.jvm.internal.JvmPropertySignature;
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;
import kotlin.reflect.jvm.internal.RuntimeTypeMapper;
import kotlin.reflect.jvm.internal.UtilKt;

import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

import kotlin.text.Charsets;

import kotlin.reflect.jvm.internal.impl.types.AnnotationsTypeAttribute;
import kotlin.reflect.jvm.internal.impl.types.AnnotationsTypeAttributeKt;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;

import androidx.compose.runtime.collection.MutableVector;

public final class AppUtils {

 public static AppUtils sharedInstance;
 /**
  * Cache filled once by getSharedComponent. It is read first without the lock, so after the first
  * build, callers skip synchronization.
  */
 public static ImageLoader sharedComponent;
 /**
  * Three entries, all false at class load.
  */
 public static final boolean[] flags;
 /**
  * Also serves as the monitor that getSharedComponent locks while it builds the image loader.
  */
 public static final AppUtils instance;

 static {
  flags = new boolean[3];
  instance = new AppUtils();
 }

 // Packs the first float into the high 32 bits and the second into the low 32 bits.
 public static final long packFloatsGroup(float f, float f2) {
  long high = Float.floatToRawIntBits(f);
  // The mask is needed because widening an int to long sign-extends. For f2 = -1.0f the bits
  // 0xBF800000 would become 0xFFFFFFFFBF800000 and overwrite the high half; the mask keeps only
  // 0xBF800000.
  long packed = Float.floatToRawIntBits(f2) & 4294967295L | high << 32;
  return packed;
 }

 // Packs the first float into the high 32 bits and the second into the low 32 bits.
 public static final long packFloatsHolder(float f, float f2) {
  long high = Float.floatToRawIntBits(f);
  // Gives the same result as packFloatsGroup; for example, (1.0f, 2.0f) gives 0x3F80000040000000.
  long packed = Float.floatToRawIntBits(f2) & 4294967295L | high << 32;
  return packed;
 }

 /**
  * Returns a Compose snapshot-backed int state starting at 0, so reads and writes go through the
  * snapshot system.
  */
 public static final MutableIntState newIntHolder() {
  return SnapshotIntStateKt.mutableIntStateOf(0);
 }

 // Binary search for the entry whose start index is the last one not greater than the given index.
 public static final int findEntryIndex(int i, MutableVector<IntervalList.Interval> sortedEntries) {
  // The entries must be sorted ascending by start index. An empty vector makes high -1, the loop
  // never runs and 0 is returned.
  int high = sortedEntries.getSize() - 1;
  int low = 0;
  while (low < high) {
   int mid = (high - low) / 2 + low;
   Object[] entries = sortedEntries.getContent();
   int start = ((IntervalList.Interval) entries[mid]).getStartIndex();
   if (start != i) {
    // The start is past i, so the answer lies left of mid.
    if (start >= i) {
     high = mid - 1;
     continue;
    }
    low = mid + 1;
    // This peek at the next start ends the search early. With starts [0,10,20] and i = 15, mid is
    // 1, the next start 20 exceeds 15, and the loop breaks with 1; with i = 25 the loop continues
    // and ends at 2.
    if (i >= ((IntervalList.Interval) entries[low]).getStartIndex()) {
     continue;
    }
   }
   low = mid;
   break;
  }
  return low;
 }

 /**
  * Builds the caller for a property's getter when z is true or its setter when z is false. Unbound
  * callers take the receiver at call time; bound ones carry it from getBoundReceiver.
  */
 public static final Caller createPropertyCaller(KPropertyImpl.Accessor accessor, boolean z) {
  Caller result;
  // Local properties get ThrowingCaller and skip all signature resolution.
  if (KDeclarationContainerImpl.Companion.getLOCAL_PROPERTY_SIGNATURE$kotlin_reflection().matches(accessor.getProperty().getSignature())) {
   result = ThrowingCaller.INSTANCE;
  } else {
   RuntimeTypeMapper mapper = RuntimeTypeMapper.INSTANCE;
   JvmPropertySignature propertySignature = mapper.mapPropertySignature(accessor.getProperty().getDescriptor());
   Caller caller;
   if (propertySignature instanceof JvmPropertySignature.KotlinProperty) {
    JvmPropertySignature.KotlinProperty methodSig = (JvmPropertySignature.KotlinProperty) propertySignature;
    Method method = null;
    JvmProtoBuf.JvmPropertySignature property = methodSig.getSignature();
    JvmProtoBuf.JvmMethodSignature accessorProto = null;
    // Picks the getter or setter entry from the property's metadata. If that entry is missing,
    // accessorProto stays null and the code falls back to the inline-class unbox method or a
    // backing field.
    if (z) {
     boolean hasGetter = property.hasGetter();
     if (hasGetter) {
      accessorProto = property.getGetter();
     }
    } else {
     boolean hasSetter = property.hasSetter();
     if (hasSetter) {
      accessorProto = property.getSetter();
     }
    }
    if (accessorProto != null) {
     KDeclarationContainerImpl container = accessor.getProperty().getContainer();
     NameResolver nameResolver = methodSig.getNameResolver();
     String name = nameResolver.getString(accessorProto.getName());
     String desc = nameResolver.getString(accessorProto.getDesc());
     // The name and descriptor are read through the signature's NameResolver and matched against
     // the container's JVM methods; when nothing matches, method is null.
     method = container.findMethodBySignature(name, desc);
    }
    if (method == null) {
     // With no accessor method, an internal underlying property of an inline class is read through
     // that class's unbox method. Any other property needs a Java field, or the call throws.
     if (InlineClassesUtilsKt.isUnderlyingPropertyOfInlineClass(accessor.getProperty().getDescriptor()) && Intrinsics.areEqual(accessor.getProperty().getDescriptor().getVisibility(), DescriptorVisibilities.INTERNAL)) {
      Class inlineClass = ValueClassAwareCallerKt.toInlineClass(accessor.getProperty().getDescriptor().getContainingDeclaration());
      if (inlineClass == null) {
       throw new KotlinReflectionInternalError("Underlying property of inline class " + accessor.getProperty() + " should have a field");
      }
      Method unboxMethod = ValueClassAwareCallerKt.getInlineClassUnboxMethod(inlineClass, accessor.getProperty().getDescriptor());
      if (accessor.isBound()) {
       caller = new InternalUnderlyingValOfInlineClass.Bound(unboxMethod, getBoundReceiver(accessor));
      } else {
       caller = new InternalUnderlyingValOfInlineClass.Unbound(unboxMethod);
      }
     } else {
      Field field = accessor.getProperty().getJavaField();
      if (field == null) {
       throw new KotlinReflectionInternalError("No accessors or field is found for property " + accessor.getProperty());
      }
      caller = createFieldAccessor(accessor, z, field);
     }
    } else if (!Modifier.isStatic(method.getModifiers())) {
     if (accessor.isBound()) {
      caller = new CallerImpl.Method.BoundInstance(method, getBoundReceiver(accessor));
     } else {
      caller = new CallerImpl.Method.Instance(method);
     }
    } else if (accessor.getProperty().getDescriptor().getAnnotations().hasAnnotation(UtilKt.getJVM_STATIC())) {
     if (accessor.isBound()) {
      caller = new CallerImpl.Method.BoundJvmStaticInObject(method);
     } else {
      caller = new CallerImpl.Method.JvmStaticInObject(method);
     }
    } else if (accessor.isBound()) {
     caller = new CallerImpl.Method.BoundStatic(method, false, getBoundReceiver(accessor));
    } else {
     caller = new CallerImpl.Method.Static(method);
    }
   } else if (propertySignature instanceof JvmPropertySignature.JavaField) {
    // A plain Java field goes straight to createFieldAccessor.
    caller = createFieldAccessor(accessor, z, ((JvmPropertySignature.JavaField) propertySignature).getField());
   } else if (propertySignature instanceof JvmPropertySignature.JavaMethodProperty) {
    Method javaMethod;
    if (z) {
     javaMethod = ((JvmPropertySignature.JavaMethodProperty) propertySignature).getGetterMethod();
    } else {
     JvmPropertySignature.JavaMethodProperty javaMethodProperty = (JvmPropertySignature.JavaMethodProperty) propertySignature;
     javaMethod = javaMethodProperty.getSetterMethod();
     // Asking for the setter of a Java property that has none throws and names the getter in the
     // message.
     if (javaMethod == null) {
      throw new KotlinReflectionInternalError("No source found for setter of Java method property: " + javaMethodProperty.getGetterMethod());
     }
    }
    if (accessor.isBound()) {
     caller = new CallerImpl.Method.BoundInstance(javaMethod, getBoundReceiver(accessor));
    } else {
     caller = new CallerImpl.Method.Instance(javaMethod);
    }
   } else if (propertySignature instanceof JvmPropertySignature.MappedKotlinProperty) {
    JvmFunctionSignature.KotlinFunction mappedAccessor;
    if (z) {
     mappedAccessor = ((JvmPropertySignature.MappedKotlinProperty) propertySignature).getGetterSignature();
    } else {
     mappedAccessor = ((JvmPropertySignature.MappedKotlinProperty) propertySignature).getSetterSignature();
     if (mappedAccessor == null) {
      throw new KotlinReflectionInternalError("No setter found for property " + accessor.getProperty());
     }
    }
    KDeclarationContainerImpl container = accessor.getProperty().getContainer();
    JvmFunctionSignature.KotlinFunction memberSignature = mappedAccessor;
    // A mapped signature already carries the JVM name and descriptor. If the container has no such
    // method, the call throws.
    Method mappedMethod = container.findMethodBySignature(memberSignature.getMethodName(), memberSignature.getMethodDesc());
    if (mappedMethod == null) {
     throw new KotlinReflectionInternalError("No accessor found for property " + accessor.getProperty());
    }
    Modifier.isStatic(mappedMethod.getModifiers());
    // Mapped accessors are returned without the inline class wrapping below.
    return accessor.isBound() ? new CallerImpl.Method.BoundInstance(mappedMethod, getBoundReceiver(accessor)) : new CallerImpl.Method.Instance(mappedMethod);
   } else {
    // Any other signature subtype is rejected.
    throw new NoWhenBranchMatchedException();
   }
   // Every branch that reaches here passes its caller through createValueClassAwareCallerIfNeeded
   // with the accessor's descriptor.
   result = ValueClassAwareCallerKt.createValueClassAwareCallerIfNeeded(caller, accessor.getDescriptor(), false);
  }
  return result;
 }

 public static final Object getBoundReceiver(KPropertyImpl.Accessor accessor) {
  // Fails fast when accessor is null.
  Intrinsics.checkNotNullParameter(accessor, "<this>");
  KPropertyImpl property = accessor.getProperty();
  PropertyDescriptor descriptor = property.getDescriptor();
  // The stored bound receiver is coerced to fit the property's descriptor, for example when the
  // receiver is an inline-class value; getBoundReceiver() does this coercion itself.
  return property.getBoundReceiver();
 }

 public static final ImageLoader getSharedComponent(Context context) {
  ImageLoader component = AppUtils.sharedComponent;
  if (component == null) {
   // Double-checked locking: the second read under the lock keeps two racing threads from each
   // building a loader.
   synchronized (AppUtils.instance) {
    component = AppUtils.sharedComponent;
    if (component == null) {
     Context applicationContext = context.getApplicationContext();
     ImageLoaderFactory provider;
     // An Application that implements ImageLoaderFactory supplies the component. Any other
     // application context falls back to the factory.
     if (applicationContext instanceof ImageLoaderFactory) {
      provider = (ImageLoaderFactory) applicationContext;
     } else {
      provider = null;
     }
     if (provider != null) {
      // The Application's own factory wins when it exists.
      component = provider.newImageLoader();
     } else {
      component = new ImageLoader.Builder(context).build();
     }
     // Once stored, the loader is returned to every later caller, whatever context they pass.
     AppUtils.sharedComponent = component;
    }
   }
  }
  return component;
 }

 public static final boolean isValidCodeVerifier(String str) {
  // Null and empty input give false; accepted lengths are 43 to 128 inclusive. For example, 43
  // letters pass, while 42 letters, or 43 characters with a '+', fail.
  if (str != null && str.length() != 0 && str.length() >= 43 && str.length() <= 128) {
   // Only unreserved characters are accepted: letters, digits, '-', '.', '_' and '~'. The pattern
   // is compiled again on each call.
   Pattern pattern = Pattern.compile("^[-._~A-Za-z0-9]+$");
   Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
   return pattern.matcher(str).matches();
  }
  return false;
 }

 /**
  * Returns attributes whose annotations attribute holds the given annotations; any existing
  * annotations attribute is removed first.
  */
 public static final TypeAttributes replaceElements(TypeAttributes item, Annotations annotations) {
  Intrinsics.checkNotNullParameter(item, "<this>");
  // This is an identity check, so only the very same Annotations object short-circuits.
  if (AnnotationsTypeAttributeKt.getAnnotations(item) == annotations) {
   return item;
  }
  AnnotationsTypeAttribute existing = AnnotationsTypeAttributeKt.getAnnotationsAttribute(item);
  if (existing != null) {
   TypeAttributes filtered;
   // remove is skipped on empty attributes, and a null result from remove leaves item unchanged.
   if (!item.isEmpty()) {
    filtered = item.remove(existing);
   } else {
    filtered = item;
   }
   if (filtered != null) {
    item = filtered;
   }
  }
  // For empty annotations the stripped attributes are returned without adding a new wrapper.
  if (!annotations.iterator().hasNext() && annotations.isEmpty()) {
   return item;
  }
  AnnotationsTypeAttribute wrapper = new AnnotationsTypeAttribute(annotations);
  KClass key = wrapper.getKey();
  int index = TypeAttributes.Companion.getId(key);
  // The wrapper is added only when an equal attribute is not already present.
  if (!item.contains(wrapper)) {
   item = item.plus(wrapper);
  }
  return item;
 }

 public static final TypeAttributes toPersistentList(Annotations annotations) {
  Intrinsics.checkNotNullParameter(annotations, "<this>");
  TypeAttributes result;
  // Empty annotations give the shared empty attributes; otherwise the result holds one
  // AnnotationsTypeAttribute.
  if (annotations.isEmpty()) {
   result = TypeAttributes.Companion.getEmpty();
  } else {
   List list = CollectionsKt.listOf(new AnnotationsTypeAttribute(annotations));
   result = TypeAttributes.Companion.create(list);
  }
  return result;
 }

 public static void warnWithThrowable(String str, String str2, Throwable th) {
  // Each logging helper records the breadcrumb before writing to logcat. warn maps to WARNING, wtf
  // and error to ERROR, log to DEBUG.
  captureLogEvent(str, SentryLevel.WARNING, str2, th);
  Log.w(str, str2, th);
 }

 public static int warn(String str, String str2) {
  captureLogEvent(str, SentryLevel.WARNING, str2, null);
  // Returns Log.w's result unchanged, and likewise for the other int-returning helpers below.
  return Log.w(str, str2);
 }

 public static void wtfWithThrowable(String str, String str2, Throwable th) {
  captureLogEvent(str, SentryLevel.ERROR, str2, th);
  Log.wtf(str, str2, th);
 }

 public static int log(String str, String str2) {
  captureLogEvent(str, SentryLevel.DEBUG, str2, null);
  return Log.d(str, str2);
 }

 public static int log(String str, String str2, Throwable th) {
  captureLogEvent(str, SentryLevel.DEBUG, str2, th);
  return Log.d(str, str2, th);
 }

 public static int printLog(String str, String str2) {
  // Goes through log, so a DEBUG breadcrumb is recorded too.
  return log(str, str2);
 }

 /** The text read as a number and rounded by the format pattern, e.g. ("1.005", "%.2f") gives 1.01. */
 public static double parseFormatted(String str, String pattern) {
  // Trims and parses the text, formats it with the US locale so the decimal separator is '.' on
  // any device, and then parses it again. Non-numeric text throws NumberFormatException, and the
  // pattern must take one double.
  return Double.parseDouble(String.format(java.util.Locale.US, pattern, Double.parseDouble(str.trim())));
 }

 /** Points for value by the shop's rounding setting: "ceil" rounds up, "floor" down, others to nearest. */
 public static int roundPoints(String rounding, double value) {
  // The literal comes first, so a null rounding falls through to nearest. For 2.5: ceil gives 3,
  // floor gives 2, nearest gives 3; for -2.5, nearest gives -2 because Math.round rounds halves
  // up.
  if ("ceil".equals(rounding)) return (int) Math.ceil(value);
  if ("floor".equals(rounding)) return (int) Math.floor(value);
  return (int) Math.round(value);
 }

 public static int error(String str, String str2) {
  captureLogEvent(str, SentryLevel.ERROR, str2, null);
  return Log.e(str, str2);
 }

 public static int errorWithThrowable(String str, String str2, Throwable th) {
  captureLogEvent(str, SentryLevel.ERROR, str2, th);
  return Log.e(str, str2, th);
 }

 public static final boolean hasFlag(int i, int i2) {
  // True only when every bit of i2 is set in i: (0b110, 0b010) is true, (0b100, 0b110) is false,
  // and i2 = 0 is always true.
  return (i & i2) == i2;
 }

 // Rounds away from zero and negates the result.
 public static final int roundAwayFromZeroNegated(float value) {
  // The casts bind before the multiply. For example, 2.3 gives ceil 3, so -3; -2.3 gives floor -3,
  // so 3; 0 gives 0.
  return (int) (float) (value >= 0.0F ? Math.ceil(value) : Math.floor(value)) * -1;
 }

 /**
  * Returns the index of the first '\n' at or after the start index, or the length when there is
  * none or the start is past the end. For ("ab\ncd", 0) it returns 2.
  */
 public static final int indexOfNewlineForward(int str, String str2) {
  int length = str2.length();
  while (str < length) {
   int i = str + 1;
   if (str2.charAt(str) == '\n') {
    return str;
   }
   str = i;
  }
  return str2.length();
 }

 /**
  * Returns the index just after the last '\n' before the start index, which is where that line
  * begins, or 0 when there is none. For ("ab\ncd", 4) it reads 'c' at 3, then '\n' at 2, and
  * returns 3.
  */
 public static final int indexOfNewlineBackward(int str, String str2) {
  int str3 = str;
  while (str3 > 0) {
   int i2 = str3 - 1;
   if (str2.charAt(str3 - 1) == '\n') {
    return str3;
   }
   str3 = i2;
  }
  return 0;
 }

 public static final String createCodeChallenge(String codeVerifier) {
  Intrinsics.checkNotNullParameter(codeVerifier, "codeVerifier");
  // An invalid verifier throws before the try, so its message is not wrapped.
  if (!AppUtils.isValidCodeVerifier(codeVerifier)) {
   throw new FacebookException("Invalid Code Verifier.");
  }
  try {
   byte[] bytes = codeVerifier.getBytes(Charsets.US_ASCII);
   Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
   MessageDigest instance = MessageDigest.getInstance("SHA-256");
   instance.update(bytes, 0, bytes.length);
   byte[] digest = instance.digest();
   // Flags 11 combine URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1). The 32-byte digest therefore
   // becomes 43 URL-safe characters with no '='.
   String str6 = Base64.encodeToString(digest, 11);
   // The long string is only the message used if the encoded value were null.
   Intrinsics.checkNotNullExpressionValue(str6,
     "{\n      // try to generate challenge with S256\n      val bytes: ByteArray = codeVerifier.toByteArray(Charsets.US_ASCII)\n      val messageDigest = MessageDigest.getInstance(\"SHA-256\")\n      messageDigest.update(bytes, 0, bytes.size)\n      val digest = messageDigest.digest()\n\n      Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)\n    }");
   return str6;
  } catch (Exception e) {
   // Any failure while hashing or encoding is rethrown as a FacebookException with the original as
   // its cause.
   throw new FacebookException(e);
  }
 }

 /**
  * The breadcrumb goes to Sentry's current scope and is sent along with later events. Only the
  * throwable's message is kept, not its stack.
  */
 public static void captureLogEvent(String str, SentryLevel level, String str2, Throwable th) {
  Breadcrumb event = new Breadcrumb();
  event.setCategory("Logcat");
  event.setMessage(str2);
  event.setLevel(level);
  // A null tag or a null throwable message simply leaves that data key out.
  if (str != null) {
   event.setData("tag", str);
  }
  if (th != null && th.getMessage() != null) {
   event.setData("throwable", th.getMessage());
  }
  Sentry.addBreadcrumb(event);
 }

 /**
  * Null th2 cancels the channel with null; a CancellationException is passed through as is; any
  * other throwable is wrapped with itself as the cause.
  */
 public static final void cancelChannel(ReceiveChannel channel, Throwable th2) {
  CancellationException cancellation = null;
  if (th2 != null) {
   if (th2 instanceof CancellationException) {
    cancellation = (CancellationException) th2;
   }
   if (cancellation == null) {
    cancellation = new CancellationException("Channel was consumed, consumer had failed");
    cancellation.initCause(th2);
   }
  }
  channel.cancel(cancellation);
 }

 /**
  * Both resolution markers are reset to -1 first. Then, on each axis where the container does not
  * wrap content and the child matches the parent, the child's edges are pinned as fixed solver
  * equalities and the marker is set to 2.
  */
 public static void resolveWrapContent(ConstraintWidgetContainer constraintWidgetContainer, LinearSystem itemAdapter, ConstraintWidget constraintWidget) {
  constraintWidget.mHorizontalResolution = -1;
  constraintWidget.mVerticalResolution = -1;
  // Index 0 of the behaviour arrays is horizontal and index 1 is vertical.
  ConstraintWidget.DimensionBehaviour containerHorizontal = constraintWidgetContainer.mListDimensionBehaviors[0];
  ConstraintWidget.DimensionBehaviour[] behaviors = constraintWidget.mListDimensionBehaviors;
  if (containerHorizontal != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && behaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
   ConstraintAnchor leftAnchor = constraintWidget.mLeft;
   int leftMargin = leftAnchor.mMargin;
   int width = constraintWidgetContainer.getWidth();
   ConstraintAnchor rightAnchor = constraintWidget.mRight;
   // For example, with container width 400, left margin 16 and right margin 8, the left edge is
   // fixed at 16 and the right edge at 392.
   int rightEdge = width - rightAnchor.mMargin;
   itemAdapter.createObjectVariable(leftAnchor);
   itemAdapter.createObjectVariable(rightAnchor);
   itemAdapter.addEquality(leftAnchor.getSolverVariable(), leftMargin);
   itemAdapter.addEquality(rightAnchor.getSolverVariable(), rightEdge);
   constraintWidget.mHorizontalResolution = 2;
   // Sets x and the width, which never drops below minWidth.
   constraintWidget.setHorizontalDimension(leftMargin, rightEdge);
  }
  if (constraintWidgetContainer.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && behaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
   ConstraintAnchor topAnchor = constraintWidget.mTop;
   int topMargin = topAnchor.mMargin;
   int height = constraintWidgetContainer.getHeight();
   ConstraintAnchor bottomAnchor = constraintWidget.mBottom;
   int bottomEdge = height - bottomAnchor.mMargin;
   itemAdapter.createObjectVariable(topAnchor);
   itemAdapter.createObjectVariable(bottomAnchor);
   itemAdapter.addEquality(topAnchor.getSolverVariable(), topMargin);
   itemAdapter.addEquality(bottomAnchor.getSolverVariable(), bottomEdge);
   // The baseline is pinned at the top margin plus the baseline distance when that distance is
   // positive or the visibility equals 8.
   if (constraintWidget.getBaselineDistance() > 0 || constraintWidget.getVisibility() == 8) {
    ConstraintAnchor baselineAnchor = constraintWidget.mBaseline;
    itemAdapter.createObjectVariable(baselineAnchor);
    itemAdapter.addEquality(baselineAnchor.getSolverVariable(), constraintWidget.getBaselineDistance() + topMargin);
   }
   constraintWidget.mVerticalResolution = 2;
   // Sets y and the height, which never drops below minHeight.
   constraintWidget.setVerticalDimension(topMargin, bottomEdge);
  }
 }

 public static void updateParentOffsetFromBackground(View view) {
  Drawable background = view.getBackground();
  // Backgrounds of any other drawable type are ignored.
  if (background instanceof MaterialShapeDrawable) {
   updateParentOffset(view, (MaterialShapeDrawable) background);
  }
 }

 // Sums the elevation of all parent views and stores it on the drawable.
 public static void updateParentOffset(View view, MaterialShapeDrawable elevationDrawable) {
  // When the overlay is disabled, no parent walk happens.
  if (elevationDrawable.isElevationOverlayEnabled()) {
   ViewParent parent2 = view.getParent();
   float parent = 0.0F;
   // The walk stops at the first parent that is not a View. For example, parents with elevations 2
   // and 4 give 6.
   for (; parent2 instanceof View; parent2 = parent2.getParent()) {
    View parentView = (View) parent2;
    parent += ViewCompat.getElevation(parentView);
   }
   // The setter is called only when the total changes.
   if (elevationDrawable.getParentAbsoluteElevation() != parent) {
    elevationDrawable.setParentAbsoluteElevation(parent);
   }
  }
 }

 public static final Caller createFieldAccessor(KPropertyImpl.Accessor holder, boolean z, Field field) {
  PropertyDescriptor d = holder.getProperty().getDescriptor();
  DeclarationDescriptor dVar3 = d.getContainingDeclaration();
  Intrinsics.checkNotNullExpressionValue(dVar3, "containingDeclaration");
  boolean inCompanion;
  // A property counts as in a companion when its companion belongs to a class that is neither an
  // interface nor an annotation class, or when its metadata marks it as moved from an interface
  // companion.
  if (DescriptorUtils.isCompanionObject(dVar3)) {
   DeclarationDescriptor outer = dVar3.getContainingDeclaration();
   inCompanion = !DescriptorUtils.isInterface(outer) && !DescriptorUtils.isAnnotationClass(outer)
     || d instanceof DeserializedPropertyDescriptor && JvmProtoBufUtil.isMovedFromInterfaceCompanion(((DeserializedPropertyDescriptor) d).getProto());
  } else {
   inCompanion = false;
  }
  Caller caller;
  // Static callers are used only for static fields outside such companions. Companion fields, even
  // static ones, take the instance branches below.
  if (!inCompanion && Modifier.isStatic(field.getModifiers())) {
   if (holder.getProperty().getDescriptor().getAnnotations().hasAnnotation(UtilKt.getJVM_STATIC())) {
    if (z) {
     if (holder.isBound()) {
      caller = new CallerImpl.FieldGetter.BoundJvmStaticInObject(field);
     } else {
      caller = new CallerImpl.FieldGetter.JvmStaticInObject(field);
     }
    } else if (holder.isBound()) {
     // Each setter variant gets the needsBoxing flag; getters do not.
     caller = new CallerImpl.FieldSetter.BoundJvmStaticInObject(field, needsBoxing(holder));
    } else {
     caller = new CallerImpl.FieldSetter.JvmStaticInObject(field, needsBoxing(holder));
    }
   } else if (z) {
    caller = new CallerImpl.FieldGetter.Static(field);
   } else {
    caller = new CallerImpl.FieldSetter.Static(field, needsBoxing(holder));
   }
  } else if (z) {
   if (holder.isBound()) {
    caller = new CallerImpl.FieldGetter.BoundInstance(field, getBoundReceiver(holder));
   } else {
    caller = new CallerImpl.FieldGetter.Instance(field);
   }
  } else if (holder.isBound()) {
   caller = new CallerImpl.FieldSetter.BoundInstance(field, needsBoxing(holder), getBoundReceiver(holder));
  } else {
   caller = new CallerImpl.FieldSetter.Instance(field, needsBoxing(holder));
  }
  return caller;
 }

 public static final boolean needsBoxing(KPropertyImpl.Accessor holder) {
  // The XOR with true is a negation, so this is true exactly when the property's type is not
  // nullable.
  return TypeUtils.isNullableType(holder.getProperty().getDescriptor().getType()) ^ true;
 }

 public static CornerTreatment createSwitchHandler(int i) {
  // Only 1 (CUT) gives a CutCornerTreatment. Every other value, including 0 (ROUNDED), gives a RoundedCornerTreatment.
  if (i != 0) {
   if (i != 1) {
    return new RoundedCornerTreatment();
   }
   return new CutCornerTreatment();
  }
  return new RoundedCornerTreatment();
 }

}
