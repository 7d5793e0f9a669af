/*
 * A thread-safe holding list for commands aimed at one FilterSession. Any thread may enqueue, and
 * runAll drains and runs the commands when FilterSession.render starts.
 */
package app.filter;

import java.util.ArrayList;

/**
 * Commands for a FilterSession, waiting for its next render().
 */
public class FilterQueue {
    public final FilterSession session;
    public final ArrayList<Runnable> commands = new ArrayList<>();

    public FilterQueue(FilterSession session) {
        this.session = session;
    }

    public synchronized void enqueue(Runnable command) {
        this.commands.add(command);
    }

    /**
     * Runs the waiting commands in the order they came.
     */
    public void runAll() {
        ArrayList<Runnable> waiting;
        synchronized (this) {
            // The snapshot and the clear happen under the lock, but the commands run outside it.
            // Other threads are not blocked while commands run, and a command that enqueues
            // another leaves the list being iterated untouched; the new command waits for the next
            // runAll.
            waiting = new ArrayList<>(this.commands);
            this.commands.clear();
        }
        for (Runnable command : waiting) {
            command.run();
        }
    }
}
