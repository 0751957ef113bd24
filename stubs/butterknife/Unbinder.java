// Stand-in for ButterKnife: Unbinder; Ϳ is the empty unbinder (the name the decompiled callers read).
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder Ϳ = () -> { };
}
