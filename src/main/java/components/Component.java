/*
 * Creates one component object, taking whatever it needs from the request it is given.
 */
package components;

/**
 * A factory that builds one component from the container that asks for it.
 */
public interface Component {

    Object create(ComponentRequest componentRequest);
}
