package com.valvavia.yilewan.moudle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields of one tracking record, kept in the order they were first put. toString gives the
 * query-style form sent as the record's data, e.g. "uid=1&event=7&pageurl=https%3A%2F%2F...".
 * Values go out as given (callers URL-encode the free-text ones); a null value becomes "". A key
 * put twice keeps its first place and the last value.
 */
public class Params {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }
}
