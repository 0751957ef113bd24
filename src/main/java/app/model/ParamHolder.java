/*
 * Plain holder of a label and an untyped HashMap of extras, both public and mutable.
 */
package app.model;

import java.util.HashMap;

/**
 * 参数包装类
 */
public final class ParamHolder {

    public String label;

    public HashMap extras;
}
