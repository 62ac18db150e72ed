/*
 * Gathers stand-alone helpers for Room, WorkManager, view animation, tracing, navigation,
 * RecyclerView scrollbars and paged-list diffing, plus small Base64, hex, compression and
 * error-wrapping conversions. The only mutable state is the pair of top-level reflection caches,
 * which isTraceEnabled fills on first use and reuses afterwards. The WorkManager converters form
 * matched pairs, so workStateToInt and toWorkState must keep the same numbering. The paging
 * helpers are used in sequence: computeDiff produces a DiffResult for two NullPaddedLists, and
 * that same result, with the same old and new lists, is then passed to dispatchDiff and
 * transformAnchorIndex.
 */
package app.extensions

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Path
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Trace
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.Base64
import android.util.Log
import android.util.Property
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.text.bold
import androidx.core.text.italic
import androidx.core.text.underline
import androidx.datastore.core.DataStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.NullPaddedList
import androidx.paging.OffsettingListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.work.BackoffPolicy
import androidx.work.ContentUriTriggers
import androidx.work.NetworkType
import androidx.work.WorkInfo
import app.base.marker.StorageError
import app.dialog.listeners.AnimateInvisibleRunnable
import app.dialog.listeners.ColorSegmentAppender
import app.dialog.listeners.SpannableTransformation
import app.flow.mapped.MappedStateFlow
import app.pico.additionalinfo.AdditionalInfoProvider
import app.pico.error.SessionError
import app.pico.metadata.MetadataProvider
import app.result.Outcome
import app.util.LongProvider
import app.util.Marker
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo
import com.dormevan.thirtydayfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.protobuf.GeneratedMessageLite
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.Deflater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Default duration in milliseconds for fadeOutWithAction and translateYTo; scaleTo always takes an
 * explicit duration.
 */
private const val DEFAULT_ANIM_DURATION = 500L

fun ByteArray.encodeBase64(flags: Int): String {
    return Base64.encodeToString(this, flags)
}

@JvmField
var traceTagApp: Long = 0

/**
 * Cached reflective handle to Trace.isTagEnabled(long). Once it is non-null, isTraceEnabled skips
 * Trace.isEnabled() and always takes the reflection path.
 */
@JvmField
var isTagEnabledMethod: Method? = null


/**
 * Stores the dispatcher in the database's backingFieldMap, so each database builds one dispatcher
 * from its query executor and returns that same instance on every later call.
 */
fun RoomDatabase.getQueryDispatcher(): CoroutineDispatcher {
    return backingFieldMap.getOrPut("QueryDispatcher") {
        queryExecutor.asCoroutineDispatcher()
    } as CoroutineDispatcher
}

/**
 * Same caching as getQueryDispatcher under a separate key, so query and transaction work keep
 * distinct dispatchers on their own executors.
 */
fun RoomDatabase.getTransactionDispatcher(): CoroutineDispatcher {
    return backingFieldMap.getOrPut("TransactionDispatcher") {
        transactionExecutor.asCoroutineDispatcher()
    } as CoroutineDispatcher
}

/**
 * Numbering must stay the inverse of toWorkState, because values written by one are read back by
 * the other.
 */
fun workStateToInt(state: WorkInfo.State): Int = when (state) {
    WorkInfo.State.ENQUEUED -> 0
    WorkInfo.State.RUNNING -> 1
    WorkInfo.State.SUCCEEDED -> 2
    WorkInfo.State.FAILED -> 3
    WorkInfo.State.BLOCKED -> 4
    WorkInfo.State.CANCELLED -> 5
    else -> throw IllegalArgumentException("Could not convert $state to int")
}

/**
 * Cancels any running animation and clears a previous listener before fading to alpha 0, so an
 * earlier animation's callbacks cannot fire on this one; the end action runs only when the fade
 * completes.
 */
fun View.fadeOutWithAction(
    duration: Long = DEFAULT_ANIM_DURATION,
    action: (() -> Unit)? = null
) {
    clearAnimation()

    animate().alpha(0f)
        .setListener(null)
        .setDuration(duration)
        .withEndAction(AnimateInvisibleRunnable(this, action))
}

fun View.translateYTo(value: Float, duration: Long = DEFAULT_ANIM_DURATION) {
    // Skipping a no-op move avoids cancelling an animation already heading to the same place.
    if (translationY != value) {
        clearAnimation()

        animate().translationY(value)
            .setListener(null)
            .setDuration(duration)
    }
}

fun View.scaleTo(value: Float, duration: Long) {
    // Returns early only when both axes already match; if just one differs, both are animated.
    if (scaleX == value && scaleY == value) return

    clearAnimation()

    animate().scaleX(value)
        .scaleY(value)
        .setListener(null)
        .setDuration(duration)
}

/**
 * The null converter makes the animator move the PointF property along the points of path rather
 * than between fixed values.
 */
fun <T> ofPointF(target: T, property: Property<T, PointF>, path: Path): ObjectAnimator {
    return ObjectAnimator.ofObject(target, property, null, path)
}

/**
 * Tries the public Trace.isEnabled() first, but only while no reflective method is cached. If that
 * call is missing at runtime, it reads TRACE_TAG_APP and isTagEnabled by reflection, caches both
 * and invokes the method. An exception thrown inside isTagEnabled is unwrapped and rethrown, while
 * any other reflection failure is logged and yields false.
 */
@SuppressLint("NewApi") // Trace.isEnabled is needed
fun isTraceEnabled(): Boolean {
    try {
        if (isTagEnabledMethod == null) {
            return Trace.isEnabled()
        }
    } catch (noSuchMethod: NoSuchMethodError) {
        // Trace.isEnabled() is not available, fall back to reflection below
    } catch (noClassDefFound: NoClassDefFoundError) {
        // see above
    }

    var enabled = false
    try {
        if (isTagEnabledMethod == null) {
            traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            isTagEnabledMethod =
                Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
        }
        enabled =
            isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
    } catch (e: Exception) {
        // The cause is unwrapped so callers see the exception the traced method itself threw, not
        // the reflection wrapper.
        if (e is InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            } else {
                throw RuntimeException(cause)
            }
        }
        Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
    }
    return enabled
}

/**
 * Wraps the source flow so readers get transform applied to its values as a StateFlow of the new
 * type.
 */
fun <T, R> StateFlow<T>.mapFlow(transform: (value: T) -> R): StateFlow<R> = MappedStateFlow(this, transform)

/**
 * Catches Throwable, not just Exception, so Errors raised by action also become Outcome.Error
 * instead of propagating.
 */
fun <V> outcomeOf(action: () -> V): Outcome<Throwable, V> {
    return try {
        Outcome.Success(action())
    } catch (e: Throwable) {
        Outcome.Error(e)
    }
}

/**
 * Successes pass through unchanged; any error is wrapped as a CRITICAL SessionError of type
 * UNKNOWN that keeps the original throwable and its message.
 */
suspend fun AdditionalInfoProvider.provideEither(): Outcome<SessionError, PicoAdditionalInfo> =
    when (val result = suspendEither { provide() }) {
        is Outcome.Error -> Outcome.Error(
            SessionError(
                SessionError.Severity.CRITICAL,
                SessionError.Category.ADDITIONAL_INFO_PROVIDER,
                SessionError.Type.UNKNOWN,
                result.error.message,
                result.error
            )
        )
        is Outcome.Success -> result
    }

/**
 * Same wrapping as the AdditionalInfoProvider variant, including the same severity, category and
 * type values.
 */
suspend fun MetadataProvider.provideEither(): Outcome<SessionError, Map<String, Any>> =
    when (val result = suspendEither { provide() }) {
        is Outcome.Error -> Outcome.Error(
            SessionError(
                SessionError.Severity.CRITICAL,
                SessionError.Category.ADDITIONAL_INFO_PROVIDER,
                SessionError.Type.UNKNOWN,
                result.error.message,
                result.error
            )
        )
        is Outcome.Success -> result
    }

fun LongProvider<Unit>.get(): Long = get(Unit)

/**
 * Resuming a continuation that has already been resumed throws IllegalStateException; here it is
 * printed and swallowed, so a late second result is dropped instead of crashing the caller.
 */
fun <T> Continuation<T>.resumeSafely(value: T) {
    try {
        resume(value)
    } catch (e: IllegalStateException) {
        e.printStackTrace()
    }
}

/**
 * Flags 0 hides the keyboard unconditionally; if the service lookup returns null, nothing happens.
 */
fun FragmentActivity.hideKeyboardFor(view: View) {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
        view.windowToken,
        0
    )
}


/**
 * Both characters must be present with startChar before endChar, or subSequence throws. For
 * example, "Tap [here] now" with '[' and ']' appends "Tap ", passes "here" to builderAction, then
 * appends " now". The delimiters are dropped and only their first occurrences are used.
 */
fun String.spanBetween(
    startChar: Char,
    endChar: Char,
    builderAction: SpannableStringBuilder.(CharSequence) -> Unit
): SpannedString {
    val startIndex = indexOf(startChar)
    val endIndex = indexOf(endChar)
    val builder = SpannableStringBuilder()
    builder.append(subSequence(0, startIndex))
    builder.builderAction(subSequence(startIndex + 1, endIndex))
    // When endChar is the last character, there is no tail to append.
    if (endIndex < length - 1) {
        builder.append(subSequence(endIndex + 1, length))
    }
    return SpannedString(builder)
}

/**
 * The string is converted to UTF-8 bytes before decoding. The default NO_WRAP matches input that
 * has no line breaks.
 */
fun String.decodeBase64(flags: Int = Base64.NO_WRAP): ByteArray =
    Base64.decode(this.toByteArray(StandardCharsets.UTF_8), flags)

/**
 * Unknown values throw instead of falling back to a default, so stored data outside 0..1 is
 * rejected.
 */
fun toBackoffPolicy(value: Int): BackoffPolicy {
    return when (value) {
        0 -> BackoffPolicy.EXPONENTIAL
        1 -> BackoffPolicy.LINEAR
        else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }
}

/**
 * Values 0..4 map one to one to NetworkType constants; anything else throws.
 */
fun toNetworkType(value: Int): NetworkType {
    return when (value) {
        0 -> NetworkType.NOT_REQUIRED
        1 -> NetworkType.CONNECTED
        2 -> NetworkType.UNMETERED
        3 -> NetworkType.NOT_ROAMING
        4 -> NetworkType.METERED
        else -> throw IllegalArgumentException("Could not convert $value to NetworkType")
    }
}

/**
 * Inverse of workStateToInt, covering 0..5; any other stored value throws.
 */
fun toWorkState(value: Int): WorkInfo.State {
    return when (value) {
        0 -> WorkInfo.State.ENQUEUED
        1 -> WorkInfo.State.RUNNING
        2 -> WorkInfo.State.SUCCEEDED
        3 -> WorkInfo.State.FAILED
        4 -> WorkInfo.State.BLOCKED
        5 -> WorkInfo.State.CANCELLED
        else -> throw IllegalArgumentException("Could not convert $value to State")
    }
}

/**
 * Expects an int count followed by that many pairs of a UTF URI string and a descendants flag.
 * Null input gives an empty ContentUriTriggers. An IOException partway through is printed, and the
 * triggers read before it are still returned.
 */
fun deserializeContentUris(bytes: ByteArray?): ContentUriTriggers {
    val uriTriggers = ContentUriTriggers()
    if (bytes == null) {
        return uriTriggers
    }

    val bis = ByteArrayInputStream(bytes)
    var ois: ObjectInputStream? = null
    try {
        ois = ObjectInputStream(bis)
        val length = ois.readInt()
        for (i in 0 until length) {
            val uri = Uri.parse(ois.readUTF())
            val isTriggeredForDescendants = ois.readBoolean()
            uriTriggers.add(uri, isTriggeredForDescendants)
        }
    } catch (e2: IOException) {
        e2.printStackTrace()
    } finally {
        // Each stream is closed in its own try, so a failure closing one still lets the other
        // close.
        try {
            ois?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            bis.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return uriTriggers
}

/**
 * The format width is twice the byte count, which keeps leading zero nibbles. For example, bytes
 * 0x0A, 0xFF give "%04X" and the result "0AFF". The signum 1 makes BigInteger read the bytes as
 * unsigned.
 */
fun ByteArray.toHexString(): String {
    if (isEmpty()) {
        return ""
    } else {
        val bi = BigInteger(1, this)
        val string: String = String.format(
            StringBuilder("%0")
                .append(this.size shl 1)
                .append('X')
                .toString(), bi
        )
        return string
    }
}

/**
 * Diffs only the loaded storage items and ignores placeholders, so the resulting positions are
 * relative to the start of storage. Identical references short-circuit to true before the item
 * callback is consulted. The final true turns on move detection.
 */
fun <T> NullPaddedList<T>.computeDiff(
    newList: NullPaddedList<T>,
    diffCallback: DiffUtil.ItemCallback<T>
): DiffUtil.DiffResult {
    val oldList = this
    val oldSize = oldList.storageCount
    val newSize = newList.storageCount
    return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldSize
        }

        override fun getNewListSize(): Int {
            return newSize
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getFromStorage(oldItemPosition)
            val newItem = newList.getFromStorage(newItemPosition)
            return if (oldItem === newItem) {
                true
            } else {
                diffCallback.areItemsTheSame(oldItem, newItem)
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getFromStorage(oldItemPosition)
            val newItem = newList.getFromStorage(newItemPosition)
            return if (oldItem === newItem) {
                true
            } else {
                diffCallback.areContentsTheSame(oldItem, newItem)
            }
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList.getFromStorage(oldItemPosition)
            val newItem = newList.getFromStorage(newItemPosition)
            return if (oldItem === newItem) {
                true
            } else {
                diffCallback.getChangePayload(oldItem, newItem)
            }
        }
    }, true)
}

/**
 * Returns the scrollbar thumb size. Without smooth scrolling, it is the count of visible items:
 * positions 3 and 7 give 5. With smooth scrolling, it is the pixel span from the first view's
 * decorated start to the last view's decorated end, capped at the helper's total space.
 */
fun RecyclerView.State.computeScrollExtent(
    orientationHelper: OrientationHelper,
    firstVisibleView: View?,
    lastVisibleView: View?,
    llm: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    // Returns 0 when nothing is laid out, the adapter is empty, or either edge view is missing.
    if (llm.childCount == 0 || itemCount == 0 || firstVisibleView == null || lastVisibleView == null) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        return Math.abs(llm.getPosition(firstVisibleView) - llm.getPosition(lastVisibleView)) + 1
    }
    val scrollbarLength = orientationHelper.getDecoratedEnd(lastVisibleView) - orientationHelper
        .getDecoratedStart(firstVisibleView)
    return Math.min(orientationHelper.totalSpace, scrollbarLength)
}

/**
 * Estimates how far the list is scrolled. Take 100 items with positions 10..14 visible over 500px:
 * the average row is 100px. If the first view starts 30px above startAfterPadding, the offset is
 * 10*100+30 = 1030. Without smooth scrolling, it returns just the item count before the visible
 * ones.
 */
fun RecyclerView.State.computeScrollOffset(
    orientationHelper: OrientationHelper,
    firstVisibleView: View?,
    lastVisibleView: View?,
    llm: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (llm.childCount == 0 || itemCount == 0 || firstVisibleView == null || lastVisibleView == null) {
        return 0
    }
    // Min and max are taken because in a reversed layout the first visible view can have the
    // higher adapter position.
    val firstVisibleChild = Math
        .min(llm.getPosition(firstVisibleView), llm.getPosition(lastVisibleView))
    val lastVisibleChild = Math
        .max(llm.getPosition(firstVisibleView), llm.getPosition(lastVisibleView))
    // In reverse layout, items before are counted from the end: 100 items with a last visible
    // position of 14 gives 85.
    val itemsBefore = if (reverseLayout) {
        Math.max(0, itemCount - lastVisibleChild - 1)
    } else {
        Math.max(0, firstVisibleChild)
    }
    if (!smoothScrollbarEnabled) {
        return itemsBefore
    }
    // smooth scrollbar enabled. try to estimate virtual position
    val laidOutArea = Math.abs(
        orientationHelper.getDecoratedEnd(lastVisibleView) - orientationHelper
            .getDecoratedStart(firstVisibleView)
    )
    val itemRange = Math.abs(llm.getPosition(firstVisibleView) - llm.getPosition(lastVisibleView)) + 1
    val avgSizePerRow = laidOutArea.toFloat() / itemRange
    return Math.round(
        itemsBefore * avgSizePerRow + (
            orientationHelper.startAfterPadding - orientationHelper.getDecoratedStart(firstVisibleView)
            )
    )
}

/**
 * Estimates the total scroll length by scaling the visible span's average row size to every item:
 * 500px over 5 rows with 100 items gives 10000. Without smooth scrolling, it is simply itemCount.
 */
fun RecyclerView.State.computeScrollRange(
    orientationHelper: OrientationHelper,
    firstVisibleView: View?,
    lastVisibleView: View?,
    llm: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (llm.childCount == 0 || itemCount == 0 || firstVisibleView == null || lastVisibleView == null) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        return itemCount
    }
    // smooth scrollbar enabled. try to estimate virtual size
    val laidOutArea = orientationHelper.getDecoratedEnd(lastVisibleView) - orientationHelper
        .getDecoratedStart(firstVisibleView)
    val laidOutRange = Math.abs(llm.getPosition(firstVisibleView) - llm.getPosition(lastVisibleView)) + 1
    return (laidOutArea.toFloat() / laidOutRange * itemCount).toInt()
}

/**
 * requireViewById throws if the id is not found. A found view with no controller on it or its
 * ancestors throws IllegalStateException.
 */
fun Activity.findNavControllerById(@IdRes viewId: Int): NavController {
    val activityRoot = ActivityCompat.requireViewById<View>(this, viewId)
    return findViewNavController(activityRoot)
        ?: throw IllegalStateException("Activity $this does not have a NavController set on $viewId")
}

fun findNavController(view: View): NavController =
    findViewNavController(view) ?: throw IllegalStateException("View $view does not have a NavController set")

/**
 * Walks from rootView up through parent views and returns the first NavController stored under the
 * nav_controller_view_tag tag. The tag may hold the controller directly or in a WeakReference; a
 * cleared reference counts as absent, and the walk continues. Returns null once a parent is not a
 * View.
 */
fun findViewNavController(rootView: View?): NavController? {
    var currentView = rootView
    while (currentView != null) {
        val tag = currentView.getTag(R.id.nav_controller_view_tag)
        val controller = when (tag) {
            is WeakReference<*> -> tag.get() as NavController?
            is NavController -> tag
            else -> null
        }
        if (controller != null) {
            return controller
        }

        val parent = currentView.getParent()
        currentView = if (parent is View) parent else null
    }
    return null
}

/**
 * Looks up the column by its plain name, then by its backtick-quoted name, then on API 25 and
 * lower by a prefixed form. Throws with the list of available columns if none match.
 */
fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
    var index = cursor.getColumnIndex(name)
    if (index < 0) {
        index = cursor.getColumnIndex("`" + name + "`")
        if (index < 0) {
            index = -1
            // Match columns that are reported with a prefix, e.g. "table.name"
            if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                val columnNames = cursor.columnNames
                val suffix = ".$name"
                val suffix2 = ".$name`"
                for (i in columnNames.indices) {
                    val buggyColumn = columnNames[i]
                    // The length check requires at least a one-character prefix plus the dot. For
                    // name "id", the column "user.id" matches, and so does "`user.id`".
                    if (buggyColumn.length >= name.length + 2 &&
                        (buggyColumn.endsWith(suffix) || buggyColumn[0] == '`' && buggyColumn.endsWith(suffix2))
                    ) {
                        index = i
                        break
                    }
                }
            }
        }
    }
    if (index >= 0) {
        return index
    }
    // Column names are gathered only for the error message; if that fails, an empty list is
    // reported rather than masking the missing-column error.
    val columnNames = try {
        cursor.columnNames.contentToString()
    } catch (e: Exception) {
        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
        ""
    }
    throw IllegalArgumentException("column '$name' does not exist. Available columns: $columnNames")
}

fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> {
    // Names that are empty after trimming every character up to and including space are rejected,
    // since an in-memory database uses a different builder.
    if (name.trim { it <= ' ' }.isEmpty()) {
        throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
    }
    return Room.databaseBuilder(context, klass, name)
}

/**
 * Compresses the UTF-8 bytes with default Deflater settings. The buffer holds one chunk at a time,
 * and the loop keeps draining until the compressor reports finished, so output longer than the
 * buffer is still complete.
 */
fun String.deflateString(): ByteArray {
    val input = toByteArray(Charset.forName("UTF-8"))
    val output = ByteArray(input.size * 4 + 1)
    val compressor = Deflater()
    compressor.setInput(input)
    compressor.finish()
    val stream = ByteArrayOutputStream()
    while (!compressor.finished()) {
        val compressedSize: Int = compressor.deflate(output)
        stream.write(output, 0, compressedSize)
    }
    return stream.toByteArray()
}

/**
 * Maps [oldPosition] in this list to the matching position in [newList], looking at the nearest
 * positions around it; if none is found, [oldPosition] is clamped to the bounds of [newList].
 */
fun NullPaddedList<*>.transformAnchorIndex(
    diffResult: DiffUtil.DiffResult,
    newList: NullPaddedList<*>,
    oldPosition: Int
): Int {
    // Positions from computeDiff are relative to storage, so leading placeholders are subtracted
    // first.
    val diffIndex = oldPosition - placeholdersBefore
    val oldSize = storageCount
    if (diffIndex >= 0 && diffIndex < oldSize) {
        // Probes diffIndex first, then alternately further out in each direction: i=0 and i=1 both
        // try offset 0, i=2 tries +1, i=3 tries -1, up to ±14 at i=28 and 29. The first old item
        // that still exists in the new list fixes the anchor.
        for (i in 0..29) {
            val direction = if (i % 2 == 1) -1 else 1
            val positionToTry = i / 2 * direction + diffIndex
            if (positionToTry >= 0 && positionToTry < storageCount) {
                val result = diffResult.convertOldPositionToNew(positionToTry)
                if (result != -1) {
                    // Adds the new list's leading placeholders to turn the storage position back
                    // into a full-list position.
                    return newList.placeholdersBefore + result
                }
            }
        }
    }
    // Couldn't find nearest position, just clamp to valid range
    return oldPosition.coerceIn(0 until newList.size)
}

/**
 * Applies a diff to a [NullPaddedList], dispatching events to the
 * [ListUpdateCallback] and keeping track of null-paddings.
 */
fun <T> NullPaddedList<T>.dispatchDiff(
    callback: ListUpdateCallback,
    newList: NullPaddedList<T>,
    diffResult: DiffUtil.DiffResult
) {
    // Placeholder counts before and after storage are compared so padding changes are reported
    // separately from item changes.
    val oldAfter = this.placeholdersAfter
    val newAfter = newList.placeholdersAfter
    val oldBefore = this.placeholdersBefore
    val newBefore = newList.placeholdersBefore

    // With no padding on either side, the diff positions already match list positions, so the
    // result is dispatched directly.
    if (oldAfter == 0 && newAfter == 0 && oldBefore == 0 && newBefore == 0) {
        diffResult.dispatchUpdatesTo(callback)
        return
    }

    // Trailing padding is adjusted first because it sits after every other position, leaving the
    // leading indices undisturbed. For example, with old size 50, 5 trailing placeholders
    // shrinking to 2 removes 3 items at 47.
    if (oldAfter > newAfter) {
        val count = oldAfter - newAfter
        // removed count from the end
        callback.onRemoved(this.size - count, count)
    } else if (oldAfter < newAfter) {
        // added count to the end
        callback.onInserted(this.size, newAfter - oldAfter)
    }
    // Leading changes happen at index 0, which shifts everything after it; that is why they come
    // after the trailing adjustment.
    if (oldBefore > newBefore) {
        callback.onRemoved(0, oldBefore - newBefore)
    } else if (oldBefore < newBefore) {
        callback.onInserted(0, newBefore - oldBefore)
    }

    // now, apply remaining list change
    if (newBefore != 0) {
        // Once the leading padding equals newBefore, storage starts at that index, so each diff
        // position is shifted by newBefore.
        diffResult.dispatchUpdatesTo(OffsettingListUpdateCallback(newBefore, callback))
    } else {
        diffResult.dispatchUpdatesTo(callback)
    }
}
