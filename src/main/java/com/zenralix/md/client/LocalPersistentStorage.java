/*
 * Gives the rest of the app access to a block of persistent data and an OEM-unlock flag by
 * forwarding each call to one PersistentStorageClient. The client is fetched in the constructor,
 * and every method here relays its arguments and return value without changing them.
 */
package com.zenralix.md.client;

import com.zenralix.doubleagent.client.PersistentStorageClient;

public class LocalPersistentStorage {
    /**
     * Holds the instance returned by getInstance; objects made with the public constructor are not
     * stored here.
     */
    private static LocalPersistentStorage instance = null;
    
    /**
     * Builds the shared instance on the first call only; later calls return the same object.
     */
    public static LocalPersistentStorage getInstance() {
        if (instance == null) {
            instance = new LocalPersistentStorage();
        }
        return instance;
    }
    
    private PersistentStorageClient storageAgent;

    /**
     * Public, so besides the shared instance callers can create further wrappers, each fetching
     * the client through PersistentStorageClient.getInstance.
     */
    public LocalPersistentStorage() {
        storageAgent = PersistentStorageClient.getInstance();
    }

    public void setOemUnlockEnabled(boolean enabled) {
        storageAgent.setOemUnlockEnabled(enabled);
    }

    public long getMaximumDataBlockSize() {
        return storageAgent.getMaximumDataBlockSize();
    }

    public int getDataBlockSize() {
        return storageAgent.getDataBlockSize();
    }

    public byte[] read() {
        return storageAgent.read();
    }

    public boolean getOemUnlockEnabled() {
        return storageAgent.getOemUnlockEnabled();
    }

    public void wipe() {
        storageAgent.wipe();
    }

    /**
     * Returns the client's int result for the supplied bytes unchanged.
     */
    public int write(byte[] data) {
        return storageAgent.write(data);
    }
}
