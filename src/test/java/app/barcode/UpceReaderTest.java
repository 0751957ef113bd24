package app.barcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpceReaderTest {
    @Test
    public void lastPayloadDigitPlacesTheZeroRun() {
        assertEquals("012000003455", UpceReader.convertUpceToUpca("01234505")); // 0-2: manufacturer gets it
        // With 3 the manufacturer keeps three digits, with 4 four, and with 5 to 9 five, the last
        // digit going to the product's end.
        assertEquals("012300000455", UpceReader.convertUpceToUpca("01234535"));
        assertEquals("012340000055", UpceReader.convertUpceToUpca("01234545"));
        assertEquals("012345000065", UpceReader.convertUpceToUpca("01234565"));
        assertEquals("01234500007", UpceReader.convertUpceToUpca("0123457")); // no check digit
    }
}
