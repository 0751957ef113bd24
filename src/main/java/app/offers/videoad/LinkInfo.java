/*
 * Immutable value holding a kind code, an optional label and an applink flag. Only kind 1 gets
 * custom text: kind 1 with label "x" and applink true gives "Applink(x)", and without a label
 * "Applink". Other kinds fall back to Object.toString.
 */
package app.offers.videoad;

public final class LinkInfo {
    public final int kind;
    public final String label;
    public final boolean applink;

    public LinkInfo(int kind, String label, boolean applink) {
        this.kind = kind;
        this.label = label;
        this.applink = applink;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1: {
                String s = this.applink ? "Applink" : "Unclassified";
                if (this.label != null) return s + "(" + this.label + ")";
                return s;
            }
        }
        return super.toString();
    }
}
