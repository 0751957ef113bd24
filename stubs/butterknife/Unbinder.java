// Stand-in for ButterKnife: Unbinder; the field Ϳ is the empty unbinder and the method Ϳ() unbinds (the names the decompiled callers use).
package butterknife;

public interface Unbinder {
    void unbind();

    /** The same as unbind (the name the decompiled callers call). */
    default void Ϳ() { unbind(); }

    Unbinder Ϳ = () -> { };
}
