package input.validation;

import java.util.List;

/**
 * An event read from the app's event mapping: the event's name, how it is filled, what kind of
 * input sends it, the app version it is for, the path of the view it watches, its parameters,
 * and the component id, path type and activity name that narrow it.
 */
public final class EventRule {
    public final String eventName;
    public final FillMode method;
    public final InputEventType eventType;
    public final String appVersion;
    public final List<PathItem> path;
    public final List<ParamItem> parameters;
    public final String componentId;
    public final String pathType;
    public final String activityName;

    /**
     * Stores every argument as given. The lists are kept, not copied, so later changes to them
     * show through.
     */
    public EventRule(String eventName, FillMode method, InputEventType eventType, String appVersion,
                     List<PathItem> path, List<ParamItem> parameters, String componentId,
                     String pathType, String activityName) {
        this.eventName = eventName;
        this.method = method;
        this.eventType = eventType;
        this.appVersion = appVersion;
        this.path = path;
        this.parameters = parameters;
        this.componentId = componentId;
        this.pathType = pathType;
        this.activityName = activityName;
    }
}
