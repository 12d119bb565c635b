package components;

/**
 * What a factory receives; the container it comes from implements ComponentContainer.
 */
public interface ComponentRequest {
}
