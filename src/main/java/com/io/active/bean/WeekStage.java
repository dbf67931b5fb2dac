/*
 * Plain holder for one weekly stage: an activity id, a stage value and a title, all Strings with
 * public fields and simple getters and setters.
 */
package com.io.active.bean;

public class WeekStage {

    public String activity_id;
    /**
     * Stored as a String, so compare or order stages only after parsing.
     */
    public String activity_stage;
    public String title;

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_stage() {
        return activity_stage;
    }

    public String getTitle() {
        return title;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_stage(String activity_stage) {
        this.activity_stage = activity_stage;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
