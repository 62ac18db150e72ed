/*
 * Static helpers that build strings by concatenation or StringBuilder appends, do small integer,
 * float and time-unit arithmetic, write warnings through Log.w, and wrap a few Android calls such
 * as activity queries, dimension conversion, Bundle key checks and Parcel binder reads. The class
 * has no fields and its methods never call one another, so each helper stands alone and call order
 * does not matter. Helpers that take a StringBuilder append to the caller's instance, so the
 * caller's builder keeps the added text after the call. Several pass their arguments or results to
 * k.d or k.e before returning.
 */
package app.text;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.JsonReader;
import android.util.Log;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.d.b.e.e.i;
import b.e.a.b0;
import b.e.a.u;

import e0.w.x.d;
import e0.y.a.b_2;

import i0.t.c.k;
import i0.t.c.y;
import i0.x.v.b.a1.f.q;
import i0.x.v.b.a1.m.i1.j;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The first two arguments go to k.d before the lookup. JSONObject.optString does not throw
     * when the key is absent, and the value it returns is then passed to k.d with paramName2.
     */
    public static String optStringChecked(String methodName, String paramName, JSONObject json, String key, String paramName2) {
        k.d(methodName, paramName);
        String value = json.optString(key);
        k.d(value, paramName2);
        return value;
    }

    public static String concatType(String s, Type tag) {
        return s + tag;
    }

    /**
     * Like the other append helpers that return a String, this returns the builder's whole
     * contents, including anything already in it, not just the two values added here.
     */
    public static String appendIntAndString(StringBuilder builder, int i, String text) {
        builder.append(i);
        builder.append(text);
        return builder.toString();
    }

    public static String appendFragment(StringBuilder builder, Fragment fragment, String text) {
        builder.append(fragment);
        builder.append(text);
        return builder.toString();
    }

    public static String appendStringAndChar(StringBuilder builder, String text, char ch) {
        builder.append(text);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String text1, String text2) {
        builder.append(text1);
        builder.append(text2);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String text1, String text2, String text3) {
        builder.append(text1);
        builder.append(text2);
        builder.append(text3);
        return builder.toString();
    }

    /**
     * Integer division truncates before the multiply: value 7, divisor 2, multiplier 3, offset 1
     * gives 3 * 3 + 1 = 10. A divisor of 0 throws ArithmeticException.
     */
    public static int scaleAndOffset(int value, int divisor, int multiplier, int offset) {
        return (value / divisor) * multiplier + offset;
    }

    public static String appendList(StringBuilder builder, List journal, String text) {
        builder.append(journal);
        builder.append(text);
        return builder.toString();
    }

    public static String appendBoolean(StringBuilder builder, boolean value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * Arrays.copyOf cuts args down to argCount or pads it with nulls, so only the first argCount
     * values reach the format. A padded null prints as "null" under %s.
     */
    public static String formatChecked(Object[] args, int argCount, String format, String paramName) {
        String result = String.format(format, Arrays.copyOf(args, argCount));
        k.d(result, paramName);
        return result;
    }

    public static StringBuilder newBuilderWithChar(char ch) {
        return new StringBuilder().append(ch);
    }

    /**
     * The capacity is only the starting size; the builder grows if the appended text is longer,
     * and a negative capacity throws.
     */
    public static StringBuilder newBuilderWithValues(int capacity, String text1, int value1, String text2, int value2) {
        return new StringBuilder(capacity).append(text1).append(value1).append(text2).append(value2);
    }

    public static StringBuilder newBuilderWithStrings(int capacity, String text1, String text2, String text3, String text4) {
        return new StringBuilder(capacity).append(text1).append(text2).append(text3).append(text4);
    }

    public static StringBuilder newBuilderWithString(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(String text1, int value, String text2) {
        return new StringBuilder().append(text1).append(value).append(text2);
    }

    public static StringBuilder newBuilderWithTwoInts(String text1, int value1, String text2, int value2, String text3) {
        return new StringBuilder().append(text1).append(value1).append(text2).append(value2).append(text3);
    }

    /**
     * String.valueOf turns a null text into "null", so null counts as length 4 instead of
     * throwing. For example, "abc" with offset 2 gives 5.
     */
    public static int lengthPlus(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * The value is only passed to k.d and is not appended; the returned builder is always empty.
     */
    public static StringBuilder checkedNewBuilder(String value, String paramName) {
        k.d(value, paramName);
        return new StringBuilder();
    }

    public static StringBuilder newBuilderAppendTwo(String text1, String text2) {
        return new StringBuilder().append(text1).append(text2);
    }

    public static StringBuilder newBuilderAppendThree(String text1, String text2, String text3) {
        return new StringBuilder().append(text1).append(text2).append(text3);
    }

    public static StringBuilder newBuilderAppendObject(String text1, j prefix, String text2) {
        return new StringBuilder().append(text1).append(prefix).append(text2);
    }

    /**
     * A key already in the map has its old value replaced. The returned set is new, empty, and not
     * linked to the map.
     */
    public static HashSet putAndNewSet(HashMap map, String value, d.a regionLayout, int capacity) {
        map.put(value, regionLayout);
        return new HashSet(capacity);
    }

    /**
     * setFlags replaces every flag on intent rather than adding to it. The query runs on
     * queryIntent with manualFlags, so intent changes the result only when both arguments are the
     * same object.
     */
    public static List queryActivitiesWithFlags(Intent intent, int flags, Context context, Intent queryIntent, int manualFlags) {
        intent.setFlags(flags);
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(queryIntent, manualFlags);
    }

    /**
     * Shifts the value by min and then scales and translates it: value 5, min 2, scale 10,
     * translate 1 gives 3 * 10 + 1 = 31.
     */
    public static float mapRange(float value, float min, float scale, float translate) {
        return (value - min) * scale + translate;
    }

    public static q mergeTypes(q regularType, q nullableAnyType) {
        q.c builder = q.w(regularType);
        builder.j(nullableAnyType);
        return builder.m();
    }

    /**
     * The unit is a TypedValue COMPLEX_UNIT constant, so any unit is accepted, not only dips. The
     * conversion uses the display density from the context's resources; for example, 8 dip at
     * density 2.0 gives 16.0 px.
     */
    public static float dipToPx(Context context, String paramName, int unit, float value) {
        k.e(context, paramName);
        Resources resources = context.getResources();
        return TypedValue.applyDimension(unit, value, resources.getDisplayMetrics());
    }

    public static void applyAndSend(int id, u adapter, b0 holder, String value) {
        adapter.f(holder, id);
        holder.u(value);
    }

    /**
     * The current value is first cut down to whole minutes, then expressed in targetUnit and
     * subtracted. For example, SECONDS 150 becomes 2 minutes, which is 120 seconds, so a
     * targetValue of 200 gives 80.
     */
    public static Long minutesSecondsDiff(TimeUnit currentUnit, long currentValue, TimeUnit targetUnit, long targetValue) {
        long currentInTarget = targetUnit.convert(currentUnit.toMinutes(currentValue), TimeUnit.MINUTES);
        return targetValue - currentInTarget;
    }

    /**
     * The ints are boxed to Integer. If two keys are equal, the later put wins; with key1 equal to
     * key3, the map keeps val3.
     */
    public static void putFourInts(int val1, HashMap target, String key1, int val2, String key2, int val3, String key3, int val4, String key4) {
        target.put(key1, val1);
        target.put(key2, val2);
        target.put(key3, val3);
        target.put(key4, val4);
    }

    /**
     * The dict argument is only passed to k.e; the result comes from scopedGraph alone.
     */
    public static Object requireAndGet(m0.a.c.m.a dict, String paramName1, m0.a.c.j.a scopedGraph, String paramName2) {
        k.e(dict, paramName1);
        k.e(scopedGraph, paramName2);
        return scopedGraph.a();
    }

    public static void addFourItems(b_2 toolbar, String stage, String pipeline, String destination, String book) {
        toolbar.m(stage);
        toolbar.m(pipeline);
        toolbar.m(destination);
        toolbar.m(book);
    }

    /**
     * Here scopedGraph is only passed to k.e, and the lookup goes through dict with the class
     * after it is passed through y.a.
     */
    public static Object resolveWithClass(m0.a.c.m.a dict, String paramName1, m0.a.c.j.a scopedGraph, String paramName2, Class targetClass, m0.a.c.k.a qualifier, i0.t.b.a owner) {
        k.e(dict, paramName1);
        k.e(scopedGraph, paramName2);
        return dict.a(y.a(targetClass), qualifier, owner);
    }

    /**
     * Adds the id's hash to prev and then multiplies, wrapping silently on int overflow. For
     * example, id "a" (hash 97), prev 1 and base 31 give 98 * 31 = 3038. A null id throws
     * NullPointerException.
     */
    public static int hashMix(String id, int prev, int base) {
        return (prev + id.hashCode()) * base;
    }

    public static String formatTwo(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    /**
     * The tag comes last in the parameters but goes first to Log.w. The int is written in decimal
     * right after the text, with no separator.
     */
    public static void logWarnConcat(String first, int second, String tag) {
        String msg = first + second;
        Log.w(tag, msg);
    }

    public static String formatFive(int capacity, String value1, int value2, String value3, int value4) {
        return new StringBuilder(capacity).append(value1).append(value2).append(value3).append(value4).toString();
    }

    /**
     * The message and context are joined with no separator before being handed to the sink.
     */
    public static void logToSink(String message, String context, b.d.d.k.e.b_2 sink) {
        String combined = message + context;
        sink.b(combined);
    }

    public static String formatThree(int capacity, String text1, String text2) {
        return new StringBuilder(capacity).append(text1).append(text2).toString();
    }

    public static void logWarnPair(String first, String second, String tag) {
        String msg = first + second;
        Log.w(tag, msg);
    }

    public static String formatWithChar(int capacity, String text1, String text2, char ch, String paramName) {
        String result = new StringBuilder(capacity).append(text1).append(text2).append(ch).toString();
        k.d(result, paramName);
        return result;
    }

    /**
     * Each adjacent pair of arguments goes to k.e in order, and nothing is returned.
     */
    public static void checkThreePairs(String lessPrefix, String lessSuffix, String elementPrefix, String elementType, String greaterPrefix, String greaterType) {
        k.e(lessPrefix, lessSuffix);
        k.e(elementPrefix, elementType);
        k.e(greaterPrefix, greaterType);
    }

    public static String formatFour(int capacity, String text1, String text2, String text3) {
        return new StringBuilder(capacity).append(text1).append(text2).append(text3).toString();
    }

    /**
     * The builder still holds the appended value after logging, and the whole builder, not just
     * the value, is logged.
     */
    public static void appendAndLogWarn(StringBuilder builder, String value, String tag) {
        builder.append(value);
        Log.w(tag, builder.toString());
    }

    public static String formatFiveStrings(int capacity, String text1, String text2, String text3, String text4) {
        return new StringBuilder(capacity).append(text1).append(text2).append(text3).append(text4).toString();
    }

    public static void appendFourStrings(StringBuilder builder, String suffix1, String text1, String suffix2, String text2) {
        builder.append(suffix1);
        builder.append(text1);
        builder.append(suffix2);
        builder.append(text2);
    }

    /**
     * nextName moves the reader past the property name, so the next read returns that property's
     * value. It throws IllegalStateException when the next token is not a name.
     */
    public static String readName(JsonReader reader) throws IOException {
        String name = reader.nextName();
        name.hashCode();
        return name;
    }

    public static void appendThreeAndLogWarn(StringBuilder builder, String suffix1, String text, String suffix2, String tag) {
        builder.append(suffix1);
        builder.append(text);
        builder.append(suffix2);
        Log.w(tag, builder.toString());
    }

    /**
     * The sum is taken before the multiply: first 2, second 3, multiplier 4, offset 1 gives 5 * 4
     * + 1 = 21.
     */
    public static int mulAddOffset(int first, int second, int multiplier, int offset) {
        return (first + second) * multiplier + offset;
    }

    public static void applyBoolAndSend(boolean enabled, u adapter, b0 holder, String value) {
        adapter.f(holder, enabled);
        holder.u(value);
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.A());
        return builder.toString();
    }

    /**
     * The class loader must be set before containsKey because a parcelled Bundle is unpacked on
     * first access, and custom Parcelable values inside it load through that loader.
     */
    public static boolean bundleContainsKey(Class targetClass, Bundle stacks, String okText) {
        stacks.setClassLoader(targetClass.getClassLoader());
        return stacks.containsKey(okText);
    }

    public static String appendClassName(Class targetClass, StringBuilder builder) {
        builder.append(targetClass.getName());
        return builder.toString();
    }

    /**
     * A null from flags.d reaches k.d first; if it returns, unboxing a null would still throw
     * NullPointerException.
     */
    public static boolean checkedBoolean(i0.x.v.b.a1.f.z.b_2.b_3 flags, int index, String paramName) {
        Boolean result = flags.d(index);
        k.d(result, paramName);
        return result.booleanValue();
    }

    public static String appendClassNameAndString(Class targetClass, StringBuilder builder, String text) {
        builder.append(targetClass.getName());
        builder.append(text);
        return builder.toString();
    }

    /**
     * The exception is returned, not thrown, so callers must throw it themselves. It carries
     * neither the message nor the cause; those go only to i.D2.
     */
    public static RemoteException reportRemoteException(String message, Throwable cause) {
        i.D2(message, cause);
        return new RemoteException();
    }

    /**
     * The simple name is written twice around suffix1. For example, ArrayList.class with "<" and
     * ">" appends "ArrayList<ArrayList>".
     */
    public static String appendSimpleNames(Class targetClass, StringBuilder builder, String suffix1, String suffix2) {
        builder.append(targetClass.getSimpleName());
        builder.append(suffix1);
        builder.append(targetClass.getSimpleName());
        builder.append(suffix2);
        return builder.toString();
    }

    /**
     * The binder is read before recycle because a recycled Parcel must not be read again; callers
     * must not touch the parcel after this call.
     */
    public static b.d.b.e.f.a readBinderAndRecycle(Parcel parcel) {
        b.d.b.e.f.a result = b.d.b.e.f.a.a_2.u0(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    public static String concatStringInt(String text, int value) {
        return text + value;
    }

    /**
     * The current value is cut down to whole hours before conversion: MINUTES 150 becomes 2 hours,
     * which is 120 minutes, so a targetValue of 180 gives 60.
     */
    public static Long hoursMinutesDiff(TimeUnit currentUnit, long currentValue, TimeUnit targetUnit, long targetValue) {
        long currentInTarget = targetUnit.convert(currentUnit.toHours(currentValue), TimeUnit.HOURS);
        return targetValue - currentInTarget;
    }

    public static String concatStringIntString(String text1, int value, String text2) {
        return text1 + value + text2;
    }

    public static String concatMixed(String text1, int value1, String text2, int value2) {
        return text1 + value1 + text2 + value2;
    }

    public static String concatLong(String text, long value) {
        return text + value;
    }

    public static String concatUri(String path, Uri uri) {
        return path + uri;
    }

    public static String concatFragment(String s, Fragment tag, String buttonText) {
        return s + tag + buttonText;
    }

    /**
     * The multiply comes before the divide, which keeps more precision than scaleAndOffset: limit
     * 5, multiplier 3, divisor 2 gives 15 / 2 = 7. The product can overflow int for large inputs.
     */
    public static int scaleDivideOffset(int limit, int multiplier, int divisor, int offset) {
        return (limit * multiplier) / divisor + offset;
    }

    public static String concatTwoObjects(String prefix, d scrollView1, String cls, d value) {
        return prefix + scrollView1 + cls + value;
    }

    public static String concatTwo(String prefix, String cls) {
        return prefix + cls;
    }
}
