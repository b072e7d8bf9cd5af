package jj.core.manager;

/**
 * Receives the SDK's events: retCode is the kernel's event type, eventParam its session and
 * eventString the event's data.
 */
public interface EventListener {
    void onEvent(int retCode, int eventParam, String eventString);
}
