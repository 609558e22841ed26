package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in: marks a Listener's method that the server calls for events of its parameter's type. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
