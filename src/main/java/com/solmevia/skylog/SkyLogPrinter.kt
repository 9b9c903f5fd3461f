/*
 * Every public entry point ends in log, which is synchronized, so concurrent calls hand complete
 * messages to the adapters one at a time. log builds the final text: the message, then " : " and
 * the stack trace when a throwable is given, with a fixed placeholder when the result is empty.
 * json and xml pretty-print their input first and log an ERROR notice when parsing fails. Format
 * arguments are applied only when some are given.
 */
package com.solmevia.skylog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.StringReader
import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

/**
 * The Printer SkyLog starts with: it builds the message (format args, throwable) and hands it to
 * every adapter that finds it loggable.
 */
class SkyLogPrinter : Printer {
    /**
     * Adapters are called in the order they were added, and duplicates are kept, so an adapter
     * added twice logs each message twice.
     */
    private val logAdapters = ArrayList<LogAdapter>()

    override fun addAdapter(adapter: LogAdapter) {
        logAdapters.add(adapter)
    }

    override fun clearLogAdapters() {
        logAdapters.clear()
    }

    /**
     * The object overload goes through LogUtils.toString, with no format step.
     */
    override fun d(feature: Int, tag: String?, `object`: Any?) =
        log(feature, SkyLog.DEBUG, tag, LogUtils.toString(`object`), null)

    override fun d(feature: Int, tag: String?, message: String?, vararg args: Any?) =
        log(feature, SkyLog.DEBUG, tag, createMessage(message, args), null)

    override fun e(feature: Int, tag: String?, message: String?, vararg args: Any?) =
        log(feature, SkyLog.ERROR, tag, createMessage(message, args), null)

    /**
     * With only a throwable, the message is null, so the stack trace alone is logged.
     */
    override fun e(feature: Int, tag: String?, throwable: Throwable?) =
        log(feature, SkyLog.ERROR, tag, null, throwable)

    override fun e(feature: Int, tag: String?, throwable: Throwable?, message: String?, vararg args: Any?) =
        log(feature, SkyLog.ERROR, tag, createMessage(message, args), throwable)

    override fun i(feature: Int, tag: String?, message: String?, vararg args: Any?) =
        log(feature, SkyLog.INFO, tag, createMessage(message, args), null)

    override fun v(feature: Int, tag: String?, message: String?, vararg args: Any?) =
        log(feature, SkyLog.VERBOSE, tag, createMessage(message, args), null)

    override fun w(feature: Int, tag: String?, message: String?, vararg args: Any?) =
        log(feature, SkyLog.WARN, tag, createMessage(message, args), null)

    override fun json(feature: Int, tag: String?, json: String?) {
        // Trimming first means leading whitespace does not defeat the brace check; for example, "
        // {\"a\":1}" is printed as an object indented by two spaces.
        val text = json?.trim()
        if (text.isNullOrEmpty()) {
            log(feature, SkyLog.DEBUG, tag, "Empty/Null json content", null)
            return
        }
        try {
            when {
                text.startsWith("{") -> log(feature, SkyLog.DEBUG, tag, JSONObject(text).toString(JSON_INDENT), null)
                text.startsWith("[") -> log(feature, SkyLog.DEBUG, tag, JSONArray(text).toString(JSON_INDENT), null)
                else -> log(feature, SkyLog.ERROR, tag, "Invalid Json", null)
            }
        } catch (e: JSONException) {
            // The error text is fixed; the bad input is not logged.
            log(feature, SkyLog.ERROR, tag, "Invalid Json", null)
        }
    }

    override fun xml(feature: Int, tag: String?, xml: String?) {
        // Unlike json, this does not trim, so input made only of whitespace goes to the
        // transformer.
        if (xml.isNullOrEmpty()) {
            log(feature, SkyLog.DEBUG, tag, "Empty/Null xml content", null)
            return
        }
        try {
            val result = StreamResult(StringWriter())
            // A transformer created without a stylesheet copies its input unchanged; the two
            // properties set below only add indentation, the second asking for two spaces in
            // processors that read that key.
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            transformer.transform(StreamSource(StringReader(xml)), result)
            // Adds a line break after the first '>', usually the end of the XML declaration, so
            // the root element starts on its own line.
            log(feature, SkyLog.DEBUG, tag, result.writer.toString().replaceFirst(">", ">\n"), null)
        } catch (e: TransformerException) {
            log(feature, SkyLog.ERROR, tag, "Invalid xml", null)
        }
    }

    @Synchronized
    override fun log(feature: Int, priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        var text = message
        if (throwable != null) {
            val trace = LogUtils.getStackTraceString(throwable)
            // For example, "save failed" with an exception becomes "save failed : " followed by
            // the trace.
            text = if (text == null) trace else "$text : $trace"
        }
        // The non-null assertion below relies on LogUtils.isEmpty treating null as empty.
        if (LogUtils.isEmpty(text)) {
            text = "Empty/NULL log message"
        }
        for (adapter in logAdapters) {
            // Each adapter filters by priority and tag; an adapter that refuses gets nothing.
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(feature, priority, tag, text!!)
            }
        }
    }

    /**
     * Without arguments the message is used unchanged, so a literal '%' is safe; with arguments,
     * ("%d items", 3) becomes "3 items", and a mismatched pattern makes String.format throw.
     */
    private fun createMessage(message: String?, args: Array<out Any?>): String? =
        if (message == null || args.isEmpty()) message else String.format(message, *args)

    private companion object {
        const val JSON_INDENT = 2
    }
}
