/*
 * Creates, registers and opens one extra simple-channel session on the server profile at the given
 * index.
 */
package com.mi.milink.sdk.session.simplechannel;

import com.mi.milink.sdk.debug.MiLinkLog;
import com.mi.milink.sdk.session.common.ServerProfile;

class SessionManagerForSimpleChannel$5
  implements Runnable
{
  final SessionManagerForSimpleChannel manager;
  final ServerProfile[] profiles;
  final int index;

  SessionManagerForSimpleChannel$5(SessionManagerForSimpleChannel manager, ServerProfile[] profiles, int index)
  {
    this.manager = manager;
    this.profiles = profiles;
    this.index = index;
  }

  @Override
  public void run()
  {
    SessionForSimpleChannel session = new SessionForSimpleChannel(this.manager, this.manager.accountManager, this.manager.appId);
    // Flag 1 puts this session among those the timeout check scans.
    session.mFlagForSessionManager = 1;
    this.manager.mSessionList.add(session);
    // An index outside profiles throws ArrayIndexOutOfBoundsException here, after the session is
    // already in the list.
    session.openSession(this.profiles[this.index]);
    MiLinkLog.d(this.manager.TAG, "internalOpen thrid +" + this.index);
  }
}
