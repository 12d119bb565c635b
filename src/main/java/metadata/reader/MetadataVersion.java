/*
 * Kotlin metadata binary version built from integer components, with a fixed current value of
 * 1.0.7 and a reader that decodes one from a stream of big-endian ints.
 */
package metadata.reader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion;

public final class MetadataVersion extends BinaryVersion {
    public static final MetadataVersion currentVersion = new MetadataVersion(new int[]{1,0,7});

    public MetadataVersion(int... versionArray) {
        // The array is copied before it reaches BinaryVersion, so later writes to the caller's
        // array do not change this version.
        super(Arrays.copyOf(versionArray, versionArray.length));
    }

    // Reads a count followed by that many version components.
    public static final MetadataVersion readVersion(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        // A count of zero or less makes this range empty, so no components are read and the
        // version has none.
        IntProgression range = new IntRange(1, input.readInt());
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            ((IntIterator) iterator).nextInt();
            list.add(Integer.valueOf(input.readInt()));
        }
        int size = list.size();
        int[] components = new int[size];
        Iterator listIterator = list.iterator();
        int index = 0;
        while (listIterator.hasNext()) {
            components[index] = ((Number) listIterator.next()).intValue();
            index++;
        }
        // For example the ints 3, 1, 0, 7 yield version 1.0.7.
        return new MetadataVersion(Arrays.copyOf(components, size));
    }
}
