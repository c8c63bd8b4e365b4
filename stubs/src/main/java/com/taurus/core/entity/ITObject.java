// Stand-in for the game server's (com.taurus) data object: only the members that zp calls.
package com.taurus.core.entity;

public interface ITObject {
	void putInt(String key, int value);

	void putLong(String key, long value);

	void putBoolean(String key, boolean value);

	void putString(String key, String value);

	void putTArray(String key, ITArray value);

	void putTObject(String key, ITObject value);

	int getInt(String key);

	ITArray getTArray(String key);

	ITObject getTObject(String key);

	boolean containsKey(String key);
}
