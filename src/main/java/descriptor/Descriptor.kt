/*
 * Names a field or method by a name plus descriptor string, with value equality on both parts so
 * instances work as map or set keys; toString always returns describe().
 */
package descriptor

internal sealed class Descriptor {
    abstract fun getName(): String
    abstract fun getDesc(): String

    abstract fun describe(): String

    final override fun toString(): String = describe()

    class FieldDescriptor(private val name: String, private val desc: String) : Descriptor() {
        override fun getName(): String = name
        override fun getDesc(): String = desc

        // No separator: name "x" with desc "I" gives "xI", while the method form gives "run:()V".
        override fun describe(): String = name + desc

        override fun equals(other: Any?): Boolean = other is FieldDescriptor && name == other.name && desc == other.desc

        // Same formula in both subclasses, but equals also checks the subclass, so equal parts of
        // different kinds never compare equal.
        override fun hashCode(): Int = name.hashCode() * 31 + desc.hashCode()
    }

    class MethodDescriptor(private val name: String, private val desc: String) : Descriptor() {
        override fun getName(): String = name
        override fun getDesc(): String = desc

        override fun describe(): String = "$name:$desc"

        override fun equals(other: Any?): Boolean = other is MethodDescriptor && name == other.name && desc == other.desc

        override fun hashCode(): Int = name.hashCode() * 31 + desc.hashCode()
    }
}
