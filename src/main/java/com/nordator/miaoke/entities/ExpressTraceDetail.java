/*
 * Serializable wrapper around a list of ExpressTrace records; the list is stored and returned by
 * reference.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class ExpressTraceDetail implements Serializable {
    private static final long serialVersionUID = 3918003016084713437L;
    /**
     * Serializing this object also needs each ExpressTrace in the list to be serializable.
     */
    private List<ExpressTrace> express_trace;

    public List<ExpressTrace> getExpress_trace() {
        return express_trace;
    }

    public void setExpress_trace(List<ExpressTrace> express_trace) {
        this.express_trace = express_trace;
    }
}
