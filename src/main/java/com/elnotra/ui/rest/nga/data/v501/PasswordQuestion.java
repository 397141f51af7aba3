/*
 * Pairs one question text with its answer; both are plain strings stored as given, with no checks.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class PasswordQuestion {

	protected String answer;
	protected String question;

	public String getAnswer() {
		return answer;
	}

	public String getQuestion() {
		return question;
	}

	public void setAnswer(String value) {
		this.answer = value;
	}

	public void setQuestion(String value) {
		this.question = value;
	}

}
