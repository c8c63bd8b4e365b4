// Stand-in for the game server's (com.taurus) client session: the console has one line of input, no sessions.
package com.taurus.permanent.data;

public class Session {
}
