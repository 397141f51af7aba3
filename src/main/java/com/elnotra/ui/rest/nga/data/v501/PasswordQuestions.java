/*
 * Bundles login, password and token strings with a list of PasswordQuestion entries and two
 * counts. count is a primitive int that defaults to 0, while requiredCount is a nullable Integer,
 * so an unset required count can be told apart from zero.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class PasswordQuestions {

	protected int count;
	protected String login;
	protected String password;
	protected Integer requiredCount;
	protected String token;
	protected java.util.List<PasswordQuestion> passwordQuestion;

	public int getCount() {
		return count;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Creates the list lazily and returns it live; with no setter, entries are added through this
	 * list.
	 */
	public java.util.List<PasswordQuestion> getPasswordQuestion() {
		if (passwordQuestion == null) {
			passwordQuestion = new ArrayList<PasswordQuestion>();
		}
		return this.passwordQuestion;
	}

	public Integer getRequiredCount() {
		return requiredCount;
	}

	public String getToken() {
		return token;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public void setLogin(String value) {
		this.login = value;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public void setRequiredCount(Integer value) {
		this.requiredCount = value;
	}

	public void setToken(String value) {
		this.token = value;
	}

}
