/*
 * Holds two TopicEntity lists, top_topic and topic, plus an is_admin flag; the lists are set
 * independently, and nothing here removes overlap between them.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.TopicEntity;

import java.util.List;

public class TagDynamicListResult {
    /**
     * A Boolean wrapper that is null when unset; unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean is_admin;
    private List<TopicEntity> top_topic;
    private List<TopicEntity> topic;

    public Boolean getIs_admin() {
        return is_admin;
    }

    public List<TopicEntity> getTop_topic() {
        return top_topic;
    }

    public List<TopicEntity> getTopic() {
        return topic;
    }

    public void setIs_admin(Boolean is_admin) {
        this.is_admin = is_admin;
    }

    public void setTop_topic(List<TopicEntity> top_topic) {
        this.top_topic = top_topic;
    }

    public void setTopic(List<TopicEntity> topic) {
        this.topic = topic;
    }
}
