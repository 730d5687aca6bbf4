package app.install;

import model.Payload;

/** A conditional user property waiting to be sent to the service. */
public class ConditionalProperty implements Payload {
}
