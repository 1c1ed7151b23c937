package app.lib.kotlin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import annotations.Annotations;

import app.model.MessageBase;

import calls.Caller;
import calls.EmptyCaller;
import calls.InlineClassCaller;
import calls.MemberCaller;

import channels.Channel;

import collections.CollectionUtils;

import compat.DropdownItemClickAction;
import compat.MovieCardState2;

import components.Component;
import components.ComponentFactory;
import components.ComponentProvider;

import descriptors.ContextHolder;
import descriptors.DeclarationDescriptor;
import descriptors.Movie;
import descriptors.PropertyDescriptor;

import deserialization.DeserializedProperty;

import elevation.ShadowParams;

import errors.NoWhenBranchMatchedException;

import inlineclasses.InlineClassSupport;

import intervals.Entry;

import io.sentry.Breadcrumb;
import io.sentry.SentryLevel;
import io.sentry.Sentry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

import jvmsignatures.MemberSignature;
import jvmsignatures.ProtoUtil;

import keys.HashKey;

import lists.Lists;

import names.ClassId;

import naming.NameResolver;

import protos.SignatureProtos;

import reflection.AnnotationNames;
import reflection.DeclarationContainer;
import reflection.FunctionSignature;
import reflection.KPropertyImpl;
import reflection.PropertySignature;
import reflection.ReflectionError;
import reflection.SignatureMapper;

import resolve.Descriptors;
import resolve.InlineClassUtils;

import eg.Intrinsics;

import shape.AnimatorHolder;
import shape.ElevationDrawable;
import shape.NoOpHolder;

import solver.ItemAdapter;

import state.IntHolder;

import text.Charsets;

import types.Item;
import types.ItemUtils;
import types.ItemWrapper;
import types.LoginRepository;
import types.PaymentsRepository;

import unit.FloatGroup;
import unit.FloatHolder;

import vectors.SortedEntries;

public final class AppUtils {

 public static AppUtils sharedInstance;
 public static Component sharedComponent;
 public static final boolean[] flags;
 public static final AppUtils instance;

 static {
  flags = new boolean[3];
  instance = new AppUtils();
 }

 // Packs the first float into the high 32 bits and the second into the low 32 bits.
 public static final long packFloatsGroup(float f, float f2) {
  long high = Float.floatToRawIntBits(f);
  // The mask keeps the low float's sign bit from spreading into the high half. Raw bits keep every
  // NaN payload. Example: (1.0f, 2.0f) packs to 0x3F80000040000000.
  long packed = Float.floatToRawIntBits(f2) & 4294967295L | high << 32;
  int tag = FloatGroup.TAG;
  return packed;
 }

 // Packs the first float into the high 32 bits and the second into the low 32 bits.
 public static final long packFloatsHolder(float f, float f2) {
  long high = Float.floatToRawIntBits(f);
  // Same layout as packFloatsGroup. The mask is needed because a negative low float would
  // otherwise sign-extend and overwrite the high 32 bits.
  long packed = Float.floatToRawIntBits(f2) & 4294967295L | high << 32;
  int tag = FloatHolder.TAG;
  return packed;
 }

 public static final IntHolder newIntHolder() {
  return new IntHolder(0);
 }

 // Binary search for the entry whose start index is the last one not greater than the given index.
 public static final int findEntryIndex(int i, SortedEntries sortedEntries) {
  int high = sortedEntries.size - 1;
  int low = 0;
  while (low < high) {
   // Written as (high - low) / 2 + low so the midpoint cannot overflow int when the bounds are
   // large.
   int mid = (high - low) / 2 + low;
   Object[] entries = sortedEntries.content;
   int start = ((Entry) entries[mid]).startIndex;
   if (start != i) {
    if (start >= i) {
     high = mid - 1;
     continue;
    }
    low = mid + 1;
    // Only reached when start < i, so mid < high and mid + 1 is still in range. If the next entry
    // starts at or before i, the search narrows to the upper half; otherwise mid is the last start
    // not greater than i and the loop stops.
    if (i >= ((Entry) entries[low]).startIndex) {
     continue;
    }
   }
   low = mid;
   break;
  }
  return low;
 }

 public static final Caller createPropertyCaller(KPropertyImpl.Holder accessor, boolean z) {
  Caller result;
  // Local properties have no JVM accessor, so they get a caller that does nothing and are not
  // wrapped for inline classes.
  if (DeclarationContainer.LOCAL_PROPERTY_SIGNATURE.matches(accessor.getProperty().signature)) {
   result = EmptyCaller.INSTANCE;
  } else {
   ClassId classId = SignatureMapper.CLASS_ID;
   PropertySignature propertySignature = SignatureMapper.mapPropertySignature(accessor.getProperty().getDescriptor());
   Caller caller;
   if (propertySignature instanceof PropertySignature.MethodSig) {
    PropertySignature.MethodSig methodSig = (PropertySignature.MethodSig) propertySignature;
    Method method = null;
    SignatureProtos.PropertyProto property = methodSig.proto;
    SignatureProtos.MethodProto accessorProto = null;
    if (z) {
     // Bit 4 in the proto bitField marks that a getter exists and bit 8 that a setter exists. If
     // the bit is missing, the code falls back to the field or the inline-class path.
     boolean hasGetter = (property.bitField & 4) == 4;
     if (hasGetter) {
      accessorProto = property.getter;
     }
    } else {
     boolean hasSetter = (property.bitField & 8) == 8;
     if (hasSetter) {
      accessorProto = property.setter;
     }
    }
    if (accessorProto != null) {
     DeclarationContainer container = accessor.getProperty().container;
     NameResolver nameResolver = methodSig.nameResolver;
     String name = nameResolver.getString(accessorProto.nameIndex);
     String desc = nameResolver.getString(accessorProto.descIndex);
     method = container.findMethodBySignature(name, desc);
    }
    if (method == null) {
     // An internal property of an inline class has no accessor method, so its value is read
     // through the class's unbox method.
     if (InlineClassUtils.isInlineClassProperty(accessor.getProperty().getDescriptor()) && Intrinsics.areEqual(accessor.getProperty().getDescriptor().getVisibility(), Movie.INTERNAL)) {
      Class inlineClass = InlineClassSupport.toInlineClass(accessor.getProperty().getDescriptor().getContainingDeclaration());
      if (inlineClass == null) {
       throw new ReflectionError("Underlying property of inline class " + accessor.getProperty() + " should have a field");
      }
      Method unboxMethod = InlineClassSupport.getUnboxMethod(inlineClass, accessor.getProperty().getDescriptor());
      if (accessor.isBound()) {
       caller = new InlineClassCaller.Bound(unboxMethod, getBoundReceiver(accessor));
      } else {
       caller = new InlineClassCaller.Unbound(unboxMethod);
      }
     } else {
      Field field = (Field) accessor.getProperty().javaField.invoke();
      if (field == null) {
       throw new ReflectionError("No accessors or field is found for property " + accessor.getProperty());
      }
      caller = createFieldAccessor(accessor, z, field);
     }
    } else if (!Modifier.isStatic(method.getModifiers())) {
     if (accessor.isBound()) {
      caller = new MemberCaller.Getter.Bound(method, getBoundReceiver(accessor));
     } else {
      caller = new MemberCaller.Getter.Unbound(method);
     }
    } else if (accessor.getProperty().getDescriptor().getAnnotations().hasAnnotation(AnnotationNames.JVM_STATIC)) {
     if (accessor.isBound()) {
      caller = new MemberCaller.Getter.StaticInlineBound(method);
     } else {
      caller = new MemberCaller.Getter.StaticInlineUnbound(method);
     }
    } else if (accessor.isBound()) {
     caller = new MemberCaller.Getter.StaticBound(method, getBoundReceiver(accessor));
    } else {
     caller = new MemberCaller.Getter.StaticUnbound(method);
    }
   } else if (propertySignature instanceof PropertySignature.FieldSig) {
    caller = createFieldAccessor(accessor, z, ((PropertySignature.FieldSig) propertySignature).field);
   } else if (propertySignature instanceof PropertySignature.JavaMethodProperty) {
    Method javaMethod;
    if (z) {
     javaMethod = ((PropertySignature.JavaMethodProperty) propertySignature).getterMethod;
    } else {
     PropertySignature.JavaMethodProperty javaMethodProperty = (PropertySignature.JavaMethodProperty) propertySignature;
     javaMethod = javaMethodProperty.setterMethod;
     if (javaMethod == null) {
      throw new ReflectionError("No source found for setter of Java method property: " + javaMethodProperty.getterMethod);
     }
    }
    if (accessor.isBound()) {
     caller = new MemberCaller.Getter.Bound(javaMethod, getBoundReceiver(accessor));
    } else {
     caller = new MemberCaller.Getter.Unbound(javaMethod);
    }
   } else if (propertySignature instanceof PropertySignature.MappedProperty) {
    FunctionSignature.Setter mappedAccessor;
    if (z) {
     mappedAccessor = ((PropertySignature.MappedProperty) propertySignature).getterSignature;
    } else {
     mappedAccessor = ((PropertySignature.MappedProperty) propertySignature).setterSignature;
     if (mappedAccessor == null) {
      throw new ReflectionError("No setter found for property " + accessor.getProperty());
     }
    }
    DeclarationContainer container = accessor.getProperty().container;
    MemberSignature.Method memberSignature = mappedAccessor.signature;
    // The mapped signature has to resolve to a real method in the container, or a ReflectionError
    // is thrown.
    Method mappedMethod = container.findMethodBySignature(memberSignature.name, memberSignature.desc);
    if (mappedMethod == null) {
     throw new ReflectionError("No accessor found for property " + accessor.getProperty());
    }
    Modifier.isStatic(mappedMethod.getModifiers());
    // Mapped accessors are returned without the inline class wrapping below.
    return accessor.isBound() ? new MemberCaller.Getter.Bound(mappedMethod, getBoundReceiver(accessor)) : new MemberCaller.Getter.Unbound(mappedMethod);
   } else {
    throw new NoWhenBranchMatchedException();
   }
   // Every branch that reaches here is wrapped so inline-class values are boxed and unboxed around
   // the call.
   result = InlineClassSupport.wrapForInlineClasses(caller, accessor.getDescriptor(), false);
  }
  return result;
 }

 public static final Object getBoundReceiver(KPropertyImpl.Holder accessor) {
  Intrinsics.checkNotNullParameter(accessor, "<this>");
  KPropertyImpl property = accessor.getProperty();
  PropertyDescriptor descriptor = property.getDescriptor();
  // The stored bound receiver is coerced to fit the property's descriptor, for example when the
  // receiver is an inline-class value.
  return InlineClassSupport.coerceReceiver(property.rawBoundReceiver, descriptor);
 }

 public static final Component getSharedComponent(Context context) {
  Component component = AppUtils.sharedComponent;
  if (component == null) {
   // Double-checked locking on the singleton. The second read inside the lock stops two threads
   // that both saw null from each building a component.
   synchronized (AppUtils.instance) {
    component = AppUtils.sharedComponent;
    if (component == null) {
     Context applicationContext = context.getApplicationContext();
     ComponentProvider provider;
     // An Application that implements ComponentProvider supplies the component. Any other
     // application context falls back to the factory.
     if (applicationContext instanceof ComponentProvider) {
      provider = (ComponentProvider) applicationContext;
     } else {
      provider = null;
     }
     if (provider != null) {
      component = provider.newComponent();
     } else {
      component = ComponentFactory.create(context);
     }
     AppUtils.sharedComponent = component;
    }
   }
  }
  return component;
 }

 public static final boolean isValidCodeVerifier(String str) {
  // Accepts lengths 43 to 128 drawn only from unreserved characters, the code-verifier rule of
  // PKCE (RFC 7636). A null or empty string returns false.
  if (str != null && str.length() != 0 && str.length() >= 43 && str.length() <= 128) {
   Pattern pattern = Pattern.compile("^[-._~A-Za-z0-9]+$");
   Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
   return pattern.matcher(str).matches();
  }
  return false;
 }

 public static final Item replaceElements(Item item, Annotations annotations) {
  Intrinsics.checkNotNullParameter(item, "<this>");
  // The annotations are compared by identity. If they are the same object, the item is returned
  // unchanged.
  if (ItemUtils.getAnnotations(item) == annotations) {
   return item;
  }
  ItemWrapper existing = ItemUtils.getAnnotationsAttribute(item);
  if (existing != null) {
   Item filtered;
   if (!item.isEmpty()) {
    Iterable attributes = item.attributes;
    ArrayList arrayList = new ArrayList<>();
    for (Object obj : attributes) {
     // The old annotation attribute is dropped first. A new list is made only when something was
     // actually removed.
     if (!Intrinsics.areEqual((LoginRepository) obj, existing)) {
      arrayList.add(obj);
     }
    }
    if (arrayList.size() != item.attributes.size()) {
     filtered = Item.Companion.create(arrayList);
    } else {
     filtered = item;
    }
   } else {
    filtered = item;
   }
   if (filtered != null) {
    item = filtered;
   }
  }
  // With empty annotations, the item stays without an annotation attribute.
  if (!annotations.iterator().hasNext() && annotations.isEmpty()) {
   return item;
  }
  ItemWrapper wrapper = new ItemWrapper(annotations);
  HashKey key = wrapper.getKey();
  int index = Item.factory.getId(key);
  // A wrapper is added only when no attribute with that key is present yet, so duplicates never
  // appear.
  if (item.attributes.get(index) == null) {
   if (item.isEmpty()) {
    item = new Item(Lists.listOf(wrapper));
   } else {
    item = Item.Companion.create(CollectionUtils.plus((Collection) CollectionUtils.toList(item), wrapper));
   }
  }
  return item;
 }

 public static final Item toPersistentList(Annotations annotations) {
  Intrinsics.checkNotNullParameter(annotations, "<this>");
  Item result;
  // Empty annotations map to the shared EMPTY item instead of a new list.
  if (annotations.isEmpty()) {
   result = Item.EMPTY;
  } else {
   List list = Lists.listOf(new ItemWrapper(annotations));
   result = Item.Companion.create(list);
  }
  return result;
 }

 public static void warnWithThrowable(String str, String str2, Throwable th) {
  captureLogEvent(str, SentryLevel.WARNING, str2, th);
  Log.w(str, str2, th);
 }

 public static int warn(String str, String str2) {
  captureLogEvent(str, SentryLevel.WARNING, str2, null);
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
  return log(str, str2);
 }

 /** The text read as a number and rounded by the format pattern, e.g. ("1.005", "%.2f") gives 1.01. */
 public static double parseFormatted(String str, String pattern) {
  return Double.parseDouble(String.format(java.util.Locale.US, pattern, Double.parseDouble(str.trim())));
 }

 /** Points for value by the shop's rounding setting: "ceil" rounds up, "floor" down, others to nearest. */
 public static int roundPoints(String rounding, double value) {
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
  // True only when every bit of i2 is set in i. An i2 of 0 is always true.
  return (i & i2) == i2;
 }

 // Rounds away from zero and negates the result.
 public static final int roundAwayFromZeroNegated(float value) {
  // Example: 2.3 gives -3 and -2.3 gives 3. A float that is already whole just changes sign.
  return (int) (float) (value >= 0.0F ? Math.ceil(value) : Math.floor(value)) * -1;
 }

 /**
  * Returns the index of the first '\n' at or after the start, or the string length if there is
  * none.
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
  * Returns the index just after the last '\n' before the start, which is the start of the line. It
  * returns 0 when there is none.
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
  if (!AppUtils.isValidCodeVerifier(codeVerifier)) {
   throw new MessageBase("Invalid Code Verifier.");
  }
  try {
   // The verifier has already been checked to hold only ASCII, so the US-ASCII encoding cannot
   // lose characters.
   byte[] bytes = codeVerifier.getBytes(Charsets.US_ASCII);
   Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
   MessageDigest instance = MessageDigest.getInstance("SHA-256");
   instance.update(bytes, 0, bytes.length);
   byte[] digest = instance.digest();
   // Flags 11 are URL_SAFE | NO_PADDING | NO_WRAP (8 | 1 | 2). A 32-byte SHA-256 digest becomes
   // exactly 43 characters with no '=' and no line break.
   String str6 = Base64.encodeToString(digest, 11);
   Intrinsics.checkNotNullExpressionValue(str6,
     "{\n      // try to generate challenge with S256\n      val bytes: ByteArray = codeVerifier.toByteArray(Charsets.US_ASCII)\n      val messageDigest = MessageDigest.getInstance(\"SHA-256\")\n      messageDigest.update(bytes, 0, bytes.size)\n      val digest = messageDigest.digest()\n\n      Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)\n    }");
   return str6;
  } catch (Exception e) {
   // Any failure, including a missing SHA-256 provider, reaches the caller as a MessageBase that
   // wraps the cause.
   throw new MessageBase(e);
  }
 }

 /**
  * Every log call also records a Sentry breadcrumb, so it shows up in later error reports. A null
  * tag or a throwable with no message is left out.
  */
 public static void captureLogEvent(String str, SentryLevel level, String str2, Throwable th) {
  Breadcrumb event = new Breadcrumb();
  event.setCategory("Logcat");
  event.setMessage(str2);
  event.setLevel(level);
  if (str != null) {
   event.setData("tag", str);
  }
  if (th != null && th.getMessage() != null) {
   event.setData("throwable", th.getMessage());
  }
  Sentry.addBreadcrumb(event);
 }

 public static final void cancelChannel(Channel channel, Throwable th2) {
  CancellationException cancellation = null;
  // An existing CancellationException is passed through as it is. Any other cause is wrapped so
  // the channel still gets a CancellationException. A null cause cancels with null.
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

 public static void resolveWrapContent(ConstraintWidgetContainer constraintWidgetContainer, ItemAdapter itemAdapter, ConstraintWidget constraintWidget) {
  constraintWidget.horizontalResolution = -1;
  constraintWidget.verticalResolution = -1;
  int containerHorizontal = constraintWidgetContainer.dimensionBehaviors[0];
  int[] behaviors = constraintWidget.dimensionBehaviors;
  // Horizontal position is fixed only when the widget's behaviour is 4 and the container's is not
  // 2. The width stretches between the two margins and never drops below minWidth.
  if (containerHorizontal != 2 && behaviors[0] == 4) {
   ConstraintAnchor leftAnchor = constraintWidget.left;
   int leftMargin = leftAnchor.margin;
   int width = constraintWidgetContainer.getWidth();
   ConstraintAnchor rightAnchor = constraintWidget.right;
   int rightEdge = width - rightAnchor.margin;
   leftAnchor.solverVariable = itemAdapter.createVariable(leftAnchor);
   rightAnchor.solverVariable = itemAdapter.createVariable(rightAnchor);
   itemAdapter.addEquality(leftAnchor.solverVariable, leftMargin);
   itemAdapter.addEquality(rightAnchor.solverVariable, rightEdge);
   constraintWidget.horizontalResolution = 2;
   constraintWidget.x = leftMargin;
   constraintWidget.width = rightEdge - leftMargin;
   int minWidth = constraintWidget.minWidth;
   if (constraintWidget.width < minWidth) {
    constraintWidget.width = minWidth;
   }
  }
  if (constraintWidgetContainer.dimensionBehaviors[1] != 2 && behaviors[1] == 4) {
   ConstraintAnchor topAnchor = constraintWidget.top;
   int topMargin = topAnchor.margin;
   int height = constraintWidgetContainer.getHeight();
   ConstraintAnchor bottomAnchor = constraintWidget.bottom;
   int bottomEdge = height - bottomAnchor.margin;
   topAnchor.solverVariable = itemAdapter.createVariable(topAnchor);
   bottomAnchor.solverVariable = itemAdapter.createVariable(bottomAnchor);
   itemAdapter.addEquality(topAnchor.solverVariable, topMargin);
   itemAdapter.addEquality(bottomAnchor.solverVariable, bottomEdge);
   // A baseline variable is created only when a baseline exists or the visibility is 8, and it is
   // placed at topMargin plus baselineDistance.
   if (constraintWidget.baselineDistance > 0 || constraintWidget.visibility == 8) {
    ConstraintAnchor baselineAnchor = constraintWidget.baseline;
    baselineAnchor.solverVariable = itemAdapter.createVariable(baselineAnchor);
    itemAdapter.addEquality(baselineAnchor.solverVariable, constraintWidget.baselineDistance + topMargin);
   }
   constraintWidget.verticalResolution = 2;
   constraintWidget.y = topMargin;
   constraintWidget.height = bottomEdge - topMargin;
   int minHeight = constraintWidget.minHeight;
   if (constraintWidget.height < minHeight) {
    constraintWidget.height = minHeight;
   }
  }
 }

 public static void updateParentOffsetFromBackground(View view) {
  Drawable background = view.getBackground();
  if (background instanceof ElevationDrawable) {
   updateParentOffset(view, (ElevationDrawable) background);
  }
 }

 // Sums the elevation of all parent views and stores it on the drawable.
 public static void updateParentOffset(View view, ElevationDrawable elevationDrawable) {
  ShadowParams shadowParams = elevationDrawable.drawableState.shadowParams;
  if (shadowParams != null && shadowParams.enabled) {
   ViewParent parent2 = view.getParent();
   float parent = 0.0F;
   // Walks every ancestor that is a View, adding their elevations, until a non-View parent such as
   // the root is reached.
   for (; parent2 instanceof View; parent2 = parent2.getParent()) {
    View parentView = (View) parent2;
    WeakHashMap<View, MovieCardState2> map = DropdownItemClickAction.viewMap;
    parent += DropdownItemClickAction.Offsets.getElevation(parentView);
   }
   ElevationDrawable.DrawableState state = elevationDrawable.drawableState;
   // The drawable is updated only when the sum changes, so repeated calls with the same value do
   // no work.
   if (state.parentElevation != parent) {
    state.parentElevation = parent;
    elevationDrawable.updateElevation();
   }
  }
 }

 public static final MemberCaller createFieldAccessor(KPropertyImpl.Holder holder, boolean z, Field field) {
  ContextHolder d = holder.getProperty().getDescriptor();
  DeclarationDescriptor dVar3 = d.getContainingDeclaration();
  Intrinsics.checkNotNullExpressionValue(dVar3, "containingDeclaration");
  boolean inCompanion;
  // A companion object's field counts as an instance field unless its outer declaration is of kind
  // 2 or 5, or the property was moved from an interface companion.
  if (Descriptors.isCompanionObject(dVar3)) {
   DeclarationDescriptor outer = dVar3.getContainingDeclaration();
   inCompanion = !Descriptors.isKind(outer, 2) && !Descriptors.isKind(outer, 5)
     || d instanceof DeserializedProperty && ProtoUtil.isMovedFromInterfaceCompanion(((DeserializedProperty) d).proto);
  } else {
   inCompanion = false;
  }
  MemberCaller caller;
  // A static field outside such a companion is accessed without a receiver, and JvmStatic picks
  // the static bound or unbound callers.
  if (!inCompanion && Modifier.isStatic(field.getModifiers())) {
   if (holder.getProperty().getDescriptor().getAnnotations().hasAnnotation(AnnotationNames.JVM_STATIC)) {
    if (z) {
     if (holder.isBound()) {
      caller = new MemberCaller.FieldGetter.StaticBound(field);
     } else {
      caller = new MemberCaller.FieldGetter.StaticUnbound(field);
     }
    } else if (holder.isBound()) {
     caller = new MemberCaller.FieldSetter.StaticBound(field, needsBoxing(holder));
    } else {
     caller = new MemberCaller.FieldSetter.StaticUnbound(field, needsBoxing(holder));
    }
   } else if (z) {
    caller = new MemberCaller.FieldGetter.Direct(field);
   } else {
    caller = new MemberCaller.FieldSetter.Direct(field, needsBoxing(holder));
   }
  } else if (z) {
   if (holder.isBound()) {
    caller = new MemberCaller.FieldGetter.Bound(getBoundReceiver(holder), field);
   } else {
    caller = new MemberCaller.FieldGetter.Unbound(field);
   }
  } else if (holder.isBound()) {
   caller = new MemberCaller.FieldSetter.Bound(field, needsBoxing(holder), getBoundReceiver(holder));
  } else {
   caller = new MemberCaller.FieldSetter.Unbound(field, needsBoxing(holder));
  }
  return caller;
 }

 public static final boolean needsBoxing(KPropertyImpl.Holder holder) {
  // Returns true for a non-nullable type, so setters reject null for those properties.
  return PaymentsRepository.isNullable(holder.getProperty().getDescriptor().getType()) ^ true;
 }

 public static androidx.databinding.a_2 createSwitchHandler(int i) {
  // Only 1 gives an AnimatorHolder. Every other value, including 0, gives a NoOpHolder.
  if (i != 0) {
   if (i != 1) {
    return new NoOpHolder();
   }
   return new AnimatorHolder();
  }
  return new NoOpHolder();
 }

}
