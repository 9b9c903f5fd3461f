/*
 * Closed set of three memberless singleton options, Skip, Rename and Replace. Private constructors
 * keep one instance each, so a caller tells them apart by identity or instanceof.
 */
package com.solmevia.filemanager.opt.action;

public interface NameSakeStrategy {

    public static final class Skip implements NameSakeStrategy {
        public static final Skip INSTANCE = new Skip();

        private Skip() {
        }
    }

    public static final class Rename implements NameSakeStrategy {
        public static final Rename INSTANCE = new Rename();

        private Rename() {
        }
    }

    public static final class Replace implements NameSakeStrategy {
        public static final Replace INSTANCE = new Replace();

        private Replace() {
        }
    }
}
