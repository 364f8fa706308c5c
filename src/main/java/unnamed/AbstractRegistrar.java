/*
 * Abstract base whose subclasses supply a factory and register or unregister RegistrarListener
 * objects; start is final and does nothing.
 */
package unnamed;

public abstract class AbstractRegistrar {
  public AbstractRegistrar() {
    this(new RegistrarFactory());
  }

  public final void start() {
  }

  public AbstractRegistrar(RegistrarFactory factory) {
  }

  public abstract RegistrarFactory createFactory();

  public abstract void register(RegistrarListener listener);

  public abstract void unregister(RegistrarListener listener);
}
