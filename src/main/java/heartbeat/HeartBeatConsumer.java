package heartbeat;

/**
 * Marker for a component that reads heartbeats. Without one registered, none are stored.
 */
public interface HeartBeatConsumer {
}
