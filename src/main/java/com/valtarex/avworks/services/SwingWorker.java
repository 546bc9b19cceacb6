package com.valtarex.avworks.services;

import javax.swing.SwingUtilities;

/**
 * Runs <code>construct</code> on a worker thread and then calls
 * <code>finished</code> on the event dispatching thread.
 */
public abstract class SwingWorker {

    /**
     * Compute the value to be returned by the <code>get</code> method.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    public void finished() {

    }

    /**
     * Interrupts the worker thread, if any, and forgets it.
     */
    public void interrupt() {
        Thread t = threadVar.get();
        if (t != null) {
            t.interrupt();
        }
        threadVar.clear();
    }

    /**
     * Return the value created by the <code>construct</code> method.
     * Returns null if either the constructing thread or the current
     * thread was interrupted before a value was produced.
     *
     * @return the value created by the <code>construct</code> method
     */
    public Object get() {
        while (true) {
            Thread t = threadVar.get();
            if ( t == null) {
                return getValue();
                }
            else {
                try {
                    t.join();
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }


    public SwingWorker() {
        final Runnable doFinished =
        new Runnable() {
            public void run() {
                finished();
            }
        };

        Runnable doConstruct =
        new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                }
                finally {
                    threadVar.clear();
                }

                SwingUtilities.invokeLater(doFinished);
            }
        };

        Thread t = new Thread(doConstruct);
        threadVar = new ThreadVar(t);
    }

    /**
     * Start a thread that will call the <code>construct</code> method
     * and then exit.
     */
    public void start() {
        Thread t = threadVar.get();
        if (t != null) {
            t.start();
        }
    }


    //implement getValue/setValue using a variable guarded
    //by this object's monitor lock.
    synchronized protected Object getValue() {
        return this.value;
    }

    synchronized private void setValue(Object x) {
        this.value = x;
    }
    private Object value;  // see getValue/setValue

    /**
     * Class to maintain reference to current worker thread
     * under separate synchronization control.
     */
     static class ThreadVar {
    	    private Thread worker;

    	    ThreadVar(Thread t) { worker = t; }
    	    synchronized Thread get() { return worker; }
    	    synchronized void clear() { worker = null; }
    	}



    private ThreadVar threadVar;
}
