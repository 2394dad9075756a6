/*
 * Holds a page of TopicEntity records split into top_topic and topic, with pagesize and an
 * is_admin value, all passed through unchanged.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.TopicEntity;

import java.util.List;

public class TreeTopicListResult {
    /**
     * An Integer here, unlike the Boolean is_admin of TagDynamicListResult. Both Integer fields
     * are null when unset, and auto-unboxing null throws NullPointerException.
     */
    private Integer is_admin;
    private Integer pagesize;
    private List<TopicEntity> top_topic;
    private List<TopicEntity> topic;

    public Integer getIs_admin() {
        return is_admin;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public List<TopicEntity> getTop_topic() {
        return top_topic;
    }

    public List<TopicEntity> getTopic() {
        return topic;
    }

    public void setIs_admin(Integer is_admin) {
        this.is_admin = is_admin;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public void setTop_topic(List<TopicEntity> top_topic) {
        this.top_topic = top_topic;
    }

    public void setTopic(List<TopicEntity> topic) {
        this.topic = topic;
    }
}
