/*
 * Keeps one session state in a static field shared across the package.
 */
package app.icons;

/**
 * Holds the session state of the running app; created on first use.
 */
final class AppClock {
    static SessionState sessionState;

    private AppClock() {
    }
}
