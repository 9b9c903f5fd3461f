/*
 * Memory config whose dump mode defaults to FORK_DUMP_AND_ANALYZE; overriding getDumpMode to
 * return NO_DUMP selects the only other choice.
 */
package com.solmevia.appcom.monitor.memory;

import com.solmevia.appcom.monitor.base.MonitorConfig;

public interface MemoryConfig extends MonitorConfig {

    MemoryConfig DEFAULT = new MemoryConfig() {
    };

    public enum DumpMode {
        NO_DUMP, FORK_DUMP_AND_ANALYZE
    }

    default DumpMode getDumpMode() {
        return DumpMode.FORK_DUMP_AND_ANALYZE;
    }
}
