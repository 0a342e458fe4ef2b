/*
 * Holds one evaluation, made of a reviewer label, a driver id, a score, a time and text, filled
 * either from arguments or from a JSON record.
 */
package com.dortefen.huoyun.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateBean {
    /**
     * The int score is widened to the float field.
     */
    public EvaluateBean(String name, String driverid, int score, String time, String content) {
        setName(name);
        setDriverid(driverid);
        setScore(score);
        setTime(time);
        setContent(content);
    }

    private String name;
    private String driverid;
    private float score;
    private String time;
    private String content;

    public EvaluateBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            // getString and getDouble throw on a missing key, and the catch ends the sequence, so
            // the fields before the failing read keep their values while the later ones stay null
            // or 0. For example, an absent "createTime" leaves name, driverid and score set but
            // time and content null.
            try {
            	// The name is taken from the "mobile" key.
            	setName(jsonObject.getString("mobile"));
                // JSON input always yields an empty driver id.
                setDriverid("");
                setScore((float) jsonObject.getDouble("score"));
                setTime(jsonObject.getString("createTime"));
                setContent(jsonObject.getString("desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDriverid() {
        return driverid;
    }

    public float getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
