/*
 * Holds the frequency-control rules for ad load errors as an array of FrequencyControlItem per ad
 * source key, read and written as JSON through FrequencyControlAdapter because of the JsonAdapter
 * annotation. Two instances are equal when they have the same number of sources and Arrays.equals
 * matches each source's array, which compares items with the equals that Lombok @Data generates.
 */
package com.xb.topnews.ad.baseplugin.bean.frequency;

import com.google.gson.annotations.JsonAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 广告加载错误频率控制 POJO
 */
@JsonAdapter(FrequencyControlAdapter.class)
public class FrequencyControl{

    /**
     * Keyed by source; adding the same source again replaces its earlier array.
     */
    private Map<String, FrequencyControlItem[]> map;

    public FrequencyControl() {
        map = new HashMap<>();
    }

    public void addFrequencyControlItems(String source, FrequencyControlItem[] items){
        map.put(source, items);
    }

    /**
     * Null-safe: the same reference or two nulls count as equal, and exactly one null does not.
     */
    public static boolean  checkEquals(FrequencyControl frequencyControl1, FrequencyControl frequencyControl2){
        if(frequencyControl1 == frequencyControl2){
            return true;
        }else if(frequencyControl1 == null || frequencyControl2 == null){
            return false;
        }

        return frequencyControl1.checkEquals(frequencyControl2);
    }

    public boolean  checkEquals(FrequencyControl frequencyControl){
        if(frequencyControl == null){
            return false;
        }

        Set<String> sources1 = getSources();
        Set<String> sources2 = frequencyControl.getSources();

        // With equal sizes, any source of this instance that the other lacks gives null there, so
        // Arrays.equals fails unless this side's array is also null.
        if(sources1.size() != sources2.size()){
            return false;
        }

        for(String item : sources1){
            if(!Arrays.equals(getFrequencyControlItems(item), frequencyControl.getFrequencyControlItems(item))){
                return false;
            }
        }

        return true;
    }

    public FrequencyControlItem[] getFrequencyControlItems(String source){
        if(source == null){
            return null;
        }

        return map.get(source);
    }

    public Set<String> getSources(){
        // Returns the map's live key view, not a copy.
        return map.keySet();
    }

    @Override
    public String toString() {
        return "FrequencyControl(map=" + this.map + ")";
    }
}
