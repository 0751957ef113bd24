/*
 * Keeps the ordered list of TopicDisplay entries for one piece of text. After an edit,
 * checkAndChange shifts every entry's start, and checkAndRemoveSpan drops the entries whose range
 * no longer holds their text and returns their span objects. getArray and setArray turn the list
 * into an array and back.
 */
package com.xb.topnews.net.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicListDisplay {

    private List<TopicDisplay> mList = new ArrayList<>();

    public void addTopicDisplay(TopicDisplay topicDisplay) {
        // hasTopic also treats a null list as empty.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(topicDisplay);
    }

    public void checkAndChange(int start, int offset) {
        if (hasTopic()) {
            for (TopicDisplay item : mList) {
                item.checkAndChange(start, offset);
            }
        }
    }

    public List<Object> checkAndRemoveSpan(String str) {
        List<Object> results = new ArrayList<>();
        // Matches are collected first and removed in a second loop, because removing from mList
        // inside the for-each over it would throw ConcurrentModificationException.
        ArrayList<TopicDisplay> removeDisplays = new ArrayList<>();
        if (hasTopic()) {
            for (TopicDisplay item : mList) {
                if (item.isChanged(str)) {
                    removeDisplays.add(item);
                }
            }
            for (TopicDisplay item : removeDisplays) {
                // An entry rebuilt from a Parcel adds null here, because its span is transient.
                results.add(item.getSpan());
                // remove(Object) deletes the first entry equal to item, and equality comes from
                // @Data over the non-transient fields.
                mList.remove(item);
            }
        }
        return results;
    }

    public boolean containTopic(Topic topic) {
        if (!hasTopic()) {
            return false;
        }
        for (TopicDisplay item : mList) {
            News.ContentSpanLink spanLink = item.getSpanLink();
            // Only links of type TOPIC count, so a non-topic link with the same id does not match.
            if (spanLink.getType() == News.SpanType.TOPIC) {
                if (spanLink.getId() == topic.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasTopic() {
        return mList != null && mList.size() > 0;
    }

    public List<TopicDisplay> getList() {
        return mList;
    }

    public TopicDisplay[] getArray() {
        if (!hasTopic()) {
            return new TopicDisplay[0];
        }
        return mList.toArray(new TopicDisplay[0]);
    }

    public void setArray(TopicDisplay[] array) {
        // Appends to the current entries and does not replace them. Null or empty input leaves the
        // list unchanged.
        if (array != null && array.length > 0) {
            mList.addAll(Arrays.asList(array));
        }
    }
}
