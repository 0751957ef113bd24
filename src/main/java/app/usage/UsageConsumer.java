package app.usage;

/** A library that wants the daily usage heartbeat recorded for it. */
public interface UsageConsumer {
}
