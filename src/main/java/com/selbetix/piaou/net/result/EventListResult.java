/*
 * Turns a list of event responses into Event beans. Null entries are skipped, and so is any built
 * event that Utils reports as null.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventListResult extends Result {
    public List<EventResult> data;


    /**
     * Returns a new list on each call. Null data gives an empty list instead of null, so callers
     * can iterate without checking.
     */
    public List<Event> buildEventList() {
        if (data == null) {
            return new ArrayList<>();
        }

        List<Event> events = new ArrayList<>();
        for (EventResult eventResult : data) {
            if (eventResult == null) {
                continue;
            }
            Event event = eventResult.buildEventDetail();
            if (Utils.isNull(event)) {
                continue;
            }
            events.add(event);
        }

        return events;
    }
}
