package app.install;

import model.Payload;

/** A logged event waiting to be sent to the service. */
public class Event implements Payload {
}
