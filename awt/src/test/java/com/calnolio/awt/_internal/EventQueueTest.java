/*
 * Tests that ServiceLoader finds AwtEventQueue as the EventQueue provider. The queue reports only
 * the event dispatch thread as its own, and it runs posted work on that thread.
 */
package com.calnolio.awt._internal;

import com.calnolio.awt.AwtEventQueue;
import com.calnolio.base.sugar.EventQueue;

import java.util.ServiceLoader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EventQueueTest {

    @Test
    void serviceLoaderFindsTheQueueThatPostsToPulses() throws Exception {
        // the tests run inside the awt module, which provides the service but does not use it
        getClass().getModule().addUses(EventQueue.class);
        // Takes the first provider found; the next assertion requires it to be AwtEventQueue.
        var queue = ServiceLoader.load(EventQueue.class).findFirst().orElseThrow();
        assertInstanceOf(AwtEventQueue.class, queue);
        assertEquals("AwtEventQueue", queue.name().value);

        // The test thread is not the queue's thread; the same query made on the event dispatch
        // thread is.
        assertFalse(queue.isEventQueueThread());
        assertTrue(Edt.call(queue::isEventQueueThread));
        var ranOnEventThread = new CompletableFuture<Boolean>();
        // Posted from the test thread, the task completes the future with whether it ran on the
        // event thread, and get waits at most five seconds.
        queue.post(() -> ranOnEventThread.complete(SwingUtilities.isEventDispatchThread()));
        assertTrue(ranOnEventThread.get(5, TimeUnit.SECONDS));
    }
}
