package reflect.types;

import java.util.List;

import kotlin.reflect.KVariance;

import kotlin.reflect.KClassifier;

public interface TypeParamRef extends KClassifier {
   String getName();

   /**
    * Each bound is a TypeBoundRef, so only its classifier is reachable.
    */
   List<TypeBoundRef> getUpperBounds();

   // This parameter is saying if the generic parameter and its arguments are either only producing (covariance), only consuming
   // (contravariance), or both (invariance)
   KVariance getVariance();
}
