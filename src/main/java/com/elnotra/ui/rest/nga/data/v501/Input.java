/*
 * Holds the description of one input field: bounds (min, max, maxLength, step), a pattern, a media
 * type, a required flag, a current value and a list of choices. Each scalar is a wrapper type or
 * String, so an unset field reads back as null rather than as zero or false. The choices have no
 * setter, so callers fill them through the list that getOption returns.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Input {

	protected String description;
	protected Long max;
	protected Integer maxLength;
	protected String mediaType;
	protected Long min;
	protected String name;
	protected java.util.List<Option> option;
	protected String pattern;
	protected Boolean required;
	protected Integer step;
	protected String type;
	protected String value;

	public String getDescription() {
		return description;
	}

	public Long getMax() {
		return max;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public String getMediaType() {
		return mediaType;
	}

	public Long getMin() {
		return min;
	}

	public String getName() {
		return name;
	}

	/**
	 * Creates the list on the first call and returns that same instance afterwards, so adding to
	 * the returned list changes this object; the result is never null.
	 */
	public java.util.List<Option> getOption() {
		if (option == null) {
			option = new ArrayList<Option>();
		}
		return this.option;
	}

	public String getPattern() {
		return pattern;
	}

	public Integer getStep() {
		return step;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public Boolean isRequired() {
		return required;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public void setMax(Long value) {
		this.max = value;
	}

	public void setMaxLength(Integer value) {
		this.maxLength = value;
	}

	public void setMediaType(String value) {
		this.mediaType = value;
	}

	public void setMin(Long value) {
		this.min = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setPattern(String value) {
		this.pattern = value;
	}

	public void setRequired(Boolean value) {
		this.required = value;
	}

	public void setStep(Integer value) {
		this.step = value;
	}

	public void setType(String value) {
		this.type = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
