/*
 * Defines the three screen modes, Normal, Edit and Search, as singletons with private
 * constructors, so each state exists exactly once and can be compared by identity.
 */
package com.solmevia.filemanager;

public interface UiState {

    public static final class Normal implements UiState {
        public static final Normal INSTANCE = new Normal();

        private Normal() {
        }
    }

    public static final class Edit implements UiState {
        public static final Edit INSTANCE = new Edit();

        private Edit() {
        }
    }

    public static final class Search implements UiState {
        public static final Search INSTANCE = new Search();

        private Search() {
        }
    }
}
