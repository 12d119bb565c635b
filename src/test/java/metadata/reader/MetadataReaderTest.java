/*
 * Tests reading a MetadataVersion from a stream of big-endian ints, a count and then that many
 * components, and pins the field numbers of the ProtoAnnotations extensions.
 */
package metadata.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import org.junit.Test;

public class MetadataReaderTest {

    @Test
    public void readsCountThenComponents() throws Exception {
        // Read as four-byte big-endian ints, these are 3 (the count) and then 1, 4 and 2.
        byte[] bytes = {0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0, 4, 0, 0, 0, 2};
        MetadataVersion version = MetadataVersion.readVersion(new ByteArrayInputStream(bytes));
        assertArrayEquals(new int[]{1, 4, 2}, version.toArray());
        assertEquals(new MetadataVersion(1, 4, 2), version);
    }

    @Test(expected = EOFException.class)
    public void shortStreamFails() throws Exception {
        // The count says 2 but only one component follows, so the read runs out of bytes.
        MetadataVersion.readVersion(new ByteArrayInputStream(new byte[]{0, 0, 0, 2, 0, 0, 0, 1}));
    }

    @Test
    public void extensionNumbers() {
        assertEquals(150, ProtoAnnotations.classAnnotation.getNumber());
        assertEquals(151, ProtoAnnotations.packageAnnotation.getNumber());
        assertEquals(151, ProtoAnnotations.compileTimeValue.getNumber());
        assertEquals(152, ProtoAnnotations.propertyGetterAnnotation.getNumber());
        assertEquals(153, ProtoAnnotations.propertySetterAnnotation.getNumber());
    }
}
