package pdf417.encoding;

/**
 * Compaction modes a caller can request; each constant's comment names its input kind.
 */
public enum EncodingMode {
    /** 自动编码 */
    AUTO,

    /** 文本编码 */
    TEXT,

    /** byte[]:字节编码 */
    BYTE,

    /** 数字编码 */
    NUMERIC
}
