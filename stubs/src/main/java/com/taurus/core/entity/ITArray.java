// Stand-in for the game server's (com.taurus) data array: only the members that zp calls.
package com.taurus.core.entity;

public interface ITArray {
	void addInt(int value);

	void addTObject(ITObject value);

	int getInt(int index);

	ITObject getTObject(int index);

	int size();

	void clear();
}
