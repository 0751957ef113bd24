package galois;

/**
 * A Galois field GF(size) for Reed-Solomon error correction, with exponent and log tables.
 */
public final class GfField {
    public final int[] exp;
    public final int[] log;
    public final GfPoly zero;
    public final GfPoly one;
    public final int size;
    public final int primitive;
    public final int generatorBase;

    /**
     * @param primitive the irreducible polynomial whose coefficients are the bits of this number
     * @param size the number of elements of the field
     * @param generatorBase the factor b in the generator polynomial (x - a^b)…
     */
    public GfField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        exp = new int[size];
        log = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            exp[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            log[exp[i]] = i;
        }
        zero = new GfPoly(this, new int[]{0});
        one = new GfPoly(this, new int[]{1});
    }

    /** The product of two field elements. */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return exp[(log[a] + log[b]) % (size - 1)];
    }

    public int getSize() {
        return size;
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
