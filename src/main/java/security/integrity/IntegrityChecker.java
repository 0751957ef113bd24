/*
 * Runs one model call: checkIntegrity passes the text, with a zero-filled float row, to
 * MtmlEngine.execute under MTML_INTEGRITY_DETECT and turns the first returned label into a
 * boolean.
 */
package security.integrity;

import app.error.ErrorReporter;
import app.mtml.MtmlEngine;
import app.mtml.MtmlFeature;

public final class IntegrityChecker {

    public static final IntegrityChecker instance = new IntegrityChecker();

    public static boolean loaded = false;
    public static boolean ready = false;

    /**
     * Runs the integrity model on the text.
     * @return true unless the model labels the text "none"
     */
    public final boolean checkIntegrity(String input) {
        // While ErrorReporter disables this checker, it returns false without running the model.
        if (ErrorReporter.isDisabled(IntegrityChecker.this)) {
            return false;
        }
        String out = null;
        if (!ErrorReporter.isDisabled(this)) {
            try {
                String[] strData = new String[1];
                strData[0] = input;
                // The float batch is one row of 30 zeros, so only the text varies the result.
                float[] simpleFloatData = new float[30];
                for (int i = 0; i < 30; ++i) {
                    simpleFloatData[i] = 0.0f;
                }
                float[][] floatBatchData = new float[][]{simpleFloatData};
                String[] values = MtmlEngine.execute(MtmlFeature.MTML_INTEGRITY_DETECT, floatBatchData, strData);
                // A null result array or a null first label both become "none", making the method
                // return false.
                if (values != null) {
                    out = values[0];
                    if (out == null) {
                        out = "none";
                    }
                } else {
                    out = "none";
                }
            } catch (Throwable ex) {
                ErrorReporter.report(IntegrityChecker.this, ex);
            }
        }
        return !"none".equals(out);
    }
}
