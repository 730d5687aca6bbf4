package base;

/** A part of a larger object graph; the owner is the root that holds the shared parts. */
public abstract class BaseComponent {
   public final Object owner;

   public BaseComponent(Object owner) {
      this.owner = owner;
   }

   public abstract void cleanup();
}
