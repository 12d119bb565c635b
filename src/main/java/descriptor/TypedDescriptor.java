package descriptor;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Fixes the second type argument of Encoder to ObjectEncoderContext (as ObjectEncoder does; Encoder
 * itself is package-private) and declares nothing.
 */
public interface TypedDescriptor<T> extends ObjectEncoder<T> {
}
