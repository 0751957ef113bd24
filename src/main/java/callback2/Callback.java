package callback2;

/**
 * 回调类
 */
public interface Callback {
}
