// Stand-in for the game server's (com.taurus) utilities: only the one that zp calls.
package com.taurus.core.util;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import java.util.Map;

import com.google.gson.JsonElement;

public class Utils {
	// 深拷贝 src 的每一项到 dest
	public static void objectCopyDeep(ITObject src, ITObject dest) {
		for (Map.Entry<String, JsonElement> entry : ((TObject) src).json.entrySet())
			((TObject) dest).json.add(entry.getKey(), entry.getValue().deepCopy());
	}
}
