/*
 * Attaches a single topic string to a BaseResource and adds nothing else.
 */
package com.elnotra.model;

public class Interest extends BaseResource {

    protected String topic;

    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
}
