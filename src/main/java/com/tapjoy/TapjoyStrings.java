/*
 * Pairs a locale with a map of strings, with Lombok-generated accessors.
 */
package com.tapjoy;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TapjoyStrings {
    private String locale;
    private Map<String, String> strings;
}
