/*
 * Stops the simple-channel manager's request-timeout timer once neither the master session nor any
 * flagged session in the list has requests left to check for timeout. The first session with
 * pending checks keeps the timer running.
 */
package com.mi.milink.sdk.session.simplechannel;

import com.mi.milink.sdk.debug.MiLinkLog;

class SessionManagerForSimpleChannel$7
  implements Runnable
{
  final SessionManagerForSimpleChannel manager;

  SessionManagerForSimpleChannel$7(SessionManagerForSimpleChannel manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    // With the timer flag off there is nothing to stop.
    if (!this.manager.mCheckTimeOutTimerOpen) {
      return;
    }
    boolean allEmpty = true;
    if ((this.manager.mMasterSession != null) && (this.manager.mMasterSession.shouldCheckRequestsTimeout())) {
      allEmpty = false;
    }
    // The list scan runs only when the master session is absent or has nothing to check.
    if (allEmpty)
    {
      // Only idle sessions (flag 1) and sessions whose repeated auth check failed (flag 4) are inspected
      for (SessionForSimpleChannel session : this.manager.mSessionList)
      {
        if (((session.mFlagForSessionManager == 1) || (session.mFlagForSessionManager == 4)) && (session.shouldCheckRequestsTimeout()))
        {
          allEmpty = false;
          break;
        }
      }
    }
    // No session has requests left to watch, so the timeout timer can stop
    if (allEmpty)
    {
      MiLinkLog.v(this.manager.TAG, "all session request map is empty, stopTimer");
      this.manager.stopTimer();
    }
  }
}
