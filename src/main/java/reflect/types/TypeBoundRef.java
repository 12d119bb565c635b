package reflect.types;

import reflect.types.c_2;

public interface TypeBoundRef {
   /**
    * A bound exposes nothing but its classifier, typed as c_2.
    */
   c_2 getClassifier();
}
