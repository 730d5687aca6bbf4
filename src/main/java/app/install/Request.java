package app.install;

/** The app data that goes with every send to the service. */
public class Request {
}
