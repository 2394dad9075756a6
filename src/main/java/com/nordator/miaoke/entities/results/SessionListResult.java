/*
 * Wraps a list of NewsSessionEntity in the field sessions; the reference passes through unchanged
 * and is null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.NewsSessionEntity;

import java.util.List;

public class SessionListResult {
    private List<NewsSessionEntity> sessions;

    public List<NewsSessionEntity> getSessions() {
        return sessions;
    }

    public void setSessions(List<NewsSessionEntity> sessions) {
        this.sessions = sessions;
    }
}
