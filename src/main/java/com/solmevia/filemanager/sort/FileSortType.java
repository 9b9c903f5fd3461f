/*
 * A closed set of singleton sort options, each carrying an int code. The codes are Name 1,
 * NameDesc 2, Time 3, TimeDesc 4, Size 5, SizeDesc 6, Type 7 and TypeDesc 8. Every ascending
 * option has an odd code and its descending partner the next even one. Because each option is one
 * shared INSTANCE, setType changes the code seen by every holder of that option.
 */
package com.solmevia.filemanager.sort;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FileSortType {

    public static final class Time extends FileSortType {
        public static final Time INSTANCE = new Time();

        private Time() {
            super(3, null);
        }
    }

    public static final class TimeDesc extends FileSortType {
        public static final TimeDesc INSTANCE = new TimeDesc();

        private TimeDesc() {
            super(4, null);
        }
    }

    /**
     * The constructor is private, so only the nested options can extend the type; the set is
     * closed within this class.
     */
    private FileSortType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * This mutates the shared singleton, not a copy, so any code that maps codes back to options
     * afterwards sees the changed value.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public FileSortType(int type, DefaultConstructorMarker marker) {
        this(type);
    }

    /**
     * The field starts at the code passed by each option's constructor.
     */
    private int type;

    public static final class SizeDesc extends FileSortType {
        public static final SizeDesc INSTANCE = new SizeDesc();

        private SizeDesc() {
            super(6, null);
        }
    }

    public static final class TypeDesc extends FileSortType {
        public static final TypeDesc INSTANCE = new TypeDesc();

        private TypeDesc() {
            super(8, null);
        }
    }

    public static final class NameDesc extends FileSortType {
        public static final NameDesc INSTANCE = new NameDesc();

        private NameDesc() {
            super(2, null);
        }
    }

    public static final class Name extends FileSortType {
        public static final Name INSTANCE = new Name();

        private Name() {
            super(1, null);
        }
    }

    public static final class Size extends FileSortType {
        public static final Size INSTANCE = new Size();

        private Size() {
            super(5, null);
        }
    }

    public static final class Type extends FileSortType {
        public static final Type INSTANCE = new Type();

        private Type() {
            super(7, null);
        }
    }
}
