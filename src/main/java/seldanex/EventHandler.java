package seldanex;

import seldanex.event.AppEvent;

public interface EventHandler {
    /**
     * Receives an event that the application posts to its registered handlers.
     */
    public void onEvent(AppEvent event);

    static boolean isLinux() {
        return System.getProperty("os.name").toLowerCase().contains("linux");
    }

    static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().contains("windows");
    }

    /**
     * Whether route trace is offered: it runs the system's ping of iputils, which Linux has.
     */
    static boolean isDetectEnabled() {
        return isLinux();
    }
}
