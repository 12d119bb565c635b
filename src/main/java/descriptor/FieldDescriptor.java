/*
 * Pairs a field name with a map of properties keyed by class, comparing and hashing by both;
 * create gives a descriptor whose map is empty.
 */
package descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
   public final String name;
   public final Map<Class<?>, Object> properties;

   public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
      super();
      this.name = name;
      this.properties = properties;
   }

   public static FieldDescriptor create(String name) {
      return new FieldDescriptor(name, Collections.emptyMap());
   }

   @Override
   public boolean equals(Object other) {
      return this == other
         || other instanceof FieldDescriptor && this.name.equals(((FieldDescriptor) other).name) && this.properties.equals(((FieldDescriptor) other).properties);
   }

   @Override
   public int hashCode() {
      // Two descriptors with an equal name and an equal map get the same hash, so this agrees with
      // equals.
      return this.properties.hashCode() + this.name.hashCode() * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("FieldDescriptor{name=");
      builder.append(this.name);
      builder.append(", properties=");
      // Only the map's values are printed, not its class keys.
      builder.append(this.properties.values());
      builder.append('}');
      return builder.toString();
   }
}
