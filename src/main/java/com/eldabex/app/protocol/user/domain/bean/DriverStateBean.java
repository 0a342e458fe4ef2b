/*
 * Plain holder for a driver's state text and the time point it belongs to, both kept as strings.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class DriverStateBean extends BaseBean {
	private static final long serialVersionUID = -5936397935698057548L;

	private String timepoint;
	/**
	 * Kept as text, so callers compare strings, not numbers.
	 */
	private String state;

	public String getTimepoint() {
		return timepoint;
	}

	public String getState() {
		return state;
	}

	public void setTimepoint(String timepoint) {
		this.timepoint = timepoint;
	}

	public void setState(String state) {
		this.state = state;
	}

}
