// Stand-in for the game server's (com.game) playback record of a round.
package com.game.playback;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

public class BasePlayBack {
	protected ITObject info = TObject.newInstance();
	protected ITArray cmdList = TArray.newInstance();

	public void addCommand(String cmd, int seat, ITObject data) {
		ITObject command = TObject.newInstance();
		command.putString("cmd", cmd);
		command.putInt("seat", seat);
		command.putTObject("data", data);
		cmdList.addTObject(command);
	}

	public void addResultData(ITObject result) {
		info.putTObject("result", result);
	}

	public ITObject getData() {
		ITObject data = TObject.newInstance();
		data.putTObject("info", info);
		data.putTArray("cmd_list", cmdList);
		return data;
	}
}
