package reflect.types;

import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KClassifier;

public interface TypeParamOwner<T> extends KDeclarationContainer, KClassifier {
   /**
    * Adds lower and upper names to whatever KDeclarationContainer and KClassifier declare.
    */
   String getLowerName();

   String getUpperName();
}
