package model;

/** Data that is sent to the bound service. */
public interface Payload {
}
