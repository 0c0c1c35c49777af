/*
 * Runnable that calls the launcher's updateClock each time a Handler runs it.
 */
package com.mivetec.tv;

class ClockTicker implements Runnable {
    final Launcher launcher;

    ClockTicker(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.updateClock();
    }
}
