/*
 * Packs many unrelated roles into one class: the constructor used sets m and fills the two untyped
 * slots n and o, and each method then casts those slots to the types its role needs. Calling a
 * method on an instance built for another role therefore fails with a ClassCastException. The
 * roles include a JSON value writer over a JsonWriter, a key-event forwarder, a keyboard-state
 * method handler, a cached Gservices lookup, a holder for a cross-process file lock, an envelope
 * of header and items, and a loader for a properties file. The companion object lazily builds one
 * shared instance and creates lock holders.
 */
package io.sentry

import abort.AbortCollectionException
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.util.SparseIntArray
import android.view.KeyEvent
import binary.ByteReply
import binary.Messenger
import bridge.ChannelHub
import bridge.KeyboardDispatcher
import bridge.ReplyAdapter
import bridge.ResultCallback
import collectors.CollectorAdapter
import com.google.android.gms.internal.measurement.B1
import com.google.android.gms.internal.measurement.B_2
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.internal.measurement.c2_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.gms.internal.measurement.x1_2
import engine.EngineBinding
import engine.EngineHandle
import extras.DefaultExtras
import handlers.CallHandlerAdapter
import host.HostComponent
import io.sentry.vendor.gson.stream.JsonWriter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.io.Writer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Arrays
import java.util.Collections
import java.util.Properties
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingDeque
import keyboard.KeyResponder
import keyboard.PressedKeyResponder
import mapping.ValueMapper
import messaging.CallChannel
import messaging.CallHandler
import messaging.CallRequest
import messaging.CallResult
import messaging.Codec
import messaging.DefaultCodec
import messaging.ReplySink
import observer.ChangeObserver
import release.Releasable
import release.ReleaseKey
import release.ReleaseListener
import sparse.SparseDefaults
import storage.ModelStore
import stream.ValueCollector
import stream.ValueStream
import support.SharedDelegate
import text.CharacterCombiner
import transform.ValueTransformer

class n1_2 : CallHandler, ReplySink, ValueStream, B_2, C0_2,
    KeyResponder, ReleaseListener {
    // Selects which of the combined behaviours this instance provides.
    @JvmField
    val m: Int

    /**
     * First untyped slot. Depending on the constructor it holds a JsonWriter, a SharedDelegate, a
     * channel hub, a file path, a FileChannel, a deque, a map or a set.
     */
    @JvmField
    var n: Any? = null

    /**
     * Second untyped slot, filled alongside n. Its type is likewise fixed by the constructor and
     * assumed by the methods of that role.
     */
    @JvmField
    var o: Any? = null

    /**
     * Stores the first argument in o and the second in n, the reverse of the four-argument
     * constructor below.
     */
    constructor(obj: Any?, kind: Int, obj2: Any?) {
        m = kind
        this.o = obj
        this.n = obj2
    }

    /**
     * The Boolean only tells this signature apart from the three-argument one and is not stored.
     */
    constructor(obj: Any?, obj2: Any?, kind: Int, b: Boolean) {
        m = kind
        n = obj
        o = obj2
    }

    /**
     * Leaves both slots null and ignores the Boolean.
     */
    constructor(kind: Int, b: Boolean) {
        m = kind
    }

    constructor(hostValue: HostComponent) {
        m = 7
        o = hostValue
    }

    /**
     * JSON writing role: the value methods drive the JsonWriter in n directly, and b hands whole
     * objects to the SharedDelegate in o, which is built from maxDepth.
     */
    constructor(writer: Writer, maxDepth: Int) {
        m = 12
        n = JsonWriter(writer)
        o = SharedDelegate(maxDepth)
    }

    /**
     * Sets a SharedDelegate wrapping this instance as the plugin's delegate, so the plugin and
     * this object point at each other.
     */
    constructor(bindingValue: EngineBinding, pluginValue: KeyEventPlugin) {
        this.m = 4
        this.n = bindingValue
        this.o = pluginValue
        pluginValue.delegate = SharedDelegate(9, this)
    }

    /**
     * Key event role: handleEvent combines characters with the CharacterCombiner in o and sends
     * through the channel of the SharedDelegate in n.
     */
    constructor(delegateValue: SharedDelegate) {
        m = 19
        o = CharacterCombiner()
        n = delegateValue
    }

    /**
     * Keyboard state role: n starts as an empty map, and onMethodCall returns it while the plugin
     * has no keyboard dispatcher.
     */
    constructor(pluginValue: KeyEventPlugin) {
        this.m = 1
        this.o = pluginValue
        this.n = HashMap<Any?, Any?>()
    }

    /**
     * Envelope role, with the header in n and the items in o; each argument is passed to a_2.I
     * with a "required" message before it is stored.
     */
    constructor(header: d1_2?, list: Collection<*>?) {
        m = 13
        io.sentry.config.a_2.I(header, "SentryEnvelopeHeader is required.")
        n = header
        io.sentry.config.a_2.I(list, "SentryEnvelope items are required.")
        o = list
    }

    internal constructor(
        store: ModelStore,
        factoryValue: androidx.lifecycle.E_2?,
        defaultCreationExtras: DefaultExtras
    ) {
        m = 8
        this.n = factoryValue
        this.o = defaultCreationExtras
    }

    /**
     * Kind 22 gets a SparseIntArray and SparseDefaults.DEFAULT. Every other kind gets two
     * CopyOnWriteArraySets, and t adds to the second one; the shared instance from v is built this
     * way with kind 0.
     */
    constructor(kindValue: Int) {
        m = kindValue
        when (kindValue) {
            22 -> {
                n = SparseIntArray()
                o = SparseDefaults.DEFAULT
            }
            else -> {
                n = CopyOnWriteArraySet<Any?>()
                o = CopyOnWriteArraySet<Any?>()
            }
        }
    }

    /**
     * Same envelope role as the header-and-items constructor, but it builds the header from id and
     * sdkVersion and wraps the single item in a mutable one-element list.
     */
    constructor(id: io.sentry.protocol.t?, sdkVersion: io.sentry.protocol.r_2?, item: i1_2?) {
        m = 13
        n = d1_2(id, sdkVersion, null)
        val singletonList: MutableList<i1_2?> = ArrayList<i1_2?>(1)
        singletonList.add(item)
        o = singletonList
    }

    /**
     * Registers a handler adapter around this instance on the flutter/processtext channel with the
     * default codec; o stays null.
     */
    constructor(messenger: Messenger?, packageManager: PackageManager?) {
        m = 2
        val handler = CallHandlerAdapter(7, this)
        n = packageManager
        CallChannel(messenger, "flutter/processtext", DefaultCodec.INSTANCE, null).setHandler(handler)
    }

    /**
     * Seeds the deque with the item through push, so y returns that item until the head changes.
     */
    constructor(iLogger: ILogger?, item: V1_2?) {
        m = 14
        val deq = LinkedBlockingDeque<V1_2?>()
        n = deq
        io.sentry.config.a_2.I(iLogger, "logger is required")
        o = iLogger
        deq.push(item)
    }

    companion object {

        /**
         * Volatile so the double-checked locking in v publishes a fully built instance to other
         * threads.
         */
        @JvmField
        @Volatile
        var p: n1_2? = null

        @JvmField
        var q: EngineHandle? = null

        /**
         * The unsynchronized null check skips the lock once p is set, and the second check inside
         * the lock stops two threads that raced past the first check from both creating an
         * instance.
         */
        @JvmStatic
        fun v(): n1_2 {
            if (p == null) {
                synchronized(n1_2::class.java) {
                    if (p == null) {
                        p = n1_2(0)
                    }
                }
            }
            return p!!
        }

        /**
         * Opens or creates generatefid.lock in the app's files directory and blocks in lock()
         * until an exclusive lock is held. The result keeps the channel in n and the lock in o,
         * which is the layout z expects when it releases them.
         */
        @JvmStatic
        fun s(context: Context): n1_2? {
            var fc: FileChannel? = null
            var lock: FileLock? = null
            try {
                val fileLocation = File(context.filesDir, "generatefid.lock")
                fc = RandomAccessFile(fileLocation, "rw").channel
                lock = fc.lock()
                return n1_2(fc, lock, 11, false)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are handled here. Any
                // other throwable propagates to the caller.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                // Release any releasable artifact in case of failure
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ex: IOException) {
                    }
                }
                if (fc != null) {
                    try {
                        fc.close()
                    } catch (ex: IOException) {
                    }
                }
            }

            return null
        }

    }

    // Reads the Gservices value for the key held in o, going through the shared cache.
    fun A(): Any? {
        val supplier = n as G1_2
        val key = o as String
        val resolver = (supplier.m as Context).contentResolver
        val cache = x1_2.a
        if (resolver == null) {
            throw IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()")
        }
        var version: Any? = null
        // Under the cache lock, the first call creates the map, a new version token and a content
        // observer on w1_2.a. On later calls, if cache.a was set (getAndSet also clears it), every
        // cached map is cleared, a new token is issued and the bulk-load flag h is reset.
        synchronized(cache) {
            if (cache.b == null) {
                cache.a.set(false)
                cache.b = HashMap<String, String?>(16, 1.0f)
                cache.g = Any()
                resolver.registerContentObserver(
                    w1_2.a,
                    true,
                    ChangeObserver(1, cache))
            } else if (cache.a.getAndSet(false)) {
                cache.b.clear()
                cache.c.clear()
                cache.d.clear()
                cache.e.clear()
                cache.f.clear()
                cache.g = Any()
                cache.h = false
            }
            // The token is kept so that a value fetched outside the lock is cached only if no
            // reset replaced the token in the meantime.
            version = cache.g
            if (cache.b.containsKey(key)) {
                return cache.b[key] as String?
            }
            // A key under one of the prefixes in cache.i is answered only from a bulk load of all
            // those prefixes. Once h is true the load is not repeated, and a key missing from it
            // gives null without a single-key query. If the load throws B1, h stays false, so a
            // later call tries again.
            for (prefix in cache.i) {
                if (key.startsWith(prefix)) {
                    if (!cache.h) {
                        try {
                            val loaded = c2_2.d(resolver, cache.i, c2_2(2))
                            if (!loaded.isEmpty()) {
                                val keys = loaded.keys
                                // Removing from the key view drops those entries from the loaded
                                // map, so keys already held in c, d, e or f are not merged into b.
                                keys.removeAll(cache.c.keys)
                                keys.removeAll(cache.d.keys)
                                keys.removeAll(cache.e.keys)
                                keys.removeAll(cache.f.keys)
                            }
                            if (!loaded.isEmpty()) {
                                if (cache.b.isEmpty()) {
                                    cache.b = loaded
                                } else {
                                    cache.b.putAll(loaded)
                                }
                            }
                            cache.h = true
                        } catch (e: B1) {
                        }
                        if (cache.b.containsKey(key)) {
                            return cache.b[key] as String?
                        }
                    }
                    return null
                }
            }
        }

        // Single-key query on w1_2.a with the key as the selection argument. The value is column 1
        // of the first row, and an empty result gives null. A null cursor is turned into B1 so it
        // takes the same return-null path as a failed connection.
        var value: String? = try {
            val cursor = resolver.query(
                w1_2.a, null, null, arrayOf(key), null)
                ?: throw B1("Failed to connect to GservicesProvider")
            cursor.use {
                if (it.moveToFirst()) it.getString(1) else null
            }
        } catch (unused: B1) {
            return null
        }

        if (value != null && value.equals(null)) {
            value = null
        }

        // Caches the value, including null, only if the token from before the query is still
        // current.
        synchronized(cache) {
            if (version === cache.g) {
                cache.b.put(key, value)
            }
        }
        return value
    }

    /**
     * Events other than down or up are reported as unhandled at once. Otherwise every field of the
     * event goes into a map that is sent through the channel of the SharedDelegate in n. The
     * combiner in o is fed both down and up events.
     */
    override fun handleEvent(keyEvent: KeyEvent, callback: io.sentry.android.core.B_2?) {
        val action = keyEvent.action
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback!!.a(false)
            return
        }
        val character = (o as CharacterCombiner).combine(keyEvent.unicodeChar)
        // After the check above, any action that is not down must be up.
        val isKeyUp = action != KeyEvent.ACTION_DOWN
        val handledAdapter = ReplyAdapter(20, callback)
        val owner = n as SharedDelegate
        val result: MutableMap<String, Any?> = HashMap<String, Any?>()
        result["type"] = if (isKeyUp) "keyup" else "keydown"
        result["keymap"] = "android"
        result["flags"] = keyEvent.flags
        result["plainCodePoint"] = keyEvent.getUnicodeChar(0)
        result["codePoint"] = keyEvent.unicodeChar
        result["keyCode"] = keyEvent.keyCode
        result["scanCode"] = keyEvent.scanCode
        result["metaState"] = keyEvent.metaState
        result["character"] = character.toString()
        result["source"] = keyEvent.source
        result["deviceId"] = keyEvent.deviceId
        result["repeatCount"] = keyEvent.repeatCount

        // The callback adapter is wrapped once more before sending, so the reply passes through
        // both ReplyAdapter layers before it reaches the callback.
        val replyAdapter = ReplyAdapter(0, handledAdapter)
        (owner.channel as ChannelHub).send(result, replyAdapter)
    }

    /**
     * Hands serialization of an arbitrary object to the SharedDelegate in o, passing this instance
     * as the writer.
     */
    override fun b(logger: ILogger?, obj: Any?): C0_2 {
        (o as SharedDelegate).serialize(this, logger, obj)
        return this
    }

    /**
     * A null value becomes JSON null. Otherwise the pending name is written, beforeValue emits any
     * separator, and the literal goes straight to the output.
     */
    override fun d(value: Boolean?): C0_2 {
        val writer = n as JsonWriter
        if (value == null) {
            writer.nullValue()
        } else {
            writer.writeDeferredName()
            writer.beforeValue()
            writer.out.write(if (value) "true" else "false")
        }
        return this
    }

    override fun e(value: Long): C0_2 {
        val writer = n as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        writer.out.write(value.toString())
        return this
    }

    /**
     * The check is on the text form, so outside lenient mode Double.NaN, whose text is "NaN",
     * throws and Double.POSITIVE_INFINITY, whose text is "Infinity", throws, while 1.5 is appended
     * as "1.5".
     */
    override fun f(number: Number?): C0_2 {
        val writer = n as JsonWriter
        if (number == null) {
            writer.nullValue()
        } else {
            writer.writeDeferredName()
            val text = number.toString()
            if (!writer.lenient && (text == "-Infinity" || text == "Infinity" || text == "NaN")) {
                throw IllegalArgumentException("Numeric values must be finite, but was $number")
            }
            writer.beforeValue()
            writer.out.append(text)
        }
        return this
    }

    /**
     * Works on a copy of the hub, so the hub in n is left unchanged. The copy gets the listener
     * registered under the key in o, and that key is marked true in its registered map.
     */
    override fun g(listener: n_2?): ChannelHub {
        val hub = (n as ChannelHub).copy()
        val key = o as String
        hub.register(key, listener)
        (hub.registered as HashMap<Any?, Any?>).put(key, true)
        return hub
    }

    /**
     * Removes the entry keyed by the ReleaseKey in n from the map held in the o field of the
     * object in this instance's o.
     */
    override fun onReleased(releasable: Releasable?) {
        ((o as io.sentry.internal.debugmeta.c_2).o as MutableMap<Any?, Any?>).remove(n as ReleaseKey)
    }

    /**
     * Does the same as f but checks the double itself. In strict mode 1.0/0.0 throws, and outside
     * it the value is appended as "Infinity".
     */
    override fun i(value: Double): C0_2 {
        val writer = n as JsonWriter
        writer.writeDeferredName()
        if (!writer.lenient && (value.isNaN() || value.isInfinite())) {
            throw IllegalArgumentException("Numeric values must be finite, but was $value")
        }
        writer.beforeValue()
        writer.out.append(java.lang.Double.toString(value))
        return this
    }

    /**
     * Only stores the name, which the next value method writes through writeDeferredName. A second
     * name before any value throws, and so does a closed writer whose stack is empty.
     */
    override fun j(name: String?): C0_2 {
        val writer = n as JsonWriter
        if (name == null) {
            throw NullPointerException("name == null")
        }
        if (writer.deferredName != null) {
            throw IllegalStateException()
        }
        if (writer.stackSize == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        writer.deferredName = name
        return this
    }

    /**
     * Mode 5 collects the stream in n through an adapter applying the ValueMapper in o. Every
     * other mode drives c_2.k on n with an adapter applying the ValueTransformer in o.
     */
    override suspend fun collect(collector: ValueCollector) {
        when (m) {
            5 -> {
                val adapter = CollectorAdapter(collector, o as ValueMapper, 1)
                (n as ValueStream).collect(adapter)
            }
            else -> {
                val source = n as io.sentry.internal.debugmeta.c_2
                val adapter = CollectorAdapter(o as ValueTransformer, collector)
                try {
                    source.k(adapter)
                } catch (e: AbortCollectionException) {
                    // Only the abort raised by this adapter ends the collection quietly.
                    if (e.owner !== adapter) {
                        throw e
                    }
                }
            }
        }
    }

    override fun l(value: Boolean): C0_2 {
        val writer = n as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        writer.out.write(if (value) "true" else "false")
        return this
    }

    /**
     * Writes a raw newline in value position, after the pending name and any separator.
     */
    override fun m(): C0_2 {
        val writer = n as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        writer.out.append("\n")
        return this
    }

    /**
     * Null becomes JSON null; other strings are quoted and escaped by writer.string.
     */
    override fun n(value: String?): C0_2 {
        val writer = n as JsonWriter
        if (value == null) {
            writer.nullValue()
        } else {
            writer.writeDeferredName()
            writer.beforeValue()
            writer.string(value)
        }
        return this
    }

    /**
     * Encodes the message with the codec of the hub found in the o field of this instance's o,
     * then sends the bytes through the ByteReply in n.
     */
    override fun reply(message: Any?) {
        val hub = (o as io.sentry.internal.debugmeta.c_2).o as ChannelHub
        val codec = hub.codec as Codec
        val encodedPayload = codec.encode(message)
        (n as ByteReply).reply(encodedPayload)
    }

    /**
     * Without a keyboard dispatcher, any method is answered with the map in n, which is empty
     * unless an earlier getKeyboardState call replaced it. With a dispatcher, only
     * getKeyboardState is served; any other method gets notImplemented.
     */
    override fun onMethodCall(methodCall: CallRequest, result: CallResult) {
        val keyEventPlugin = o as KeyEventPlugin
        if (keyEventPlugin.delegate as KeyboardDispatcher? == null) {
            (result as ResultCallback).success(n as Map<*, *>?)
            return
        }

        val method = methodCall.method
        if (method != "getKeyboardState") {
            (result as ResultCallback).notImplemented()
            return
        }

        try {
            // Reads the pressed keys of the first responder, which must be a PressedKeyResponder,
            // and keeps an unmodifiable view in n. An IllegalStateException raised here is
            // returned as an "error" result with its message.
            val responders = (keyEventPlugin.delegate as KeyboardDispatcher).responders as Array<KeyResponder>
            n = Collections.unmodifiableMap((responders[0] as PressedKeyResponder).pressedKeys)
        } catch (e: IllegalStateException) {
            val message = e.message
            (result as ResultCallback).error(
                "error", message, null
            )
            return
        }
        (result as ResultCallback).success(n as Map<*, *>?)
    }

    /**
     * Closes the object opened by q; 3 is the scope value that q pushes.
     */
    override fun p(): C0_2 {
        val writer = n as JsonWriter
        writer.close(3, 5, '}')
        return this
    }

    /**
     * Writes the pending name and separator, then pushes the empty-object scope and an opening
     * brace; p closes it.
     */
    override fun q(): C0_2 {
        val writer = n as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        // Push the empty-object scope, growing the stack when it is full.
        val size = writer.stackSize
        val stack = writer.stack
        // The scope stack doubles when it is full, for example from 8 entries to 16, so nesting
        // has no fixed limit.
        if (size == stack.size) {
            writer.stack = Arrays.copyOf(stack, size * 2)
        }
        writer.stack[writer.stackSize++] = 3
        writer.out.write('{'.code)
        return this
    }

    /**
     * Sets the strict-mode switch that f and i check before writing non-finite numbers.
     */
    override fun r(lenient: Boolean) {
        (n as JsonWriter).lenient = lenient
    }

    /**
     * Adds a key-value pair to the set in o; whether a repeated pair is stored twice depends on
     * how u_2 defines equality.
     */
    fun t(key: String?, value: String?) {
        (o as CopyOnWriteArraySet<Any?>).add(io.sentry.protocol.u_2(key, value))
    }

    /**
     * Asks the factory in n for the model under key, passing the creation extras in o.
     */
    fun u(modelClass: Class<*>?, key: String): androidx.lifecycle.D_2 {
        return (n as androidx.lifecycle.E_2).a(modelClass, key, o as DefaultExtras)
    }

    /**
     * Returns null without logging when the path is not a readable regular file. An IOException
     * while reading is logged at ERROR through the logger in o and also gives null, and the stream
     * is closed by use on both paths.
     */
    fun w(): Properties? {
        val filePath = n as String

        try {
            val file = File(filePath)
            if (!file.isFile || !file.canRead()) {
                return null
            }
            val pros = Properties()
            BufferedInputStream(FileInputStream(file)).use { stream ->
                pros.load(stream)
            }
            return pros
        } catch (exception: IOException) {
            (o as w0_2).j(p1.ERROR, exception, "Failed to load Sentry configuration from file: %s", filePath)
            return null
        }
    }

    /**
     * Writes JSON null through nullValue, the same call d, f and n make for a null argument.
     */
    fun x(): C0_2 {
        val writer = n as JsonWriter
        writer.nullValue()
        return this
    }

    /**
     * Peeks without removing, so repeated calls return the same head, and null when the deque is
     * empty.
     */
    fun y(): V1_2? {
        return (n as LinkedBlockingDeque<V1_2?>).peek()
    }

    /**
     * Releases the lock held in o before closing the channel in n. An IOException from either step
     * is logged and ignored, and if release throws, close is not attempted.
     */
    fun z() {
        try {
            (o as FileLock).release()
            (n as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }
}
