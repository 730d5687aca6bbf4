/*
 * Runnable that hands one queued item, either an event or a conditional user property, to the
 * Scheduler's binder. The constructor used fixes kind, and kind selects the log text and the cast
 * applied to listener when the task runs. When binder is null the item is logged as discarded and
 * nothing is sent. Otherwise send is always followed by finishSend on the same service.
 */
package app.install;

import model.Payload;

public final class ServiceEventTask implements Runnable {
   public final int kind;
   public final Object argument;
   public final Scheduler service;
   public final Request request;
   public final boolean flag;
   public final Payload listener;

   @Override
   public final void run() {
	   final boolean flag = this.flag;
	   final Request request = this.request;
	   final Scheduler service = this.service;
	   switch (kind) {
           case 1:
        	   if (service.binder == null) {
   	            service.getLog().error.log("Discarding data. Failed to send conditional user property to service");
   	        } else {
   	            java.util.Objects.requireNonNull(request);
   	            // When flag is true a null is sent in place of the property, so the stored
   	            // listener is not used.
   	            service.send(service.binder, flag ? null : (ConditionalProperty)this.listener, request);
   	            service.finishSend();
   	        } break;

           default:
        	   if (service.binder == null) {
	            service.getLog().error.log("Discarding data. Failed to send event to service");
	        } else {
	            java.util.Objects.requireNonNull(request);
	            service.send(service.binder, flag ? null : (Event)this.listener, request);
	            service.finishSend();
	        } break;
	   }
	}
   
   /**
    * Sets kind 0, so run takes its default branch and casts listener to Event.
    */
   public ServiceEventTask(Scheduler service, Request request, boolean flag, Event event, String argument) {
	      this.kind = 0;
	      this.request = request;
	      this.flag = flag;
	      this.listener = event;
	      this.argument = argument;
	      this.service = service;
	   }

	   /**
	    * Sets kind 1, so run casts listener to ConditionalProperty and logs the property-specific
	    * message on failure.
	    */
	   public ServiceEventTask(Scheduler service, Request request, boolean flag, ConditionalProperty property, ConditionalProperty argument) {
	      this.kind = 1;
	      this.request = request;
	      this.flag = flag;
	      this.listener = property;
	      this.argument = argument;
	      this.service = service;
	   }
}
