// Stand-in for the game server's (com.taurus) data object, kept as a Gson tree; toString gives JSON.
package com.taurus.core.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TObject implements ITObject {
	public final JsonObject json;

	public TObject() {
		this(new JsonObject());
	}

	public TObject(JsonObject json) {
		this.json = json;
	}

	public static ITObject newInstance() {
		return new TObject();
	}

	public void putInt(String key, int value) {
		json.addProperty(key, value);
	}

	public void putLong(String key, long value) {
		json.addProperty(key, value);
	}

	public void putBoolean(String key, boolean value) {
		json.addProperty(key, value);
	}

	public void putString(String key, String value) {
		json.addProperty(key, value);
	}

	public void putTArray(String key, ITArray value) {
		json.add(key, ((TArray) value).json);
	}

	public void putTObject(String key, ITObject value) {
		json.add(key, ((TObject) value).json);
	}

	public int getInt(String key) {
		return json.get(key).getAsInt();
	}

	public ITArray getTArray(String key) {
		JsonElement value = json.get(key);
		return value == null || !value.isJsonArray() ? null : new TArray(value.getAsJsonArray());
	}

	public ITObject getTObject(String key) {
		JsonElement value = json.get(key);
		return value == null || !value.isJsonObject() ? null : new TObject(value.getAsJsonObject());
	}

	public boolean containsKey(String key) {
		return json.has(key);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
