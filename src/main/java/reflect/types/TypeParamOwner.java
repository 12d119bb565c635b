package reflect.types;

import reflect.types.c_2;
import reflect.types.d_2;

public interface TypeParamOwner<T> extends d_2, c_2 {
   /**
    * Adds lower and upper names to whatever d_2 and c_2 declare.
    */
   String getLowerName();

   String getUpperName();
}
