/*
 * Joins CplActionCallback and CplRewardCallback so one object can implement both.
 */
package app.core.cpl.callback;

import core.frame.cpl.callback.CplRewardCallback;

public interface CplUserTakeCallback extends CplActionCallback, CplRewardCallback {
}
