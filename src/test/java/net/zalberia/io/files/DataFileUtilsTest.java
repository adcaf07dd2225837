/*
 * Checks that toFileName turns characters such as colon, slash, question mark, angle brackets,
 * backslash, star and pipe into underscores, trims outer spaces and keeps accented letters.
 */
package net.zalberia.io.files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataFileUtilsTest {

    @Test
    public void fileNamesLoseUnsafeCharactersAndGetTheExtensionOnce() {
        assertEquals("Orks_ Waaagh_2_ _v1_.cat", DataFileUtils.toFileName("Orks: Waaagh/2? <v1>", ".cat"));
        assertEquals("a_b_c_d", DataFileUtils.toFileName("a\\b*c|d", null));
        assertEquals("Élan-2 x.y", DataFileUtils.toFileName("  Élan-2 x.y ", null));
        assertEquals("army.catz", DataFileUtils.toFileName("army.catz", ".catz"));
        // An existing extension is matched without regard to case, so none is appended.
        assertEquals("Army.CAT", DataFileUtils.toFileName("Army.CAT", ".cat"));
    }
}
