/*
 * Collects stand-alone helpers for the app and its chat SDK: checked Int and Long arithmetic, null
 * and blank checks, Koin module building and graph lookup, coroutine start and exception routing,
 * Glide image-header probing, Android view, permission and parent-activity utilities, and
 * analytics logging. Members live in the nested Helpers object, and those marked @JvmStatic are
 * called from Java as statics. Error handling flows from an Exception through predicates such as
 * isApiException, isServerError, isSslHandshakeError, isNetworkConnectivityError and
 * isNetworkError into handleNetworkError, handleApiError or buildErrorMessage. Those three post
 * NetworkError events on the default EventBus, show ErrorDialogs, open the AccountLocked screen or
 * build a text summary. The analytics helpers share the application's firebaseAnalytics instance,
 * and setCurrentScreen and logEvent require it to be set.
 */
package app.chat.inject

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentCallbacks
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import com.mixpanel.android.util.MPLog
import com.bravirio.de.BravirioApplication
import com.bravirio.de.common.AppConfig
import com.bravirio.de.common.AppPreferences
import com.bravirio.de.error.ApiException
import com.bravirio.de.gui.dialogs.ErrorDialog
import com.bravirio.de.gui.fragments.activities.AccountLocked
import com.bravirio.de.events.NetworkError
import com.bravirio.de.json.entities.GetAccountData
import com.bravirio.de.utils.PhoneNumberUtils2
import com.bravirio.de.utils.BravirioUtils
import java.io.IOException
import java.io.InputStream
import java.net.UnknownHostException
import java.util.Objects
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.error.MissingAndroidContextException
import app.beacon.ui.intent.MissingFields
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Implementers get KoinComponent lookups such as get and inject resolved against the graph that
 * getKoin returns, not against the global context.
 */
interface AppHelpers: KoinComponent {

    // The SDK's own graph, started by ChatInjection (nothing starts the global one).
    override fun getKoin(): Koin = KoinService.koin()

    object Helpers {
        @JvmStatic
        inline fun createModule(
            createdAtStart: Boolean = false,
            override: Boolean = false,
            moduleDeclaration: Module.() -> Unit
        ): Module {
            // The declaration lambda runs with the new module as receiver, so everything it
            // declares is already registered when the module is returned; because the function is
            // inline, the lambda is not allocated.
            return Module(createdAtStart, override).apply {
                moduleDeclaration()
            }
        }

        /**
         * Adds one definition to the module, as Koin's single/factory DSL does, for callers that
         * have the class only at run time (the SDK's Java modules).
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun declareDefinition(
            module: Module,
            qualifier: Qualifier?,
            type: KClass<*>,
            definition: (Scope, DefinitionParameters) -> Any?,
            kind: Kind,
            createdAtStart: Boolean,
            override: Boolean
        ): BeanDefinition<*> {
            // Builds the definition in the module's root scope with no secondary bound types,
            // taking its option flags from module.makeOptions with the per-call override and
            // createdAtStart values.
            val beanDefinition = BeanDefinition(
                module.rootScope, type, qualifier, definition, kind, emptyList(),
                module.makeOptions(override, createdAtStart), org.koin.core.definition.Properties()
            )
            // Registering in the module's definition set makes the definition resolvable once the
            // module is loaded; the returned definition lets callers add properties afterwards, as
            // setIsViewModel does.
            module.definitions.addDefinition(beanDefinition)
            return beanDefinition
        }



        /**
         * Extension method for converting dp into pixels
         * @param context
         * @return pixel based on display metric
         */
        @JvmStatic
        fun Float.dpToPx(context: Context): Float {
            // densityDpi divided by 160 gives the scale factor: 8f at 480 dpi gives 8 × 3 = 24 px.
            // No rounding happens, so callers that need whole pixels must round themselves.
            return (this * (context.resources.displayMetrics.densityDpi / 160f))
        }
        // Throws a NullPointerException with no message on null and otherwise returns the value
        // typed as non-null; checkNotNullValue and ensureNonNull behave the same way.
        fun <T> requireNonNull(obj: T?): T {
            if (obj == null) {
                throw NullPointerException()
            }
            return obj
        }
        @JvmStatic
        fun isNotBlank(str: String?): Boolean {
            return try {
                // Trimming drops every char up to and including the space, so control characters
                // count as blank too: null, "" and " \t\n" all give false, while " a " gives true.
                // Any exception yields false.
                !(str == null || str.trim { it <= ' ' } == "" || str.trim { it <= ' ' }.isEmpty() || TextUtils.isEmpty(str))
            } catch (e: java.lang.Exception) {
                false
            }
        }
        fun <T> wrapResult(result: Result<T>): Any? {
            return if (result.isSuccess) {
                // On this branch rethrowIfFailure finds no exception and does nothing; the value
                // comes from getOrNull.
                rethrowIfFailure(result)
                result.getOrNull()
            } else {
                // Success returns the raw value, and failure returns the failed Result itself,
                // which rethrowIfFailure throws.
                result
            }
        }

        @JvmStatic
        val Exception.isServerError: Boolean
            get() {
                // Only an ApiException with a non-null code can count, and only codes of 500 and
                // above give true: 503 is a server error, while 404 or a null code is not. Every
                // other exception type gives false.
                return if (isApiException()) {
                    ((this as ApiException).code != null && this.code!! >= 500)
                } else {
                    false
                }
            }
        // Compares the configured AppConfig environment with LIVE; every other environment gives
        // false.
        @JvmStatic
        fun isLiveEnvironment(): Boolean = AppConfig.environment == AppConfig.Environment.LIVE
        // Does the same null check as requireNonNull, but the message names the value: a message
        // of "token" yields "token must not be null".
        fun <T> requireNonNullNamed(obj: T?, message: String): T {
            if (obj == null) {
                throw NullPointerException("$message must not be null")
            }
            return obj
        }
        fun safeAddInt(x: Int, y: Int): Int {
            // Overflow is detected after the wrap, because it happened only if the result's sign
            // differs from both operands. Example: Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE, both
            // xors are negative, their and is negative, so it throws.
            val result = x + y
            if (((x xor result) and (y xor result)) < 0) {
                throw ArithmeticException("Addition overflows an int: $x + $y")
            }
            return result
        }
        fun safeSubtractInt(x: Int, y: Int): Int {
            // Subtraction can overflow only when the operands differ in sign and the result's sign
            // differs from x. Example: Int.MIN_VALUE - 1 wraps to Int.MAX_VALUE; x xor result and
            // x xor y are both negative, so it throws.
            val result = x - y
            if (((x xor result) and (x xor y)) < 0) {
                throw ArithmeticException("Subtraction overflows an int: $x - $y")
            }
            return result
        }
        // Uses the given message verbatim, as ensureNotNullMessage and checkNotNullWithMessage do.
        fun <T> requireNonNullWithMessage(value: T?, message: String): T {
            if (value == null) {
                throw NullPointerException(message)
            } else {
                return value
            }
        }
        /**
         * Throws the exception held by a failed result.
         */
        fun rethrowIfFailure(result: Any?) {
            (result as? Result<*>)?.exceptionOrNull()?.let { throw it }
        }
        @JvmStatic
        fun Exception.isSslHandshakeError(): Boolean {
            // Only the exception's own type is tested, not its cause, so an ApiException never
            // counts here.
            return !isApiException() && this is SSLHandshakeException
        }
        /**
         * Subtracts two [Long] values. If the result overflows,
         * throws an [ArithmeticException]
         */
        fun safeSubtractLong(x: Long, y: Long): Long {
            val result = x - y
            // Applies the same sign test as safeSubtractInt in 64 bits: Long.MIN_VALUE - 1 wraps
            // to Long.MAX_VALUE and throws.
            if (((x xor result) and (x xor y)) < 0) {
                throw ArithmeticException("Subtraction overflows a long: $x - $y")
            }
            return result
        }

        /**
         * Execute an [AsyncTask] on a thread pool.
         *
         * @param task  The task to execute.
         * @param args The parameters of the task.
         */
        @JvmStatic
        fun <T> executeParallel(task: AsyncTask<T, *, *>, vararg args: T) {
            // Runs on the shared THREAD_POOL_EXECUTOR so tasks run concurrently, rather than on
            // the serial executor that plain execute uses.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *args)
        }
        @JvmStatic
        fun clearAppData(activity: Activity) {
            try {
                val packageName = activity.applicationContext.packageName
                val runtime = Runtime.getRuntime()
                // Spawns a separate pm clear process for this app's package without waiting for
                // it; only a failure to start the process is caught and printed.
                runtime.exec("pm clear $packageName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fun resolveGravity(gravity: Int, layoutDirection: Int): Int {
            // Converts relative START/END gravity into LEFT/RIGHT for the given layout direction;
            // for example, START under a right-to-left direction becomes RIGHT.
            return Gravity.getAbsoluteGravity(gravity, layoutDirection)
        }
        fun safeMultiplyLong(x: Long, y: Long): Long {
            // Multiplying by 1 returns the other operand. A zero operand returns 0 before any
            // division, which also keeps y from being 0 in the check below.
            if (y == 1L) return x
            if (x == 1L) return y
            if (x == 0L || y == 0L) return 0
            val result = x * y
            // Dividing the wrapped product by y gives back x only when no overflow occurred.
            // Long.MIN_VALUE × -1 wraps back to Long.MIN_VALUE, and MIN_VALUE / -1 gives MIN_VALUE
            // again, so the division check cannot see that case and the pair is tested explicitly.
            if (result / y != x ||
                (x == Long.MIN_VALUE && y == -1L) ||
                (y == Long.MIN_VALUE && x == -1L)
            ) {
                throw ArithmeticException("Multiplication overflows a long: $x * $y")
            }
            return result
        }
        // Reads one representative color of the activity's whole window and returns a darkened,
        // slightly translucent version of it.
        fun captureDominantColor(activity: Activity): Int {
            val window =
                activity.findViewById<View>(android.R.id.content).rootView
            // Remembers the drawing-cache flag so it can be put back afterwards; the flag is
            // switched off again only if it was off before.
            val isDrawingCacheEnabled = window.isDrawingCacheEnabled
            window.isDrawingCacheEnabled = true
            window.buildDrawingCache(true)
            var b: Bitmap? = window.getDrawingCache()
            if (null != b && b.getWidth() > 0 && b.getHeight() > 0) {
                try {
                    // Scaling to 1×1 without filtering keeps a single sampled pixel rather than an
                    // average, and that pixel becomes the base color.
                    b = Bitmap.createScaledBitmap(b, 1, 1, false)
                } catch (e: OutOfMemoryError) {
                    MPLog.i(
                        "MixpanelAPI.ActImgUtils",
                        "Not enough memory to produce scaled image, returning a null screenshot"
                    )
                    b = null
                }
            } else {
                // An empty or missing cache leaves b null, as an out-of-memory error while scaling
                // does, and the code then falls back to black.
                b = null
            }
            if (!isDrawingCacheEnabled) {
                window.isDrawingCacheEnabled = false
            }
            val mainColor = b?.getPixel(0, 0) ?: Color.BLACK

            val hsl = FloatArray(3)

            // Keeps the hue and saturation of the sampled color while the value and the alpha of
            // 242 out of 255 are fixed. Black has saturation and value 0, so the fallback comes
            // out dark gray.
            Color.colorToHSV(mainColor, hsl)
            // fixed brightness, nearly opaque result
            hsl[2] = 0.3f
            return Color.HSVToColor(242, hsl)
        }
        @JvmStatic
        fun Exception.isNetworkError(): Boolean {
            // Everything that is not an ApiException, not an SSL handshake failure and not a
            // NullPointerException counts, so unrelated runtime exceptions such as
            // IllegalStateException count as network errors too.
            return !isApiException() && !this.isSslHandshakeError() && this !is NullPointerException
        }
        /**
         * Adds two [Long] values. If the result overflows,
         * throws an [ArithmeticException]
         */
        fun safeAddLong(x: Long, y: Long): Long {
            // Overflow occurred only if the result's sign differs from both operands:
            // Long.MAX_VALUE + 1 wraps negative and throws.
            val result = x + y
            if (((x xor result) and (y xor result)) < 0) {
                throw ArithmeticException("Addition overflows a long: $x + $y")
            }
            return result
        }
        @JvmStatic
        fun equalsNullSafe(a: Any?, b: Any?): Boolean {
            // Two nulls are equal, a single null is not, and otherwise the left operand's equals
            // decides.
            if (a == null) {
                return b == null
            } else if (b == null) {
                return false
            }
            return a == b
        }
        // boxing an int never fails, so this is always true
        @JvmStatic
        fun isValidInt(value: Int): Boolean {
            var boxed: Int? = null
            try {
                boxed = value
            } catch (e: java.lang.Exception) {
            }
            return boxed != null
        }
        @JvmStatic
        fun Exception.isApiErrorUnhandled(): Boolean {
            return (this.isApiException() && !isValidInt((this as ApiException).code!!))
        }
        fun <T> ensureNotNullMessage(value: T?, message: String): T {
            if (value == null) {
                throw NullPointerException(message)
            } else {
                return value
            }
        }
        @JvmStatic
        fun isBlank(str: String?): Boolean {
            // Is the exact negation of isNotBlank, so null, empty and whitespace-only strings all
            // count as blank.
            return !isNotBlank(str)
        }
        fun <T> checkNotNullValue(obj: T?): T {
            if (obj == null) {
                throw NullPointerException()
            }
            return obj
        }
        // Folds a negative remainder into [0, y) for positive y: x = -7 and y = 3 give -7 % 3 =
        // -1, then (-1 + 3) % 3 = 2. y = 0 throws ArithmeticException.
        fun floorModLong(x: Long, y: Long): Long {
            return ((x % y) + y) % y
        }
        fun getMarginStartCompat(layoutParams: ViewGroup.MarginLayoutParams): Int {
            return layoutParams.marginStart
        }
        // Is the Int version of floorModLong: x = -1 and y = 5 give (-1 + 5) % 5 = 4.
        fun floorModInt(x: Int, y: Int): Int {
            return ((x % y) + y) % y
        }
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            // Objects.equals gives true for two nulls, false for a single null, and otherwise
            // a.equals(b), which matches equalsNullSafe.
            return Objects.equals(a, b)
        }
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
            // Reaches the Java class through Kotlin's ClassBasedDeclarationContainer, so the
            // receiver must be a JVM-backed KClass; non-primitive classes come back unchanged.
            val jClass = (this as ClassBasedDeclarationContainer).jClass
            if (!jClass.isPrimitive) {
                return jClass as Class<T>
            }
            // Swaps primitive classes for their boxed wrappers by name, so Int::class gives
            // java.lang.Integer instead of int, and void maps to java.lang.Void.
            return when (jClass.name) {
                "int" -> Integer::class.java
                "boolean" -> Boolean::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.java
                else -> jClass
            } as Class<T>
        }
        @JvmStatic
        fun <Params> executeIfRegistered(
            ctx: Context,
            task: AsyncTask<Params, *, *>,
            vararg args: Params
        ) {
            // Runs the task only once the default shared preferences hold REGISTERED = true; a
            // missing key reads as false, and the task is then skipped without notice.
            if (PreferenceManager.getDefaultSharedPreferences(ctx)
                    .getBoolean("REGISTERED", false)
            ) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *args)
            }
        }
        fun <E> copyArray(source: Array<E>, from: Int, destination: Array<E>, to: Int, count: Int) {
            // Delegates to System.arraycopy, which throws IndexOutOfBoundsException when from, to
            // or count fall outside either array, and copies overlapping ranges within one array
            // correctly.
            System.arraycopy(source, from, destination, to, count)
        }
        @JvmStatic
        fun ComponentCallbacks.getKoinInstance(): Koin = if (this is KoinComponent) {
            // Already a KoinComponent, use its own Koin instance
            getKoin()
        } else {
            // Otherwise, fall back to the global Koin instance
            GlobalContext.get()
        }
        // Returns true when an analytics instance exists and the event was handed to it, and false
        // when firebaseAnalytics is null.
        @JvmStatic
        fun logAnalyticsEvent(category: String, action: String, label: String?, value: Long) =
            BravirioApplication.firebaseAnalytics?.let { firebaseAnalytics ->
                val params =  Bundle().apply {
                    putString("Action", action)
                    // Adds the label only when isNotBlank accepts it, so label!! never sees null
                    // here.
                    if (isNotBlank(label)) putString("Label", label!!)
                    // A negative value means none: -1 leaves Value out, while 0 or more is stored
                    // as a string, so 15 becomes "15".
                    if (value > -1) putString("Value", value.toString())
                }
                firebaseAnalytics.logEvent(category, params)
                true
            } ?: false
        @JvmStatic
        fun Float.dpToPxScaled(context: Context): Float {
            // Uses the same formula as dpToPx.
            return (this * (context.resources.displayMetrics.densityDpi / 160f))
        }
        fun CoroutineContext.Element.minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
        /**
         * Builds the address path of the given account.
         */
        @Throws(Exception::class)
        @JvmStatic
        fun getAccountAddressPath(accountId: String): String {
            // Rejects blank or whitespace-only ids with a plain Exception.
            if (isBlank(accountId)) throw Exception("getGetAccountData with id == null")
            // Substitutes the id into the template as is, so id "42" yields "/account/42/address".
            return "/account/%account_id/address".replace(
                "%account_id",
                accountId
            )
        }
        fun checkArgument(expression: Boolean, message: String) {
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }
        @JvmStatic
        fun logAccountAnalytics(appContext: Context, accountData: GetAccountData) {
            // Any failure is caught and printed, including a null analytics instance dereferenced
            // by !! below. The method therefore never throws, but it may stop after setting only
            // some properties.
            val fa = BravirioApplication.firebaseAnalytics
            try {
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext)
                // Compares the stored CREDIT value, which reads as 0 if never written, with the
                // current credit; this method only reads it. A stored 5.0 against a current 10.0
                // records the current epoch millis as last_invoice_date.
                val variable = sharedPref.getFloat("CREDIT", 0F)
                if (variable < accountData.credit.value) {
                    fa!!.setUserProperty("last_invoice_date", System.currentTimeMillis().toString())
                }

                // Set user ID
                fa!!.setUserId(accountData.id)

                // Sends every property as a string, so numbers and booleans go through toString().
                fa.setUserProperty("bravirio_id", accountData.id)

                fa.setUserProperty("create_date", accountData.createDate)
                fa.setUserProperty("status", accountData.status)
                fa.setUserProperty("invoice_count", accountData.invoiceCount.toString())
                fa.setUserProperty("call_count", accountData.callCount.toString())
                fa.setUserProperty("mailing", accountData.isMailing.toString())
                fa.setUserProperty("language", accountData.language)
                fa.setUserProperty("cca2", accountData.cca2)
                fa.setUserProperty("origin", accountData.origin)
                fa.setUserProperty("country_node_id", accountData.countryNode.id.toString())
                fa.setUserProperty("node", accountData.node)
                fa.setUserProperty("service_id", accountData.serviceId)

                fa.setUserProperty("credit_value", accountData.credit.value.toString())
                fa.setUserProperty("create_currency", accountData.credit.currency)
                fa.setUserProperty(
                    "create_charges_day",
                    accountData.credit.charges.value.toString()
                )
                fa.setUserProperty(
                    "create_charges_month",
                    accountData.credit.charges.month.toString()
                )
                fa.setUserProperty(
                    "special_offer_enabled",
                    accountData.specialOffer.isEnabled.toString()
                )
                fa.setUserProperty(
                    "special_offer_percentage",
                    accountData.specialOffer.bonusPercentage.toString()
                )
                fa.setUserProperty(
                    "special_offer_expirydate",
                    accountData.specialOffer.expiryDate
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        @JvmStatic
        fun Exception.isApiErrorWithCode(): Boolean {
            return (this is ApiException && isValidInt(this.code!!))
        }
        /**
         * Returns an intent for the parent activity of the given activity, taken from the
         * activity itself or from its manifest entry, or null if no parent is declared.
         *
         * @param activity the activity to find a parent for
         * @throws IllegalArgumentException if the activity can't be found
         */
        @JvmStatic
        fun getParentActivityIntent(activity: Activity): Intent? {
            // Uses the platform's answer from the activity itself first; the manifest lookups
            // below run only when it returns null.
            val result: Intent? = activity.getParentActivityIntent()
            if (result != null) {
                return result
            }
            val parentActivity: String?
            try {
                // Turns a missing manifest entry for the activity's own component into
                // IllegalArgumentException.
                parentActivity = getParentActivityName(activity, activity.getComponentName())
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(e)
            }

            if (parentActivity == null) {
                return null
            }
            // Resolves the parent name against the activity's package.
            val parentComponent = ComponentName(activity, parentActivity)
            try {
                // Looking up the parent's own parent decides the intent shape: makeMainActivity
                // adds ACTION_MAIN and CATEGORY_LAUNCHER, and otherwise a bare component intent is
                // returned.
                val at = getParentActivityName(activity, parentComponent)
                if (at == null) {
                    // the parent has no parent of its own
                    return Intent.makeMainActivity(parentComponent)
                }
                return Intent().setComponent(parentComponent)
            } catch (e2: PackageManager.NameNotFoundException) {
                val gg = "getParentActivityIntent: bad parentActivityName '" + parentActivity +
                        "' in manifest"
            }
            // Is reached when the parent named in the manifest has no entry of its own.
            return null
        }
        fun Exception.isNetworkConnectivityError(context: Context): Boolean {
            // Gives true only when this is not an ApiException, the connectivity service exists,
            // Wi-Fi reports connected, and the exception is one of the listed types. Jackson's two
            // exceptions and UnknownHostException are IOException subclasses, so the type test
            // amounts to any IOException while Wi-Fi is up.
            return !this.isApiException() && context.run {
                (this.getSystemService("connectivity") as ConnectivityManager?)?.run {
                    val wifi: NetworkInfo? = this.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    wifi?.isConnected == true && this@isNetworkConnectivityError != null && (this@isNetworkConnectivityError is UnknownHostException || this@isNetworkConnectivityError is JsonParseException || this@isNetworkConnectivityError is JsonMappingException || this@isNetworkConnectivityError is IOException)
                } ?: false
            }
        }
        @JvmStatic
        fun isNonEmptyList(list: ArrayList<*>?): Boolean {
            return try {
                // Null or empty lists give false, and so does any exception.
                !(list == null || list.isEmpty() || list.size <= 0)
            } catch (e: java.lang.Exception) {
                false
            }
        }
        fun callerLocation(): String {
            // Index 0 is this method's own frame, so index 1 is whoever called callerLocation; the
            // result looks like ".(Foo.kt:42)".
            val ste = Throwable().stackTrace[1]
            return StringBuilder(".(")
                .append(ste.fileName)
                .append(":")
                .append(ste.lineNumber)
                .append(")").toString()
        }
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, componentName: ComponentName): String? {
            val packageManager = context.packageManager
            // MATCH_DISABLED_COMPONENTS lets disabled activities be found, and GET_META_DATA loads
            // the meta-data bundle read below. A component missing from the manifest throws
            // NameNotFoundException.
            val activityInfo =
                packageManager.getActivityInfo(
                    componentName,
                    PackageManager.GET_META_DATA or PackageManager.MATCH_DISABLED_COMPONENTS
                )
            // The manifest's parentActivityName attribute wins, and the support-library meta-data
            // key is the fallback.
            val parentActivityName = activityInfo.parentActivityName
            if (parentActivityName != null) {
                return parentActivityName
            }

            if (activityInfo.metaData == null) {
                return null
            }
            var parentActivity: String? =
                activityInfo.metaData.getString("android.support.PARENT_ACTIVITY")
            if (parentActivity == null) {
                return null
            }
            // Prepends the app's package to a relative name, so ".Main" in package "com.example"
            // becomes "com.example.Main".
            if (parentActivity[0] == '.') {
                parentActivity = context.packageName + parentActivity
            }
            return parentActivity
        }
        @Throws(JSONException::class)
        fun JSONObject.optString(name: String): String? {
            // Returns null both for a missing key and for an explicit JSON null; otherwise it
            // returns getString, which turns non-string values into their string form.
            return if (this.has(name) && !this.isNull(name)) {
                this.getString(name)
            } else {
                null
            }
        }
        fun multiplyLongByInt(x: Long, y: Int): Long {
            // Negates a multiplier of -1 directly, because Long.MIN_VALUE * -1 wraps to itself and
            // dividing by -1 could not detect that. A multiplier of 0 returns before the division,
            // so the code never divides by zero.
            when (y) {
                -1 -> {
                    if (x == Long.MIN_VALUE) throw ArithmeticException("Multiplication overflows a long: $x * $y")
                    return -x
                }
                0 -> return 0
                1 -> return x
                else -> {
                    val result = x * y
                    // Dividing the product by y gives back x only without wraparound:
                    // Long.MAX_VALUE * 2 wraps to -2, and -2 / 2 = -1 differs from x, so it
                    // throws.
                    if (result / y != x) {
                        throw ArithmeticException("Multiplication overflows a long: $x * $y")
                    }
                    return result
                }
            }
        }
        // Creates the coroutine for receiver and completion, wraps it with the context's
        // ContinuationInterceptor and starts it by resuming with Unit. The block therefore begins
        // through the dispatcher rather than directly in the caller's frame.
        fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
            receiver: R,
            completion: Continuation<T>
        ) =
            createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable, job: Job?) {
            // Cancellation is a normal way for a coroutine to end, so it is not reported as a
            // failure; kotlinx's CancellationException is this same JVM class.
            if (exception is CancellationException) return
            // The context's job is not asked first: JobSupport.handleJobException is not public,
            // and for a launch() job it only passes the exception on to the handler used below.
            handleException(context, exception)
        }
        fun handleException(context: CoroutineContext, exception: Throwable) {
            try {
                // Gives a CoroutineExceptionHandler in the context the exception first. If that
                // handler itself throws, addSuppressedException combines both failures and sends
                // them to the thread's uncaught handler instead.
                val handler = context[CoroutineExceptionHandler]
                if (handler != null) {
                    handler.handleException(context, exception)
                    return
                }
            } catch (t: Throwable) {
                Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, addSuppressedException(exception, t)) }
                return
            }
            // Without a handler the exception goes to the thread's uncaught exception handler.
            Thread.currentThread().let { it.uncaughtExceptionHandler.uncaughtException(it, exception) }
        }
        @JvmStatic
        fun isNonBlankText(str: CharSequence?): Boolean {
            return try {
                // Counts only null and zero-length text as blank; unlike isNotBlank, whitespace
                // such as " " gives true.
                str != null && str.length > 0 && !TextUtils.isEmpty(str)
            } catch (e: java.lang.Exception) {
                false
            }
        }
        fun floorDivLong(x: Long, y: Long): Long {
            // Rounds toward negative infinity for y > 0: x = -7 and y = 2 give (-6) / 2 - 1 = -4,
            // which matches floor(-3.5), while x = 7 just uses truncating division and gives 3.
            return if (x >= 0) {
                x / y
            } else {
                (x + 1) / y - 1
            }
        }
        @JvmStatic
        fun intsEqualSafe(a: Int, b: Int): Boolean {
            return try {
                // Since isValidInt accepts every Int, the result is simply a == b; the catch
                // prints the trace and returns false.
                isValidInt(a) && isValidInt(b) && a == b
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        // Unlike javaObjectType, this does not box primitives: Int::class gives the primitive int
        // class.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : Any> KClass<T>.javaClassOf(): Class<T> =
            (this as ClassBasedDeclarationContainer).jClass as Class<T>
        fun <T> checkNotNullWithMessage(value: T?, message: String): T {
            if (value == null) {
                throw NullPointerException(message)
            }
            return value
        }
        // Ignores the receiver and returns the SDK graph from KoinService, the same graph that
        // getKoin uses.
        @JvmStatic
        fun AppHelpers.getCurrentKoin(): Koin = KoinService.koin()
        fun Any?.appendSimpleObjectId(sb: StringBuilder) {
            // Appends a short identity tag such as "Foo{1b6d3586". Anonymous classes have an empty
            // simple name, so the last segment of the binary name, such as "Outer$1", is used
            // instead.
            if (this == null) {
                sb.append("null")
            } else {
                // simple class name, or the full name without its package, plus the identity hash code
                var name = javaClass.simpleName
                if (name.length <= 0) {
                    name = javaClass.name
                    val lastDot = name.lastIndexOf('.')
                    if (lastDot > 0) {
                        name = name.substring(lastDot + 1)
                    }
                }
                sb.append(name)
                sb.append('{')
                sb.append(Integer.toHexString(System.identityHashCode(this)))
            }
        }
        fun isSamePage(oldExtras: Bundle?, newExtras: Bundle?): Boolean {
            // The same instance, or two nulls, means the same page.
            if (oldExtras === newExtras) {
                return true
            }
            //one of the extras is null, the other one is not null
            if (oldExtras == null) {
                // Against null extras, the other bundle matches only when it carries neither PAGE
                // nor PAGE_SIZE, both read with -1 meaning absent; a bundle with PAGE = 0
                // therefore differs from null.
                return !(newExtras!!.getInt("android.media.browse.extra.PAGE", -1) != -1 ||
                        newExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1) != -1)
            } else if (newExtras == null) {
                return !(oldExtras.getInt("android.media.browse.extra.PAGE", -1) != -1 ||
                        oldExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1) != -1)
            }

            //both extras are non-null
            return !(oldExtras.getInt("android.media.browse.extra.PAGE", -1) !=
                    newExtras.getInt("android.media.browse.extra.PAGE", -1) ||
                    oldExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1) !=
                    newExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1))
        }
        fun checkNotEmpty(value: String?): String? {
            // TextUtils.isEmpty is true for null and "", so both throw, while whitespace-only
            // strings pass.
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException("Must not be null or empty")
            }
            return value
        }
        public inline fun <R> measureWithResult(code: () -> R): Pair<R, Double> {
            val startTime = System.nanoTime()
            val result = code()
            // Dividing nanoseconds by 1,000,000 gives fractional milliseconds, so 1,500,000 ns
            // becomes 1.5.
            val diffTimeMillis = (System.nanoTime() - startTime) / 1000000.0
            return Pair(result, diffTimeMillis)
        }
        @JvmStatic
        fun toCircleBitmap(bitmap: Bitmap): Bitmap {
            // ARGB_4444 gives the output an alpha channel for the transparent corners, at 4 bits
            // per channel.
            val output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(output)
            val color = -0x10000
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
            val rectF = RectF(rect)
            paint.setAntiAlias(true)
            // Clears the canvas to transparent, then paints an opaque oval. Only the oval's alpha
            // matters, because SRC_IN next keeps source pixels only where the oval was drawn;
            // non-square input yields an ellipse.
            canvas.drawARGB(0, 0, 0, 0)
            paint.setColor(color)
            canvas.drawOval(rectF, paint)
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            canvas.drawBitmap(bitmap, rect, rect, paint)
            // Recycles the input bitmap, so callers must not use it after this call.
            bitmap.recycle()
            return output
        }
        @JvmStatic
        fun handleApiError(
            e: Exception,
            activity: Activity?,
            suppressDialog: Boolean,
            showDialog: Boolean
        ): Boolean {
            // Returns true when the error was handled here; non-ApiException errors and code 402
            // return false so that callers handle them.
            if (e is ApiException) {
                // e.code!! throws NullPointerException for an ApiException without a code.
                if (isValidInt(e.code!!)) {
                    val code: Int = e.code!!
                    code.toString()
                    when (code) {
                        402 -> return false
                        403 -> {
                            // Shows the dialog only when an activity is given, suppressDialog is
                            // false and showDialog is true; the error counts as handled either
                            // way.
                            if (activity != null && !suppressDialog && showDialog) {
                                val dialog = ErrorDialog(activity, 2131755311, true)
                                dialog.create()
                                dialog.show()
                            }
                            return true
                        }
                        423 -> {
                            // The activity must be non-null for 423, since it is dereferenced with
                            // !!. The locked flag is stored before the locked screen starts and
                            // the current activity finishes.
                            AppPreferences.setAccountLocked(activity!!.applicationContext, true)
                            activity.startActivity(Intent(activity.applicationContext, AccountLocked::class.java))
                            activity.finish()
                            return true
                        }
                        else -> {
                            // Every other code, including 5xx, follows the same dialog rule with a
                            // different message resource.
                            if (activity != null && !suppressDialog && showDialog) {
                                val dialog = ErrorDialog(activity, 2131755309, true)
                                dialog.create()
                                dialog.show()
                            }
                            return true
                        }
                    }
                }
            }
            return false
        }
        fun checkState(expression: Boolean) {
            // Throws IllegalArgumentException with no message when the expression is false.
            if(!expression) throw IllegalArgumentException()
        }
        fun BeanDefinition<*>.setIsViewModel() {
            // Marks the definition in its properties under the key "isViewModel".
            properties.set("isViewModel", true)
        }
        @JvmStatic
        fun Scope.androidContext(): Context = try {
            get(Context::class, null, null)
        } catch (e: Exception) {
            // Turns any resolution failure into MissingAndroidContextException, so callers see one
            // exception type when no Context was registered.
            throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
        }
        fun setImageTintListCompat(view: ImageView, tintList: ColorStateList?) {
            view.imageTintList = tintList
            if (Build.VERSION.SDK_INT == 21) {
                // re-apply the drawable on API 21
                val drawable: Drawable? = view.drawable
                if (drawable != null && view.imageTintList != null) {
                    // Gives a stateful drawable the view's current drawable state, so the tint
                    // picks the color for that state.
                    if (drawable.isStateful) {
                        drawable.state = view.drawableState
                    }
                    view.setImageDrawable(drawable)
                }
            }
        }
        @JvmStatic
        fun setCurrentScreen(activity: Activity, screenName: String?) {
            // firebaseAnalytics!! throws NullPointerException if analytics was never set up, and
            // the screen-class override is passed as null.
            BravirioApplication.firebaseAnalytics!!.setCurrentScreen(activity, screenName, null)
        }
        fun addSuppressedException(originalException: Throwable, thrownException: Throwable): Throwable {
            // The same throwable needs no wrapping. Otherwise the handler's failure becomes the
            // cause and the original is attached as suppressed, so both stack traces are kept.
            if (originalException === thrownException) return originalException
            val runtimeException = RuntimeException("Exception while trying to handle coroutine exception", thrownException)
            runtimeException.addSuppressed(originalException)
            return runtimeException
        }
        @JvmStatic
        fun logEvent(name: String, params: Bundle?) {
            // Requires firebaseAnalytics to be set, as setCurrentScreen does.
            BravirioApplication.firebaseAnalytics!!.logEvent(name, params)
        }
        fun getMarginEndCompat(layoutParams: ViewGroup.MarginLayoutParams): Int {
            return layoutParams.marginEnd
        }
        fun <T> ensureNonNull(obj: T?): T {
            if (obj == null) {
                throw NullPointerException()
            }
            return obj
        }
        // Single-element lookup: returns the element cast to E when the key matches, and null
        // otherwise.
        @Suppress("UNCHECKED_CAST")
        fun <E : CoroutineContext.Element> CoroutineContext.Element.getByKey(key: CoroutineContext.Key<E>): E? =
            if (this.key == key) this as E else null
        // All four flags are false and the list is empty.
        fun emptyStatusFlags(): MissingFields = MissingFields(false, false, false, false, emptyList())
        suspend fun delay(timeMillis: Long) {
            // Non-positive times return at once without calling the kotlinx delay.
            if (timeMillis <= 0) return
            return kotlinx.coroutines.delay(timeMillis)
        }
        // The defaults run the handler only on final completion, not while cancelling, and run it
        // at once if the job is already complete; the returned handle detaches it.
        @OptIn(InternalCoroutinesApi::class)
        fun Job.invokeOnCompletionDefault(
            onCancelling: Boolean = false,
            invokeImmediately: Boolean = true,
            onJobCompletion: (cause: Throwable?) -> Unit
        ): DisposableHandle =
            invokeOnCompletion(onCancelling, invokeImmediately, onJobCompletion)
        @JvmStatic
        fun CoroutineScope(context: CoroutineContext): CoroutineScope =
            // kotlinx's own CoroutineScope() adds a Job() when the context has none.
            kotlinx.coroutines.CoroutineScope(context)
        // Gives true only when a == b by IEEE rules: NaN never equals itself, and 0f equals -0f.
        @JvmStatic
        fun floatsEqualSafe(a: Float, b: Float): Boolean {
            return try {
                isValidFloat(a) && isValidFloat(b) && a == b
            } catch (e: Exception) {
                false
            }
        }
        fun requireNonNegative(a: Int): Int {
            // Zero passes, and any negative value throws IllegalArgumentException with no message.
            if(a < 0) throw IllegalArgumentException()
            return a
        }
        @Throws(IOException::class)
        fun getImageType(
            parsers: List<ImageHeaderParser>,
            stream: InputStream?,
            byteArrayPool: ArrayPool
        ): ImageHeaderParser.ImageType {
            // A null stream means no data, so UNKNOWN is returned without asking any parser.
            if (stream == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            var toRestore: InputStream = stream
            // Parsers need to rewind between attempts; a stream without mark support is wrapped in
            // Glide's pooled buffered stream, which provides it.
            if (!toRestore.markSupported()) {
                toRestore = RecyclableBufferedInputStream(toRestore, byteArrayPool)
            }
            // The mark allows up to 5 MiB (5,242,880 bytes) to be read before reset stops working.
            toRestore.mark(5 * 1024 * 1024)

            // Tries the parsers in list order, and the first type other than UNKNOWN wins.
            for (i in 0 until parsers.size) {
                val parser = parsers[i]
                try {
                    val type = parser.getType(toRestore)
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    // Resetting in finally rewinds the stream for the next parser, and also after
                    // a match or an exception, so the stream is left at the mark.
                    toRestore.reset()
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }
        @Throws(IOException::class)
        fun getImageOrientation(
            parsers: List<ImageHeaderParser>,
            stream: InputStream?,
            byteArrayPool: ArrayPool
        ): Int {
            // Probes the same way as getImageType, but asks each parser for an orientation and
            // returns the first one that is not UNKNOWN_ORIENTATION.
            if (stream == null) {
                return ImageHeaderParser.UNKNOWN_ORIENTATION
            }
            var toRestore: InputStream = stream
            if (!toRestore.markSupported()) {
                toRestore = RecyclableBufferedInputStream(toRestore, byteArrayPool)
            }
            toRestore.mark(5 * 1024 * 1024)

            for (i in 0 until parsers.size) {
                val parser = parsers[i]
                try {
                    val orientation = parser.getOrientation(toRestore, byteArrayPool)
                    if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                        return orientation
                    }
                } finally {
                    // Rewinds after every attempt, including after a match or an exception.
                    toRestore.reset()
                }
            }
            return ImageHeaderParser.UNKNOWN_ORIENTATION
        }
        fun View.getViewIdName(): String {
            return try {
                // Views without an id, or with an id that is not a resource, give "UNKNOWN".
                context.getResources().getResourceEntryName(getId())
            } catch (e: java.lang.Exception) {
                "UNKNOWN"
            }
        }
        fun hashCodeOf(vararg keys: Any?): Int {
            // Order matters, so hashCodeOf(a, b) and hashCodeOf(b, a) usually differ; null
            // elements hash as 0.
            return Objects.hash(*keys)
        }
        @JvmStatic
        fun handleAccountLocked(e: Exception, context: Context) :Boolean {
            // Only an ApiException with code 423 qualifies, and its code must be non-null because
            // of code!!.
            return if (e.isApiException() && (isValidInt((e as ApiException).code!!) && intsEqualSafe(e.code!!, 423))) {
                AppPreferences.setAccountLocked(context, true)
                val intent = Intent(context, AccountLocked::class.java)
                // NEW_TASK lets the screen start from any Context, including one that is not an
                // activity, and CLEAR_TASK removes the existing task's activities so the locked
                // screen stands alone.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                true
            } else {
                false
            }
        }
        public inline fun <T : Any> toFailure(exception: Throwable): Result<T> = Result.failure(exception)
        @JvmStatic
        fun Exception.isApiException(): Boolean {
            // Is a plain type check, so subclasses of ApiException count too.
            return (this is ApiException)
        }
        fun getPermissionStatus(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName: String? = context.packageName
            // Returns PERMISSION_DENIED at once if the runtime check denies; the app-op check
            // below runs only for granted permissions.
            val hasPermission = context.checkPermission(permission, pid, uid)
            if (hasPermission == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            var permissionToOp: String? = null
            if (Build.VERSION.SDK_INT >= 23) {
                // Gives only permissions tied to an app op the second check; below API 23 this
                // stays null and the permission counts as granted.
                permissionToOp = AppOpsManager.permissionToOp(permission)
            }

            if (permissionToOp != null) {
                if (packageName == null) {
                    // If the context gave no package name, the first package sharing the uid is
                    // used; finding no packages means denied.
                    val packageNames = context.packageManager.getPackagesForUid(uid)
                    if (packageNames == null || packageNames.size <= 0) {
                        return PackageManager.PERMISSION_DENIED
                    }
                    packageName = packageNames[0]
                }

                val mode: Int
                if (Build.VERSION.SDK_INT >= 23) {
                    val am =
                        context.getSystemService(AppOpsManager::class.java)
                    // noteProxyOpNoThrow reports the mode without throwing. Any mode other than
                    // MODE_ALLOWED, including ignored, errored or default, returns -2, which is
                    // neither GRANTED nor DENIED.
                    mode = am!!.noteProxyOpNoThrow(permissionToOp, packageName)
                } else {
                    mode = 1
                }

                // denied by app op
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return -2
                }
            }

            // Is reached when the permission is granted and either has no app op or its op is
            // allowed.
            return PackageManager.PERMISSION_GRANTED
        }
        fun getResourceNameById(context: Context, id: Int): String {
            // -1 and ids that do not name a resource both give "UNKNOWN".
            return if (id != -1) {
                try {
                    context.resources.getResourceEntryName(id)
                } catch (e: java.lang.Exception) {
                    "UNKNOWN"
                }
            } else "UNKNOWN"
        }
        // Java calls pass (context, exception, showErrorDialogs).
        @JvmStatic
        fun handleNetworkError(context: Context, e: Exception, showErrorDialogs: Boolean) = e.handleNetworkError(context, showErrorDialogs)
        // Runs the checks in a fixed order and stops at the first match, each posting a
        // NetworkError on the default EventBus except where noted; true means handled. Example: an
        // ApiException with code 503 is not locked and is a server error, so SERVER_PROBLEM is
        // posted.
        @JvmStatic
        fun Exception.handleNetworkError(context: Context, showErrorDialogs: Boolean) :Boolean {

            if (this.isApiErrorUnhandled()) {
                val networkError = NetworkError(NetworkError.NetworkErrorType.NO_HTTP_ERROR_CODE, null)
                EventBus.getDefault().post(networkError)
                return true
            }
            // A 423 opens the locked screen and posts no event.
            if (handleAccountLocked(this, context)) {
                return true
            }
            if (this.isServerError) {
                val networkError = NetworkError(NetworkError.NetworkErrorType.SERVER_PROBLEM, null)
                EventBus.getDefault().post(networkError)
                return true
            }
            if (this.isSslHandshakeError()) {
                val networkError = NetworkError(NetworkError.NetworkErrorType.CERT_PROBLEM, null)
                EventBus.getDefault().post(networkError)
                return true
            }
            if (this.isNetworkConnectivityError(context)) {
                // On a Wi-Fi I/O failure an event is posted only when no home country is set, yet
                // the error counts as handled either way.
                if (!PhoneNumberUtils2.isHomeCountrySet()) {
                    val networkError = NetworkError(NetworkError.NetworkErrorType.NETWORK_CONNECTION_HOTEL, null)
                    EventBus.getDefault().post(networkError)
                }
                return true
            }
            // Last resort, only when dialogs are enabled: any network error that is not from the
            // API, or no connection at all. An ApiException with 404 reaches this point and posts
            // NETWORK_CONNECTION only when the device is offline; otherwise the method returns
            // false.
            if (showErrorDialogs && (this.isNetworkError() || !BravirioUtils.isNetworkConnected(context))) {
                val networkError = NetworkError(NetworkError.NetworkErrorType.NETWORK_CONNECTION, null)
                EventBus.getDefault().post(networkError)
                return true
            }
            return false
        }
        // Merges the given context into the scope's context; on equal keys the given context's
        // elements win, so a new dispatcher replaces the old one.
        @JvmStatic
        fun CoroutineScope.createCoroutineScope(context: CoroutineContext) =
            this + context
        fun getMotionStateName(motionLayout: MotionLayout, state: Int): String {
            // -1 gets the fixed name UNDEFINED, and other ids are resolved as resource entry
            // names, which throws Resources.NotFoundException for ids that are not resources.
            return if (state == -1) "UNDEFINED" else {
                val context = motionLayout.context
                context.resources.getResourceEntryName(state)
            }
        }
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentIntent(context: Context, componentName: ComponentName): Intent? {
            // Works like the manifest path of getParentActivityIntent, but NameNotFoundException
            // propagates to the caller and the parent is resolved in componentName's package;
            // returns null when no parent is declared.
            val parentActivity = getParentActivityName(context, componentName) ?: return null
            val parentComponent = ComponentName(componentName.packageName, parentActivity)
            val pp = getParentActivityName(context, parentComponent)
            return if (pp == null) {
                // the parent has no parent of its own
                Intent.makeMainActivity(parentComponent)
            } else Intent().setComponent(parentComponent)
        }
        // Java calls pass (context, exception).
        @JvmStatic
        fun buildErrorMessage(context: Context, e: Exception) = e.buildErrorMessage(context)
        @JvmStatic
        fun Exception.buildErrorMessage(context: Context) : String {
            // Builds a one-line summary, and exceptions that match none of the branches, such as
            // NullPointerException, produce an empty string.
            val errors = StringBuilder()
            if (isApiException()) {
                if ((this as ApiException).code != null) {
                    // Uses only the first entry of the API error list. Example: code 400 with a
                    // first error of code "E1", no field and message "Bad" yields "400 Code: E1
                    // Message: Bad".
                    errors.append("${this.code.toString()} ")
                }
                if (isNonEmptyList(this.errors)) {
                    if (isNotBlank(this.errors!![0].code)) {
                        errors.append("Code: ${this.errors!![0].code} ")
                    }
                    if (isNotBlank(this.errors!![0].`field`)) {
                        errors.append("Field: ${this.errors!![0].`field`} ")
                    }
                    if (isNotBlank(this.errors!![0].message)) {
                        errors.append("Message: ${this.errors!![0].message}")
                    }
                }
            } else if (isSslHandshakeError()) {
                // The SSL branch comes before the Wi-Fi one, and a handshake failure is also an
                // IOException, so on Wi-Fi it is still reported as a certificate problem.
                errors.append("Certificate exception")
            } else if (isNetworkConnectivityError(context)) {
                errors.append("Wifi exception")
            } else if (isNetworkError()) {
                errors.append("Network exception")
            }
            return errors.toString()
        }
        fun toIntExact(l: Long): Int {
            // Longs outside the Int range throw, so 2,147,483,648 fails while 2,147,483,647
            // converts unchanged.
            if (l > Integer.MAX_VALUE || l < Integer.MIN_VALUE) {
                throw ArithmeticException("Calculation overflows an int: $l")
            }
            return l.toInt()
        }
        @JvmStatic
        fun CharSequence?.isBlankText(): Boolean {
            // Is the negation of isNonBlankText: true for null and "", false for "  ".
            return !isNonBlankText(this)
        }
        fun floorModLongInt(x: Long, y: Int): Int {
            // x = -7 and y = 3 give ((-1) + 3) % 3 = 2; for positive y the result lies in [0, y)
            // and always fits an Int.
            return ((((x % y) + y) % y)).toInt()
        }
        @JvmStatic
        fun isEmptyList(arrayList: ArrayList<*>?): Boolean {
            return !isNonEmptyList(arrayList)
        }
        @JvmStatic
        fun equalsIgnoreCaseTrimmed(a: String?, b: String?): Boolean {
            return try {
                // Requires both sides to be non-blank, so two nulls or two blank strings compare
                // unequal; "  Foo " and "foo" match after trimming and lowercasing.
                isNotBlank(a) && isNotBlank(b) && a!!.trim { it <= ' ' }.toLowerCase() == b!!.trim { it <= ' ' }.toLowerCase()
            } catch (e: java.lang.Exception) {
                false
            }
        }
        @JvmStatic
        fun equalsTrimmed(a: CharSequence?, b: CharSequence?): Boolean {
            return try {
                // Compares case-sensitively, checking only emptiness first: "  " and " " both trim
                // to "" and compare equal, while null on either side gives false.
                isNonBlankText(a) && isNonBlankText(b) && a!!.toString().trim { it <= ' ' } == b!!.toString().trim { it <= ' ' }
            } catch (e: java.lang.Exception) {
                false
            }
        }
        fun compareInts(a: Int, b: Int) : Int {
            // Returns -1, 0 or 1 as Integer.compare does; compareLongs does the same for Long.
            if (a < b) return -1
            return if (a > b) 1 else 0
        }
        fun clampInt(value: Int, min: Int, max: Int): Int {
            // Tests min first, so when min > max the result is min: clampInt(5, 0, 3) gives 3 and
            // clampInt(-2, 0, 3) gives 0.
            when {
                value < min -> return min
                value > max -> return max
                else -> return value
            }
        }
        fun compareLongs(a: Long, b: Long) : Int {
            if (a < b) return -1
            return if (a > b) 1 else 0
        }
        fun Int.isOne(): Boolean {
            return this == 1
        }
        // maps a status code range to 0 or 1
        fun classifyHttpStatus(code: Int): Int {
            // 2xx and 4xx give 0, while 3xx and everything else, such as 1xx, 5xx and out-of-range
            // codes, give 1. Example: 404 gives 0 and 503 gives 1.
            return when (code) {
                in 200..299 -> 0
                in 300..399 -> 1
                in 400..499 -> 0
                else -> 1
            }
        }
        // boxing a float never fails, so this is always true
        @JvmStatic
        fun isFiniteFloat(value: Float): Boolean = value.isFinite()
        // Every Float gives true, NaN and infinities included, so floatsEqualSafe reduces to a ==
        // b.
        @JvmStatic
        fun isValidFloat(value: Float): Boolean {
            var boxed: Float? = null
            try {
                boxed = value
            } catch (e: java.lang.Exception) {
            }
            return boxed != null
        }
        @OptIn(InternalCoroutinesApi::class)
        fun <T, R> runInScope(receiver: AbstractCoroutine<T>, value: R, block: suspend R.() -> T): Any? {
            // The parent job was linked when the coroutine was constructed (initParentJob), so a
            // parent can see this coroutine before the block starts.
            val result = try {
                // Starts the block undispatched on the calling thread, and anything it throws
                // synchronously is captured as a failure instead of escaping.
                Result.success(block.startCoroutineUninterceptedOrReturn(value, receiver))
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // A suspended block completes the coroutine later through its continuation, so nothing
            // is resumed here.
            if (result.getOrNull() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            // The result completes the coroutine through its public resumeWith. It is returned only
            // when completion finishes now, and a failure is rethrown to the caller.
            @Suppress("UNCHECKED_CAST")
            receiver.resumeWith(result as Result<T>)
            if (receiver.isCompleted) return result.getOrThrow()
            return COROUTINE_SUSPENDED
        }
        fun <T> requireNonNullObject(obj: T?, message: Any?): T {
            // Converts the message with toString, so a null message yields "null".
            if (obj == null) {
                throw NullPointerException(message.toString())
            }
            return obj
        }
    }
}
