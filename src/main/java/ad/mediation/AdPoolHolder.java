/*
 * Holds one AllianceAdPool in a final field that is set once, at construction.
 */
package ad.mediation;

public final class AdPoolHolder
{
    public final AllianceAdPool pool;

    public AdPoolHolder(AllianceAdPool pool)
    {
        this.pool = pool;
    }


}
