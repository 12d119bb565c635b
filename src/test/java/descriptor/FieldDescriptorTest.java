/*
 * Checks that FieldDescriptor equality takes its properties map into account, and checks the form
 * of its toString.
 */
package descriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;
import org.junit.Test;

public class FieldDescriptorTest {

    @Test
    public void equalityAndText() {
        FieldDescriptor plain = FieldDescriptor.create("name");
        // create(name) gives an empty properties map.
        assertEquals(new FieldDescriptor("name", Collections.emptyMap()), plain);
        FieldDescriptor tagged = new FieldDescriptor("name", Collections.singletonMap(Integer.class, 7));
        assertNotEquals(plain, tagged);
        // Only the property values are printed, not their keys.
        assertEquals("FieldDescriptor{name=name, properties=[7]}", tagged.toString());
    }
}
