/*
 * Groups three WeekStage references named down, current and up. Nothing links or orders them, and
 * any of them may be null until set.
 */
package com.io.active.bean;

public class WeekStageInfo {

    /**
     * The same WeekStage may sit in more than one slot, since the setters store references without
     * copying.
     */
    public WeekStage down_activity;
    public WeekStage current_activity;
    public WeekStage up_activity;

    public WeekStage getCurrent_activity() {
        return current_activity;
    }

    public WeekStage getDown_activity() {
        return down_activity;
    }

    public WeekStage getUp_activity() {
        return up_activity;
    }

    public void setCurrent_activity(WeekStage current_activity) {
        this.current_activity = current_activity;
    }

    public void setDown_activity(WeekStage down_activity) {
        this.down_activity = down_activity;
    }

    public void setUp_activity(WeekStage up_activity) {
        this.up_activity = up_activity;
    }
}
