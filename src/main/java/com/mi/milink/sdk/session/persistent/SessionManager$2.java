/*
 * Stops the manager's request-timeout timer once no session still needs its requests checked for
 * timeout. It checks the master session, then the assist session only when assist work is allowed,
 * then the flagged sessions in the list, and stops at the first session with pending checks.
 */
package com.mi.milink.sdk.session.persistent;

import com.mi.milink.sdk.debug.MiLinkLog;

class SessionManager$2
  implements Runnable
{
  final SessionManager manager;

  SessionManager$2(SessionManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    // Does nothing once the timer flag is off, so a late run never reaches stopTimer again.
    if (!this.manager.mCheckTimeOutTimerOpen) {
      return;
    }
    boolean allEmpty = true;
    if ((this.manager.mMasterSession != null) && (this.manager.mMasterSession.shouldCheckRequestsTimeout())) {
      allEmpty = false;
    }
    if ((allEmpty) && (this.manager.mAllowAssitSessionWork) && (this.manager.mAssistSession != null)
        && (this.manager.mAssistSession.shouldCheckRequestsTimeout())) {
      allEmpty = false;
    }
    if (allEmpty)
    {
      // Only idle sessions (flag 1) and sessions whose repeated auth check failed (flag 4) are inspected
      for (Session session : this.manager.mSessionList)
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
      MiLinkLog.v("SessionManager", "all session request map is empty, stopTimer");
      this.manager.stopTimer();
    }
  }
}
