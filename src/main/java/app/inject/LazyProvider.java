package app.inject;

import app.install.ValueProvider;

/** Creates its value on the first get and hands the same value on every later get. */
public final class LazyProvider {
   private final ValueProvider factory;
   private volatile Object value;

   public LazyProvider(ValueProvider factory) {
      this.factory = factory;
   }

   public final Object get() {
      Object result = this.value;
      if (result == null) {
         synchronized (this) {
            result = this.value;
            if (result == null) {
               result = factory.provide();
               this.value = result;
            }
         }
      }
      return result;
   }
}
