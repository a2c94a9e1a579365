package com.bravabex.remindauto.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * List position to reminder id, for an Intent.
 */
public class SerializableMap implements Serializable {
    private LinkedHashMap<Integer, Integer> map;

    public LinkedHashMap<Integer, Integer> getMap() {
        return map;
    }

    public void setMap(LinkedHashMap<Integer, Integer> map) {
        this.map = map;
    }
}
