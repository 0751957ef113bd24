package rxfunctions;

/** Takes one value (as RxJava's Consumer does, untyped). */
public interface Consumer {
    /**
     * May throw checked exceptions; the caller has to handle them.
     */
    void accept(Object value) throws Exception;
}
