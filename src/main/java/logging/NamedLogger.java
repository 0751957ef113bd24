/*
 * Base for serializable loggers identified by name; deserializing one returns the instance
 * LoggerFactory gives for that name instead of a fresh copy.
 */
package logging;

import java.io.ObjectStreamException;
import java.io.Serializable;

import logging.Logger;
import logger.LoggerFactory;

public abstract class NamedLogger implements Logger, Serializable {

    private static final long serialVersionUID = 7535258609338176893L;

    public String name;

    public Object readResolve() throws ObjectStreamException {
        return LoggerFactory.getLogger(getName2());
    }

    public String getName2() {
        return name;
    }
}
