/*
 * Defines a closed set of user-interface transition signals as singleton classes. Each class has a
 * private constructor and exactly one INSTANCE, so callers can compare by identity or test with
 * instanceof. None of them carries any data.
 */
package com.solmevia.filemanager;

public interface UiAction {

    /**
     * Used as given; it carries no fields, like the other actions.
     */
    public static final class UNKNOW implements UiAction {
        public static final UNKNOW INSTANCE = new UNKNOW();

        private UNKNOW() {
        }
    }

    public static final class EnterSearch implements UiAction {
        public static final EnterSearch INSTANCE = new EnterSearch();

        private EnterSearch() {
        }
    }

    public static final class ExitSearch implements UiAction {
        public static final ExitSearch INSTANCE = new ExitSearch();

        private ExitSearch() {
        }
    }

    public static final class EnterEdit implements UiAction {
        public static final EnterEdit INSTANCE = new EnterEdit();

        private EnterEdit() {
        }
    }

    public static final class ExitEdit implements UiAction {
        public static final ExitEdit INSTANCE = new ExitEdit();

        private ExitEdit() {
        }
    }

    public static final class Search2Edit implements UiAction {
        public static final Search2Edit INSTANCE = new Search2Edit();

        private Search2Edit() {
        }
    }
}
