// Stand-in for the game server's (com.taurus) data array, kept as a Gson tree; toString gives JSON.
package com.taurus.core.entity;

import com.google.gson.JsonArray;

public class TArray implements ITArray {
	public final JsonArray json;

	public TArray() {
		this(new JsonArray());
	}

	public TArray(JsonArray json) {
		this.json = json;
	}

	public static ITArray newInstance() {
		return new TArray();
	}

	public void addInt(int value) {
		json.add(value);
	}

	public void addTObject(ITObject value) {
		json.add(((TObject) value).json);
	}

	public int getInt(int index) {
		return json.get(index).getAsInt();
	}

	public ITObject getTObject(int index) {
		return new TObject(json.get(index).getAsJsonObject());
	}

	public int size() {
		return json.size();
	}

	public void clear() {
		while (json.size() > 0)
			json.remove(0);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
