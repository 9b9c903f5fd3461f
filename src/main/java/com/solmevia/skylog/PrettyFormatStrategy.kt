package com.solmevia.skylog

/**
 * Frames each message in a box and hands it line by line to a LogStrategy. Long lines are cut into
 * chunks that fit one logcat entry.
 */
class PrettyFormatStrategy private constructor(private val logStrategy: LogStrategy) : FormatStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        log(DEFAULT_FEATURE, priority, tag, message)
    }

    override fun log(feature: Int, priority: Int, tag: String?, message: String) {
        logStrategy.log(feature, priority, tag, TOP_BORDER)
        for (line in message.split('\n')) {
            for (chunk in line.chunked(CHUNK_SIZE)) {
                logStrategy.log(feature, priority, tag, "$HORIZONTAL_LINE $chunk")
            }
        }
        logStrategy.log(feature, priority, tag, BOTTOM_BORDER)
    }

    class Builder internal constructor() {
        fun build(): PrettyFormatStrategy = PrettyFormatStrategy(LogcatLogStrategy())
    }

    companion object {
        private const val DEFAULT_FEATURE = 0
        // A logcat entry holds about 4000 bytes; 1000 chars stay below that in UTF-8.
        private const val CHUNK_SIZE = 1000
        private const val HORIZONTAL_LINE = '│'
        private const val DOUBLE_DIVIDER = "────────────────────────────────────────────────────────"
        private const val TOP_BORDER = "┌$DOUBLE_DIVIDER"
        private const val BOTTOM_BORDER = "└$DOUBLE_DIVIDER"

        fun newBuilder(): Builder = Builder()
    }
}
