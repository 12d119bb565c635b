package reflect.types;

import kotlin.reflect.KClassifier;

public interface TypeBoundRef {
   /**
    * A bound exposes nothing but its classifier, typed as KClassifier.
    */
   KClassifier getClassifier();
}
