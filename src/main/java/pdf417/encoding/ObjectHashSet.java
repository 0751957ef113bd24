/*
 * Open-addressing hash set in a power-of-two Object array with linear probing. add skips keys
 * already present and doubles the table at the load threshold. shiftDelete removes a slot and
 * moves later entries of the probe chain back so lookups still find them. getEntry and
 * toScaledMatrix read the same fields differently: table as BitArray rows, size as the row count
 * and threshold as a width.
 */
package pdf417.encoding;

import reactive.DisposableHandle;

public final class ObjectHashSet {

    public Object table;
    /**
     * mask is the table length minus one; after a resize threshold is three quarters of the
     * length.
     */
    public int mask;
    public int size;
    public int threshold;

    public void add(DisposableHandle key) {
        Object[] keys = (Object[]) table;
        // Multiplying by a fixed odd constant and XOR-ing the high half into the low spreads
        // nearby hash codes; the mask keeps the index in range.
        final int hash = key.hashCode() * 0x9e3779b9;
        final int m = mask;
        int i = (hash ^ (hash >>> 16)) & m;

        Object cur = keys[i];
        if (cur != null) {
            if (cur.equals(key)) return;
            // Steps forward one slot at a time, wrapping through the mask, until an empty slot or
            // an equal key turns up; growth at the threshold keeps an empty slot available.
            do {
                i = (i + 1) & m;
                cur = keys[i];
                if (cur == null)
                    break;
                if (cur.equals(key))
                    return;
            }
            while (true);
        }
        keys[i] = key;
        int liveCount = ++size;
        // With 32 slots the threshold is 24, so the 24th key doubles the table to 64 and the
        // threshold becomes 48.
        if (liveCount >= threshold) {
            // Expand and rehash table
            Object[] oldKeys = 
                (Object[]) table;
            int index = oldKeys.length;

            final int newCapacity = index << 1;
            i = newCapacity - 1;
            keys = new Object[newCapacity];

            // Moves exactly size entries, scanning the old array from the top down, skipping
            // empties and re-probing each into the new table.
            while (liveCount-- != 0) {
                do {
                    cur = oldKeys[--index];
                } while (cur == null);

                int h = cur.hashCode() * 0x9e3779b9;
                int j = (h ^ (h >>> 16)) & i;

                if (keys[j] != null) {
                    do {
                        j = (j + 1) & i;
                    } while (keys[j] != null);
                }
                keys[j] = oldKeys[index];
            }
            mask = i;
            threshold = (int) (newCapacity * 0.75f);
            table = keys;
        }
    }

    public BitArray getEntry() {
        // Returns the row at index mask.
        return ((BitArray[]) table) [mask];
    }


    /**
     * Builds size*width rows: each source row is repeated width times vertically and each byte
     * scale times horizontally. Rows fill from the bottom, so with size 2 and width 3 source row 0
     * lands in rows 5, 4 and 3.
     */
    public byte[][] toScaledMatrix(int scale, int width) {
        final int height = size;
        final int xScale = threshold * scale;
        final int yScale = width;
        final byte[][] matrix = new byte[height * yScale][xScale];
        final int idx = height * yScale;


        for (int ii = 0; ii < idx; ii++) {
            // 每个条码比例
            int cur = ii / yScale;

            byte[] bits = ((BitArray[]) table)[cur].bits;
            byte[] array = new byte[bits.length * scale];
            for (int ss = 0; ss < array.length; ss++)
                array[ss] = bits[ss / scale];

            matrix[idx - ii - 1] = array;
        }
        return matrix;
    }
    /**
     * Removes the key at idx and closes the gap by walking on to the next empty slot. Nothing
     * after that slot can belong to this chain.
     */
    public void shiftDelete(int idx, final int mask, Object[] table) {
        int sz = size - 1;
        size = sz;
        int i = idx, j = i;
        table[i] = null;
        do {
            j = (j + 1) & mask;
            Object o = table[j];
            if (o == null)
                return;

            final int key = o.hashCode() * 0x9e3779b9;
            final int slot = (key ^ (key >>> 16)) & mask;
            // Is slot in (i, j]?
            if (i <= j ? (i < slot && slot <= j) : (i < slot || slot <= j)) {
                continue;
            }
            table[i] = o;
            i = j;
            table[i] = null;
        } while (true);
    }

}
