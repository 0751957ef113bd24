package app.barcode.gs1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.common.collect.ImmutableMap;
import org.junit.Test;

public class Gs1ParserTest {
    @Test
    public void nestedKeysJoinTheStackAndSeparatorsGiveTheType() {
        // "com" is a registry key ('!') with two private leaves (','), closed by '?'; "net" ('&')
        // records nothing but its leaf does; "org" is a new top-level segment.
        ImmutableMap<String, SeparatorType> map = Gs1Parser.parse("moc!.elpmaxe,.tset,?ten&.a,?gro:");
        // Names are written reversed: "moc" is "com", and a leaf's ".elpmaxe" joins the open key
        // as "example.com".
        assertEquals(ImmutableMap.of(
                "com", SeparatorType.REGISTRY,
                "example.com", SeparatorType.PRIVATE,
                "test.com", SeparatorType.PRIVATE,
                "a.net", SeparatorType.PRIVATE,
                "org", SeparatorType.PRIVATE), map);
        // Closers with nothing open add nothing, while "a?a?" is refused.
        assertEquals(ImmutableMap.of(), Gs1Parser.parse("??"));
        assertThrows(IllegalArgumentException.class, () -> Gs1Parser.parse("a?a?"));
    }
}
