/*
 * Returns increasing int IDs under a lock, restarting at 1 instead of returning Integer.MAX_VALUE.
 */
package com.bridevel.util;

public class SynMemIDGenerator implements IDGenerator {
    int seq = 0;

    public synchronized int nextId() {
    	seq++;
        if (seq==Integer.MAX_VALUE) {
        	seq = 1;
        }
        return seq;
    }
}
