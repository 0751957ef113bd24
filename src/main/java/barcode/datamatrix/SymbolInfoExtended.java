/*
 * SymbolInfo variant that passes its size fields through unchanged but reports 10 blocks, with a
 * per-block codeword capacity of 156 for arguments up to 8 and 155 above.
 */
package barcode.datamatrix;

public final class SymbolInfoExtended extends SymbolInfo {
    public SymbolInfoExtended(int dataCapacity,int errorCodeWords,int matrixWidth, int matrixHeightm,
                       int dataRegions,int rsBlockData, int rsBlockError, boolean rectangular) {
        super(dataCapacity, errorCodeWords, matrixWidth, matrixHeightm,dataRegions,rsBlockData, rsBlockError,
                rectangular);
    }

    @Override
    public final int getCodewordCapacity(int codewordCount) {
        if (codewordCount <= 8) {
            return 156;
        }
        return 155;

    }

    @Override
    public final int getBlockCount(){
        return 10;
    }

}
