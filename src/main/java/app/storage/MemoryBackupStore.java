/*
 * Keeps string values in two tables by key, inactiveEntries and activeEntries. The activate and
 * deactivate methods move a value between them, and flushBuffer turns the text collected in buffer
 * into a new inactive entry. Every kind branch does identical work. The constructor sets only
 * kind, so buffer and both tables must be assigned before any other call.
 */
package app.storage;

import java.util.Hashtable;

import buffer.BufferedStore;

public final class MemoryBackupStore implements BackupStore, BufferedStore {
	public StringBuffer buffer;
	public Hashtable inactiveEntries;
	public Hashtable activeEntries;
	public final int kind;
	
	public MemoryBackupStore(int kind) {
		this.kind=kind;
	}
	
	@Override public final String read(String key) {
		switch (kind) {
			case 0:
				return (String) activeEntries.get(key);
			default:
				return (String) activeEntries.get(key);
		}
	}
	
	@Override public final boolean activate(String key) {
		switch (kind) {
			case 0:
				// The value is moved by removing and then putting it. A missing key returns false
				// and leaves both tables unchanged.
				String v_=(String) inactiveEntries.remove(key);
				if (v_!=null) {
					activeEntries.put(key, v_);
					return true;
				}
				return false;
			default:
				String v=(String) inactiveEntries.remove(key);
				if (v!=null) {
					activeEntries.put(key, v);
					return true;
				}
				return false;
		}
	}
	
	@Override public final boolean discard(String key) {
		switch (kind) {
			case 0:
				// Only the active copy is removed. An inactive value under the same key stays.
				return activeEntries.remove(key)!=null;
			default:
				return activeEntries.remove(key)!=null;
		}
	}
	
	@Override public final boolean deactivate(String key) {
		switch (kind) {
			case 0:
				String v_=(String) activeEntries.remove(key);
				if (v_!=null) {
					// An inactive value already stored under this key is replaced.
					inactiveEntries.put(key, v_);
					return true;
				}
				return false;
			default:
				String v=(String) activeEntries.remove(key);
				if (v!=null) {
					inactiveEntries.put(key, v);
					return true;
				}
				return false;
		}
	}
	
	/** Moves the buffered text into the inactive entries under a "time:length" key. */
	public final void flushBuffer() {
		switch (kind) {
			case 0:
				StringBuffer b_=buffer;
				// An empty buffer adds no entry.
				if (b_.length()>0) {
					String log=b_.toString();
					b_.delete(0, b_.length());
					
					// A buffer of 5 characters flushed at time 1000 gets the key "1000:5". Two
					// equal-length flushes in the same millisecond get the same key, and the later
					// one replaces the earlier.
					String key=System.currentTimeMillis()+":"+log.length();
					inactiveEntries.put(key, log);
				}
				break;
			default:
				StringBuffer b=buffer;
				if (b.length()>0) {
					String log=b.toString();
					b.delete(0, b.length());
					
					String key=System.currentTimeMillis()+":"+log.length();
					inactiveEntries.put(key, log);
				}
		}
	}
}
